/*
 * Implements ValueSetter with empty setters and a getValue that always returns 0, so it can be
 * passed wherever values are to be discarded.
 */
package _3S.CoDeSys.visualization;

public final class NoOpListener implements ValueSetter {
    @Override
    public void setBooleanFlag(boolean first) {}
    @Override
    public void setFlag(boolean first) {}
    @Override
    public void setShort(short wParameter) {}
    @Override
    public void setInt(int iIndex) {}
    @Override
    public void setLevel(int iIndex) {}    
    @Override
    public long getValue() { return 0; }
}
