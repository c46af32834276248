package net.talsaren.art.xml;

/**
 * Declares no "model" fields, so getModelFields on it returns an empty set.
 */
public class StandartModel extends SimpleModel {

    /**
     *
     * @param pathToModel
     * Full path to the model, for example assets://xml/modelSampleTwo.xml
     */
    public StandartModel(String pathToModel) {
        sourceModel = pathToModel;
    }

    @Override
    public String getModelSource() {
        return sourceModel;
    }

    @Override
    public boolean isPredefinedModel() {
        return false;
    }
}
