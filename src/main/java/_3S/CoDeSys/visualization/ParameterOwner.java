package _3S.CoDeSys.visualization;

/**
 * Gives the declared interface parameters of the visualization whose handle it was given.
 */
public interface ParameterOwner {

    ParameterInfo[] getParameterInfos(DialogMode mode);

    void setHandle(ElementHandle handle);
}
