/*
 * A concrete model whose fields starting with "model" are picked up by the inherited reflection
 * dumps, which read each one through a public getter named "get" plus the field name with its
 * first letter upper-cased.
 */
package net.talsaren.art.xml;

public class ExampleModel extends SimpleModel {

    //specific model params
    private int modelExampleFieldOne;
    private String modelExampleStringFieldTwo;
    /**
     * Renaming a field must keep its getter in step, e.g. modelExampleFieldFloatTwo needs
     * getModelExampleFieldFloatTwo, or the dumps skip it.
     */
    private float modelExampleFieldFloatTwo;
    //specific model params

    public ExampleModel() {
        // Replaces the inherited "NOT_DEFINED" default, which getModelSource returns.
        sourceModel = "assets://xml/example.xml";
    }

    @Override
    public String getModelSource() {
        return sourceModel;
    }

    //region Getters and Setters of the model params
    public final int getModelExampleFieldOne() {
        return modelExampleFieldOne;
    }

    public final void setModelExampleFieldOne(int modelExampleFieldOne) {
        this.modelExampleFieldOne = modelExampleFieldOne;
    }

    public final String getModelExampleStringFieldTwo() {
        return modelExampleStringFieldTwo;
    }

    public final void setModelExampleStringFieldTwo(String modelExampleStringFieldTwo) {
        this.modelExampleStringFieldTwo = modelExampleStringFieldTwo;
    }

    public final float getModelExampleFieldFloatTwo() {
        return modelExampleFieldFloatTwo;
    }

    public final void setModelExampleFieldFloatTwo(float modelExampleFieldFloatTwo) {
        this.modelExampleFieldFloatTwo = modelExampleFieldFloatTwo;
    }

    @Override
    public boolean isPredefinedModel() {
        return false;
    }

    //endregion
}
