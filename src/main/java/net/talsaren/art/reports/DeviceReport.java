package net.talsaren.art.reports;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import net.talsaren.art.art.misc.MiscMethods;
import net.talsaren.art.art.misc.ReflectionUtils;
import net.talsaren.art.conf.ARTSettings;
import net.talsaren.art.socket.SocketFuncs;
import net.talsaren.art.xml.SimpleModel;

/**
 * This model holds a device snapshot built from the settings flags. It has the same device fields
 * as CrashReport, without the exception fields.
 */
public class DeviceReport extends SimpleModel {

	private final ARTSettings settings;

	/**
	 * These placeholders tell a field skipped by configuration or unreadable on this device apart
	 * from null.
	 */
	private final String NOT_DEFINED_TO_FETCH = "Not defined to be fetched";
	private final String FIELD_NOT_PRESENTED = "This field is not presented in this SDK version.";

	protected String modelTime;
	/**
	 * This stays as the "not fetched" text unless the dimension flag is on, while most other
	 * fields stay null.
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
	 * This keeps the placeholder when the device flag is off. The other device fields stay null in
	 * that case.
	 */
	protected String modelPRODUCT = NOT_DEFINED_TO_FETCH;
	protected final Context ctx;

	public DeviceReport(Context ctx, ARTSettings settings) {

		this.ctx = ctx;

		// fillModelFields reads settings and ctx, so both must be assigned before it is called.
		this.settings = settings;

		fillModelFields();

	}

	@Override
	public boolean isPredefinedModel() {
		return true;
	}

	@Override
	public String getModelSource() {
		return sourceModel;
	}

	/**
	 * Fill fields
	 */
	private void fillModelFields() {

		// UID

		try {
			// Any exception here leaves a fixed placeholder, so the report is still built. Per the
			// log message, a missing permission is the expected cause.
			this.modelUID = MiscMethods.getUID(ctx);
		} catch (Exception e) {
			Log.e("ART:DeviceReport", "No permission set [setting imei to none]", e);
			// IF NO PERMISSION
			this.modelUID = "Unable_to_resolve uid";
		}

		// DATE
		if (settings.getMainConfiguration().isModelIsGetDate())
			this.modelTime = SocketFuncs.microtimeToHttpFormatNow();

		// The size is formatted as width "x" height in pixels, for example "720x1280".
		if (settings.getMainConfiguration().isModelIsGetDimension()) {
			// DISPLAY SIZE
			WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			this.modelGetDimensions = metrics.widthPixels + "x" + metrics.heightPixels;
		}

		// This is the numeric API level with a fixed prefix, for example "SDK_ANDROID_LEVEL:21".
		if (settings.getMainConfiguration().isModelIsGetOSVersion())
			// OS
			this.modelOS = "SDK_ANDROID_LEVEL:" + Build.VERSION.SDK_INT;

		// When this flag is off, all fields below stay null except modelPRODUCT.
		if (settings.getMainConfiguration().isModelIsGetDevice()) {
			// * DEVICE MODEL *
			this.modelMODEL = Build.MODEL;
			// read via reflection, the field may be missing in this SDK version
			try {
				// Any exception from the reflective read stores FIELD_NOT_PRESENTED instead of
				// failing.
				this.modelBOOTLOADER = ReflectionUtils.getStringVariableValue(Build.class, "BOOTLOADER");
			} catch (Exception e) {
				this.modelBOOTLOADER = FIELD_NOT_PRESENTED;
			}
			this.modelBRAND = Build.BRAND;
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
			this.modelUserLocale = ctx.getResources().getConfiguration().locale.getDisplayName();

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
}
