package _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.alarm.AlarmGroupView;
import _3S.CoDeSys.alarm.AlarmResolver;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmMetaObjectStub3;

/**
 * Identifies an alarm by its group name and numeric id. Equality and hash use only "group.id", so
 * keys built from configuration and keys built from a runtime stub match.
 */
public final class AlarmKey {
	
	private long id;
	private String group;
	private String path;
	private int index;
	
	/**
	 * Creates a key from the alarm group and the alarm's index within it.
	 */
	public AlarmKey(AlarmResolver alarmResolver, AlarmGroupView alarmGroup, int alarmIndex) {
		// For configuration keys the id is the alarm's index within its group.
		this.id = alarmIndex;
		this.group = alarmGroup.getNode().getName();
		
		this.path = alarmResolver.getGeneratedArray(alarmGroup);
		this.index = alarmIndex;
	}

	/**
	 * Reconstructs the key from metadata
	 */
	public AlarmKey(IAlarmMetaObjectStub3 item, IGlobalContext globalContext) {
		// A key built this way has a null path and index 0, so formatPath gives no usable result
		// for it.
		this.id = item.GetID(globalContext);
		this.group = item.GetAlarmGroup(globalContext);
	}
	
	/**
	 * Returns the path of the given property of this alarm.
	 */
	public String formatPath(String property) {
		// Example: path "arr" with index 2 and property "m_State" gives "arr[2]^.m_State".
		return String.format("%1$s[%2$s]^.%3$s", path, index, property);
	}
	
	/**
	 * Returns the numeric id part of the key.
	 */
	public long getId() {
		return id;
	}
	
	/**
	 * Returns the alarmGroup part of the key.
	 */
	public String getGroup() {
		return group;
	}
	
	private String toKeyString() {
		return String.format("%1$s.%2$s", group, id);
	}
	
	@Override
	public boolean equals(Object obj) {
		
		if (obj instanceof AlarmKey) {
			AlarmKey other = (AlarmKey) obj;
			
			return toKeyString().equals(other.toKeyString());
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		return toKeyString().hashCode();
	}
}
