package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.expressions.ExpressionSourceFactory;

/**
 * Holds the data source of a bound visualization structure.
 */
public interface VisuStructHolder extends VisuDataBinder
{
    
	/**
	 * Sets the main data source.
	 * @param rDataSource the data source
	 */
	public abstract void setDataSource(ExpressionSourceFactory rDataSource);

	/**
	 * Returns the data source set through setDataSource.
	 */
	public abstract ExpressionSourceFactory getSource();

}
