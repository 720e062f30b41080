package _3S.CoDeSys.VisuGenerated;

/**
 * Interface for labelled values of data source.
 */
public interface LabelledValueHandler extends VisuStatusSource
{
	/**
	 * @return User label
	 */
	@Override
	public String getText();
	
	/**
	 * Sets user label for data source object
	 *  
	 * @param label
	 */
	public void setLabel(String label);
	
	/**
	 * @return Exact value of data source
	 */
	public String getValue2();
	
	/**
	 * Sets a new value
	 */
	public void setValue(String txtValue);
}
