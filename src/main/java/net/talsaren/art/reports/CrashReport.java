package net.talsaren.art.reports;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import net.talsaren.art.art.misc.MiscMethods;
import net.talsaren.art.art.misc.ReflectionUtils;
import net.talsaren.art.conf.ARTSettings;
import net.talsaren.art.socket.SocketFuncs;
import net.talsaren.art.xml.SimpleModel;

/**
 * CrashReport model.
 */
public class CrashReport extends SimpleModel {

	/**
	 * The two placeholder strings below mark a field as skipped by configuration or unreadable on
	 * this device, as opposed to null.
	 */
	private final String NOT_DEFINED_TO_FETCH = "Not defined to be fetched";
	private final String FIELD_NOT_PRESENTED = "This field is not presented in this SDK version.";

	protected String modelTime;
	/**
	 * This keeps the "not fetched" text unless the dimension flag is on. Most other device fields
	 * stay null when their flag is off.
	 */
	protected String modelGetDimensions = NOT_DEFINED_TO_FETCH;
	protected String modelUID;
	protected String modelMODEL;
	protected String modelOS;
	protected String modelUserLocale;
	protected String modelBOOTLOADER;
	protected String modelBRAND;
	protected String modelCPU_ABI;
	protected String modelCPU_ABI2;
	protected String modelDEVICE;
	protected String modelDISPLAY;
	protected String modelHARDWARE;
	protected String modelMANUFACTURER;
	/**
	 * Like modelGetDimensions, this keeps the placeholder when the device flag is off. Its
	 * siblings in the device block stay null.
	 */
	protected String modelPRODUCT = NOT_DEFINED_TO_FETCH;

	// CRASH REPORT ADDITIONAL FIELDS >>>
	protected String modelLastException;
	protected String modelLastExceptionStackTrace;
	protected String modelLastError;
	protected String modelLastExceptionType;

	/**
	 * fillModelFields reads the locale through this field, not through its ctx parameter, so this
	 * must be assigned before that call.
	 */
	protected final Context ctx;
	protected final ARTSettings settings;

	/**
	 * Creates a crash report for the given exception.
	 *
	 * @param ctx
	 * @param lastException
	 * @param lastError
	 * @param settings
	 */
	public CrashReport(Context ctx, Exception lastException, String lastError, ARTSettings settings) {

		this.ctx = ctx;

		// fillModelFields reads settings on every flag check, so this assignment must come before
		// the call below.
		this.settings = settings;

		fillModelFields(ctx, lastException, null, lastError);

	}

	/**
	 * Creates a crash report for the given throwable.
	 *
	 * @param ctx
	 * @param lastThrowable
	 * @param lastError
	 * @param settings
	 */
	public CrashReport(Context ctx, Throwable lastThrowable, String lastError, ARTSettings settings) {

		this.ctx = ctx;

		this.settings = settings;

		// Only the throwable branch of fillModelFields runs for this constructor, because the
		// exception argument is passed as null.
		fillModelFields(ctx, null, lastThrowable, lastError);

	}

	@Override
	public boolean isPredefinedModel() {
		return true;
	}

	@Override
	public String getModelSource() {
		// sourceModel is inherited from SimpleModel.
		return sourceModel;
	}

	/**
	 * Fill fields
	 */
	private void fillModelFields(Context ctx, Exception exception, Throwable throwable, String error) {

		// This is stored as given, including null. It is set regardless of which throwable
		// argument is present.
		this.modelLastError = error;

		// Each constructor passes at most one of exception and throwable. If both were non-null,
		// the throwable branch below would overwrite these fields. If both are null, all three
		// exception fields stay null.
		if (exception != null) {

			// getMessage can return null, so this field may be null even when an exception was
			// given.
			this.modelLastException = exception.getMessage();

			// getCanonicalName returns null for anonymous and local classes, so the type field can
			// be null for those.
			this.modelLastExceptionType = exception.getClass().getCanonicalName();

			// This renders the full printed stack trace, including any "Caused by" sections, into
			// one string.
			Writer result = new StringWriter();
			PrintWriter printWriter = new PrintWriter(result);
			exception.printStackTrace(printWriter);

			this.modelLastExceptionStackTrace = result.toString();

		}

		if (throwable != null) {

			this.modelLastException = throwable.getMessage();

			this.modelLastExceptionType = throwable.getClass().getCanonicalName();

			Writer result = new StringWriter();
			PrintWriter printWriter = new PrintWriter(result);
			throwable.printStackTrace(printWriter);

			this.modelLastExceptionStackTrace = result.toString();

		}

		// Any failure in getUID leaves a fixed placeholder instead of aborting the report. Per the
		// log message, a missing permission is the expected cause.
		try {

			// UID
			this.modelUID = MiscMethods.getUID(ctx);

		} catch (Exception e) {

			Log.e("ART:DeviceReport", "No permission set [setting imei to none]", e);
			// IF NO PERMISSION
			this.modelUID = "Unable_to_resolve uid";

		}

		// DATE
		if (settings.getMainConfiguration().isModelIsGetDate())
			this.modelTime = SocketFuncs.microtimeToHttpFormatNow();

		// The size is formatted as width "x" height in pixels, for example "1080x1920".
		if (settings.getMainConfiguration().isModelIsGetDimension()) {

			// DISPLAY SIZE
			WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);

			this.modelGetDimensions = metrics.widthPixels + "x" + metrics.heightPixels;

		}

		// This is the numeric API level with a fixed prefix, for example "SDK_ANDROID_LEVEL:19".
		if (settings.getMainConfiguration().isModelIsGetOSVersion())
			// OS
			this.modelOS = "SDK_ANDROID_LEVEL:" + Build.VERSION.SDK_INT;

		// When this flag is off, every field in this block stays null except modelPRODUCT, which
		// keeps its placeholder.
		if (settings.getMainConfiguration().isModelIsGetDevice()) {
			// * DEVICE MODEL *
			this.modelMODEL = Build.MODEL;

			// read via reflection, the field may be missing in this SDK version
			try {

				// Any exception from the reflective read stores FIELD_NOT_PRESENTED, so the report
				// is still built when the field cannot be read.
				this.modelBOOTLOADER = ReflectionUtils.getStringVariableValue(Build.class, "BOOTLOADER");

			} catch (Exception e) {

				this.modelBOOTLOADER = FIELD_NOT_PRESENTED;

			}

			this.modelBRAND = Build.BRAND;
			// This field is read directly, without the reflective fallback used for BOOTLOADER,
			// CPU_ABI2 and HARDWARE.
			this.modelCPU_ABI = Build.CPU_ABI;

			// read via reflection, the field may be missing in this SDK version
			try {

				this.modelCPU_ABI2 = ReflectionUtils.getStringVariableValue(Build.class, "CPU_ABI2");

			} catch (Exception e) {

				this.modelCPU_ABI2 = FIELD_NOT_PRESENTED;

			}

			this.modelDEVICE = Build.DEVICE;
			this.modelDISPLAY = Build.DISPLAY;

			// read via reflection, the field may be missing in this SDK version
			try {

				this.modelHARDWARE = ReflectionUtils.getStringVariableValue(Build.class, "HARDWARE");

			} catch (Exception e) {

				this.modelHARDWARE = FIELD_NOT_PRESENTED;

			}

			this.modelMANUFACTURER = Build.MANUFACTURER;
			this.modelPRODUCT = Build.PRODUCT;

		}

		// LOCALE
		if (settings.getMainConfiguration().isModelIsGetLocale())
			this.modelUserLocale = this.ctx.getResources().getConfiguration().locale.getDisplayName();

	}

	/**
	 * @return the modelTime
	 */
	public String getModelTime() {
		return modelTime;
	}

	/**
	 * @param modelTime the modelTime to set
	 */
	public void setModelTime(String modelTime) {
		this.modelTime = modelTime;
	}

	/**
	 * @return the modelUID
	 */
	public String getModelImei() {
		// This reads the same field as getModelUID, so both accessors always return the same
		// value.
		return modelUID;
	}

	/**
	 * @param modelImei the modelUID to set
	 */
	public void setModelImei(String modelImei) {
		// This writes the same field as setModelUID, so the last call of either one wins.
		this.modelUID = modelImei;
	}

	/**
	 * @return the modelMODEL
	 */
	public String getModelMODEL() {
		return modelMODEL;
	}

	/**
	 * @param modelMODEL the modelMODEL to set
	 */
	public void setModelMODEL(String modelMODEL) {
		this.modelMODEL = modelMODEL;
	}

	/**
	 * @return the modelOS
	 */
	public String getModelOS() {
		return modelOS;
	}

	/**
	 * @param modelOS the modelOS to set
	 */
	public void setModelOS(String modelOS) {
		this.modelOS = modelOS;
	}

	/**
	 * @return the modelUserLocale
	 */
	public String getModelUserLocale() {
		return modelUserLocale;
	}

	/**
	 * @param modelUserLocale the modelUserLocale to set
	 */
	public void setModelUserLocale(String modelUserLocale) {
		this.modelUserLocale = modelUserLocale;
	}

	/**
	 * @return the modelGetDimensions
	 */
	public String getModelGetDimensions() {
		return modelGetDimensions;
	}

	/**
	 * @param modelGetDimensions the modelGetDimensions to set
	 */
	public void setModelGetDimensions(String modelGetDimensions) {
		this.modelGetDimensions = modelGetDimensions;
	}

	/**
	 * @return the modelBOOTLOADER
	 */
	public String getModelBOOTLOADER() {
		return modelBOOTLOADER;
	}

	/**
	 * @param modelBOOTLOADER the modelBOOTLOADER to set
	 */
	public void setModelBOOTLOADER(String modelBOOTLOADER) {
		this.modelBOOTLOADER = modelBOOTLOADER;
	}

	/**
	 * @return the modelBRAND
	 */
	public String getModelBRAND() {
		return modelBRAND;
	}

	/**
	 * @param modelBRAND the modelBRAND to set
	 */
	public void setModelBRAND(String modelBRAND) {
		this.modelBRAND = modelBRAND;
	}

	/**
	 * @return the modelCPU_ABI
	 */
	public String getModelCPU_ABI() {
		return modelCPU_ABI;
	}

	/**
	 * @param modelCPU_ABI the modelCPU_ABI to set
	 */
	public void setModelCPU_ABI(String modelCPU_ABI) {
		this.modelCPU_ABI = modelCPU_ABI;
	}

	/**
	 * @return the modelCPU_ABI2
	 */
	public String getModelCPU_ABI2() {
		return modelCPU_ABI2;
	}

	/**
	 * @param modelCPU_ABI2 the modelCPU_ABI2 to set
	 */
	public void setModelCPU_ABI2(String modelCPU_ABI2) {
		this.modelCPU_ABI2 = modelCPU_ABI2;
	}

	/**
	 * @return the modelDEVICE
	 */
	public String getModelDEVICE() {
		return modelDEVICE;
	}

	/**
	 * @param modelDEVICE the modelDEVICE to set
	 */
	public void setModelDEVICE(String modelDEVICE) {
		this.modelDEVICE = modelDEVICE;
	}

	/**
	 * @return the modelDISPLAY
	 */
	public String getModelDISPLAY() {
		return modelDISPLAY;
	}

	/**
	 * @param modelDISPLAY the modelDISPLAY to set
	 */
	public void setModelDISPLAY(String modelDISPLAY) {
		this.modelDISPLAY = modelDISPLAY;
	}

	/**
	 * @return the modelHARDWARE
	 */
	public String getModelHARDWARE() {
		return modelHARDWARE;
	}

	/**
	 * @param modelHARDWARE the modelHARDWARE to set
	 */
	public void setModelHARDWARE(String modelHARDWARE) {
		this.modelHARDWARE = modelHARDWARE;
	}

	/**
	 * @return the modelMANUFACTURER
	 */
	public String getModelMANUFACTURER() {
		return modelMANUFACTURER;
	}

	/**
	 * @param modelMANUFACTURER the modelMANUFACTURER to set
	 */
	public void setModelMANUFACTURER(String modelMANUFACTURER) {
		this.modelMANUFACTURER = modelMANUFACTURER;
	}

	/**
	 * @return the modelPRODUCT
	 */
	public String getModelPRODUCT() {
		return modelPRODUCT;
	}

	/**
	 * @param modelPRODUCT the modelPRODUCT to set
	 */
	public void setModelPRODUCT(String modelPRODUCT) {
		this.modelPRODUCT = modelPRODUCT;
	}

	/**
	 * @return the modelUID
	 */
	public String getModelUID() {
		return modelUID;
	}

	/**
	 * @param modelUID the modelUID to set
	 */
	public void setModelUID(String modelUID) {
		this.modelUID = modelUID;
	}

	/**
	 * @return the modelLastException
	 */
	public String getModelLastException() {
		return modelLastException;
	}

	/**
	 * @param modelLastException the modelLastException to set
	 */
	public void setModelLastException(String modelLastException) {
		this.modelLastException = modelLastException;
	}

	/**
	 * @return the modelLastExceptionStackTrace
	 */
	public String getModelLastExceptionStackTrace() {
		return modelLastExceptionStackTrace;
	}

	/**
	 * @param modelLastExceptionStackTrace the modelLastExceptionStackTrace to set
	 */
	public void setModelLastExceptionStackTrace(String modelLastExceptionStackTrace) {
		this.modelLastExceptionStackTrace = modelLastExceptionStackTrace;
	}

	/**
	 * @return the modelLastError
	 */
	public String getModelLastError() {
		return modelLastError;
	}

	/**
	 * @param modelLastError the modelLastError to set
	 */
	public void setModelLastError(String modelLastError) {
		this.modelLastError = modelLastError;
	}

	/**
	 * @return the modelLastExceptionType
	 */
	public String getModelLastExceptionType() {
		return modelLastExceptionType;
	}

	/**
	 * @param modelLastExceptionType the modelLastExceptionType to set
	 */
	public void setModelLastExceptionType(String modelLastExceptionType) {
		this.modelLastExceptionType = modelLastExceptionType;
	}

}
