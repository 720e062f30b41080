/*
 * Exposes alarm table settings through the generic ElementHolder getters. The width and height
 * carry the priority range, read by property name with defaults 0 and 255. The title, source and
 * target carry the alarm groups, alarm classes and filter criterion, each found by the CRC of its
 * property name. The class offers no child lookup.
 */
package _3S.CoDeSys.element.config;

import _3S.CoDeSys.core.Nodes.TypedItem;
import _3S.CoDeSys.elements.ElementHolder;
import app.core.ComponentId;

/**
 * 
 * AlarmTable-specific implementation of {@link ElementHolder}.
 * 
 *
 */
public final class AlarmTableConfig extends ConfigBase implements ElementHolder {

	/*
	 * @see _3S.CoDeSys.elements.ElementHolder#getWidth()
	 */
	@Override
	public short getWidth() {
		int iVal = super.getIntProperty("AlarmConfiguration.PriorityFrom", 0); //$NON-NLS-1$
		// The cast keeps only the low 16 bits, so a stored value of 70000 comes back as 4464.
		return (short)iVal;
	}

	/*
	 * @see _3S.CoDeSys.elements.ElementHolder#getHeight()
	 */
	@Override
	public short getHeight() {
		int iVal = super.getIntProperty("AlarmConfiguration.PriorityTo", 255); //$NON-NLS-1$
		return (short)iVal;
	}

	/*
	 * @see _3S.CoDeSys.elements.ElementHolder#getTitle()
	 */
	@Override
	public String getTitle() {
		// Unlike the other getters, the default here is null, so callers must handle a missing
		// title.
		return super.getStringProperty("AlarmConfiguration.AlarmGroups", null); //$NON-NLS-1$
	}

	/*
	 * @see _3S.CoDeSys.elements.ElementHolder#getSource()
	 */
	@Override
	public String getSource() {
		return super.getStringProperty("AlarmConfiguration.AlarmClasses", "__All"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/*
	 * @see _3S.CoDeSys.elements.ElementHolder#getTarget()
	 */
	@Override
	public String getTarget() {
		return super.getStringProperty("GeneralTableConfiguration.FilterCriterion", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * No column definitions available.
	 * 
	 * @see _3S.CoDeSys.elements.ElementHolder#findChild(app.core.ComponentId,int)
	 */
	@Override
	public TypedItem findChild(ComponentId id, int dateFormat) {
		return null;
	}

}
