/*
 * Supplies parameter descriptions taken from the Parameters list of the VisualObject passed to
 * setHandle; getParameters always returns an empty array.
 */
package _3S.CoDeSys.visualization;

public final class ParameterSet implements ParameterSource {

    private ParameterListHandler parameterList;
    
    @Override
    public Parameter[] getParameters() {
        return new Parameter[0];
    }

    @Override
    public ParameterInfo[] getParameterInfos(DialogMode mode) {
        // Before setHandle, or when the object has no list, this returns an empty array; the mode
        // does not change the result.
        if (null == parameterList)
            return new ParameterInfo[0];
        return parameterList.getParameters();
    }

    @Override
    public void setHandle(ElementHandle handle) {
        // The handle must be a VisualObject, or a ClassCastException is thrown.
        parameterList = ((VisualObject)handle).getParameters();
    }
}
