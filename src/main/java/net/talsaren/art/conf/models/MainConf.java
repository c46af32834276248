package net.talsaren.art.conf.models;

import net.talsaren.art.xml.SimpleModel;

/**
 * Use values from this object to control main 
 * algorithm and functions.
 */
public class MainConf extends SimpleModel {

	/** Application external id. */
	private String modelAppID;
	/** Is mod logging? You can use this flag to produce logs 
	 * (default 'true')*/
	private boolean modelLoggable = true;
	/** Application version code */
	private int modelAppVersionCode;
	/** Check connection state before operations? */
	private boolean modelIsCheckIfConnectionAvailable = false;
	/** Use additional tasks from assets://art/tasks/ ? */
	private boolean modelIsUseAdditionalTasks = false;
	/** Use report builder? (default 'true') */
	private boolean modelIsUseReportBuilder = true;
	/** Use micro statistics sending? (default 'true') */
	private boolean modelIsUseMicroStatistics = true;
	/** Enable remote synchronisation */
	private boolean modelIsUseRemoteSync = false;
	/** Enable update notifications */
	private boolean modelIsUseUpdateNotification = false;
	/** Use CrashReport Sender? */
	private boolean modelIsUseCrashReportSender = false;
	/** Use 'On fail' feature? */
	private boolean modelIsUseOups = true;
	/** Ask user if he want to participate? */
	private boolean modelIsAskUser = false;
	/** Even if operation failed? */
	private boolean modelEvenOupsFailed = false;
	/** Is need to forward 'OS version' information? (default 'true') */
	private boolean modelIsGetOSVersion = true;
	/** Is need to forward 'Device' information? (default 'true') */
	private boolean modelIsGetDevice = true;
	/** Is need to forward 'User Unique id' information? (default 'true') */
	private boolean modelIsGetUID = true;
	/** Is need to forward 'user locale' information? (default 'true') */
	private boolean modelIsGetLocale = true;
	/** Is need to forward 'date' information? (default 'true') */
	private boolean modelIsGetDate = true;
	/** Is need to forward 'device dimension' information? (default 'true') */
	private boolean modelIsGetDimension = true;
	/** User UID. */
	private String modelUid;
	
	/**
	 * Main configuration
	 */
	public MainConf(){
		// Loaded from conf.xml in assets. ARTSettings treats a failure here as fatal.
		super();
		this.sourceModel = "assets://art/conf.xml";
	}
	
	/**
	 * @see SimpleModel#getModelSource()
	 */
	@Override
	public String getModelSource() {
		return sourceModel;
	}

	/**
	 * Get false. Main configuration has no predefined model.
	 */
	@Override
	public boolean isPredefinedModel() {
		// Always false; every value comes from conf.xml or the field initialisers.
		return false;
	}

	/**
	 * ARTSettings aborts startup when this is still null after loading.
	 */
	public final String getModelAppID() {
		return modelAppID;
	}

	public final void setModelAppID(String modelAppID) {
		this.modelAppID = modelAppID;
	}

	public final boolean isModelLoggable() {
		return modelLoggable;
	}

	public final void setModelLoggable(boolean modelLoggable) {
		this.modelLoggable = modelLoggable;
	}

	public final int getModelAppVersionCode() {
		return modelAppVersionCode;
	}

	public final void setModelAppVersionCode(int modelAppVersionCode) {
		this.modelAppVersionCode = modelAppVersionCode;
	}

	public final boolean isModelIsCheckIfConnectionAvailable() {
		return modelIsCheckIfConnectionAvailable;
	}

	public final void setModelIsCheckIfConnectionAvailable(
			boolean modelIsCheckIfConnectionAvailable) {
		this.modelIsCheckIfConnectionAvailable = modelIsCheckIfConnectionAvailable;
	}

	/**
	 * ARTSettings resets this to false when no task file under art/tasks loads.
	 */
	public final boolean isModelIsUseAdditionalTasks() {
		return modelIsUseAdditionalTasks;
	}

	public final void setModelIsUseAdditionalTasks(boolean modelIsUseAdditionalTasks) {
		this.modelIsUseAdditionalTasks = modelIsUseAdditionalTasks;
	}
	
	public final boolean isModelIsUseReportBuilder() {
		return modelIsUseReportBuilder;
	}

	public final void setModelIsUseReportBuilder(
			boolean modelIsUseReportBuilder) {
		this.modelIsUseReportBuilder = modelIsUseReportBuilder;
	}

	public final boolean isModelIsUseMicroStatistics() {
		return modelIsUseMicroStatistics;
	}

	public final void setModelIsUseMicroStatistics(
			boolean modelIsUseMicroStatistics) {
		this.modelIsUseMicroStatistics = modelIsUseMicroStatistics;
	}

	public final boolean isModelIsUseRemoteSync() {
		return modelIsUseRemoteSync;
	}

	public final void setModelIsUseRemoteSync(boolean modelIsUseRemoteSync) {
		this.modelIsUseRemoteSync = modelIsUseRemoteSync;
	}

	public final boolean isModelIsUseUpdateNotification() {
		return modelIsUseUpdateNotification;
	}

	public final void setModelIsUseUpdateNotification(
			boolean modelIsUseUpdateNotification) {
		this.modelIsUseUpdateNotification = modelIsUseUpdateNotification;
	}

	/**
	 * Gates the loading of both the ask-user dialog and the on-failed dialog in ARTSettings.
	 */
	public final boolean isModelIsUseOups() {
		return modelIsUseOups;
	}

	public final void setModelIsUseOups(boolean modelIsUseOups) {
		this.modelIsUseOups = modelIsUseOups;
	}

	/**
	 * Reset to false when askuser.xml cannot be loaded. The dialog texts get the app name only
	 * while this is true.
	 */
	public final boolean isModelIsAskUser() {
		return modelIsAskUser;
	}

	public final void setModelIsAskUser(boolean modelIsAskUser) {
		this.modelIsAskUser = modelIsAskUser;
	}

	/**
	 * Reset to false when opfailed.xml cannot be loaded. The dialog texts get the app name only
	 * while this is true.
	 */
	public final boolean isModelEvenOupsFailed() {
		return modelEvenOupsFailed;
	}

	public final void setModelEvenOupsFailed(boolean modelEvenOupsFailed) {
		this.modelEvenOupsFailed = modelEvenOupsFailed;
	}

	public final boolean isModelIsGetOSVersion() {
		return modelIsGetOSVersion;
	}

	public final void setModelIsGetOSVersion(boolean modelIsGetOSVersion) {
		this.modelIsGetOSVersion = modelIsGetOSVersion;
	}

	public final boolean isModelIsGetDevice() {
		return modelIsGetDevice;
	}

	public final void setModelIsGetDevice(boolean modelIsGetDevice) {
		this.modelIsGetDevice = modelIsGetDevice;
	}

	public final boolean isModelIsGetUID() {
		return modelIsGetUID;
	}

	public final void setModelIsGetUID(boolean modelIsGetUID) {
		this.modelIsGetUID = modelIsGetUID;
	}

	public final boolean isModelIsGetLocale() {
		return modelIsGetLocale;
	}

	public final void setModelIsGetLocale(boolean modelIsGetLocale) {
		this.modelIsGetLocale = modelIsGetLocale;
	}

	public final boolean isModelIsGetDate() {
		return modelIsGetDate;
	}

	public final void setModelIsGetDate(boolean modelIsGetDate) {
		this.modelIsGetDate = modelIsGetDate;
	}

	public final boolean isModelIsGetDimension() {
		return modelIsGetDimension;
	}

	public final void setModelIsGetDimension(boolean modelIsGetDimension) {
		this.modelIsGetDimension = modelIsGetDimension;
	}

	public final String getModelUid() {
		return modelUid;
	}

	/**
	 * ARTSettings calls this after loading, so the device UID replaces any value from the file.
	 */
	public final void setModelUid(String modelUid) {
		this.modelUid = modelUid;
	}

	public final boolean isModelIsUseCrashReportSender() {
		return modelIsUseCrashReportSender;
	}

	public final void setModelIsUseCrashReportSender(
			boolean modelIsUseCrashReportSender) {
		this.modelIsUseCrashReportSender = modelIsUseCrashReportSender;
	}

	

}
