package _3S.CoDeSys.element.config;

import _3S.CoDeSys.core.types.TypedItem;
import _3S.CoDeSys.element.ITableConfig;
import component.ComponentId;

/**
 * 
 * AlarmTable-specific implementation of {@link ITableConfig}.
 * 
 *
 */
public final class AlarmTableConfig extends ConfigBase implements ITableConfig {

	/*
	 * @see _3S.CoDeSys.element.ITableConfig#getWidth()
	 */
	@Override
	public short getWidth() {
		// The priority range bounds are served as the width and height of the table; the cast to
		// short keeps only the low 16 bits of the stored int.
		int iVal = super.getIntProperty("AlarmConfiguration.PriorityFrom", 0); //$NON-NLS-1$
		return (short)iVal;
	}

	/*
	 * @see _3S.CoDeSys.element.ITableConfig#getHeight()
	 */
	@Override
	public short getHeight() {
		// Default 255 is the upper priority bound when the property is absent or null.
		int iVal = super.getIntProperty("AlarmConfiguration.PriorityTo", 255); //$NON-NLS-1$
		return (short)iVal;
	}

	/*
	 * @see _3S.CoDeSys.element.ITableConfig#getTitle()
	 */
	@Override
	public String getTitle() {
		return super.getStringProperty("AlarmConfiguration.AlarmGroups", null); //$NON-NLS-1$
	}

	/*
	 * @see _3S.CoDeSys.element.ITableConfig#getSource()
	 */
	@Override
	public String getSource() {
		// Looked up by the CRC of this name; "__All" is returned when no such node exists or its
		// value is null.
		return super.getStringProperty("AlarmConfiguration.AlarmClasses", "__All"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/*
	 * @see _3S.CoDeSys.element.ITableConfig#getTarget()
	 */
	@Override
	public String getTarget() {
		return super.getStringProperty("GeneralTableConfiguration.FilterCriterion", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * No column definitions available.
	 * 
	 * @see _3S.CoDeSys.element.ITableConfig#lookupConfig(component.ComponentId,int)
	 */
	@Override
	public TypedItem lookupConfig(ComponentId id, int dateFormat) {
		// Callers get null for every id and date format, so they must handle the absence of column
		// configuration.
		return null;
	}

}
