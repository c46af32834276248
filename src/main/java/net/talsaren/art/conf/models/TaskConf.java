package net.talsaren.art.conf.models;

import net.talsaren.art.xml.SimpleModel;

/**
 * Used to get parameters from xml serialized data
 */
public class TaskConf extends SimpleModel {

	/** Name of the task */
	private String modelTaskName;

	/** Start delay */
	private long modelTaskStartIn;
	/** Period between task cycles */
	private long modelTaskPeriod;
	/** What to do if task finished because of error */
	private long modelTaskOnFailed;
	
	/**
	 * @param path - path to the task conf
	 */
	public TaskConf(String path) {
		super();
		sourceModel = path;
	}
	
	@Override
	public String getModelSource() {
		return sourceModel;
	}

	/**
	 * @return false.
	 */
	@Override
	public boolean isPredefinedModel() {
		// Always false; every field comes from the task file.
		return false;
	}

	public final String getModelTaskName() {
		return modelTaskName;
	}

	public final void setModelTaskName(String modelTaskName) {
		this.modelTaskName = modelTaskName;
	}

	public final long getModelTaskStartIn() {
		// Units are whatever the task file's consumer assumes. Nothing here converts them.
		return modelTaskStartIn;
	}

	public final void setModelTaskStartIn(long modelTaskStartIn) {
		this.modelTaskStartIn = modelTaskStartIn;
	}

	public final long getModelTaskPeriod() {
		return modelTaskPeriod;
	}

	public final void setModelTaskPeriod(long modelTaskPeriod) {
		this.modelTaskPeriod = modelTaskPeriod;
	}

	public final long getModelTaskOnFailed() {
		return modelTaskOnFailed;
	}

	public final void setModelTaskOnFailed(long modelTaskOnFailed) {
		this.modelTaskOnFailed = modelTaskOnFailed;
	}
}
