/*
 * Picks the single alarm an alarm banner shows. reset reads a filter criterion from the element's
 * configured target. Each call of updateActiveAlarms then walks the watched state variables and
 * keeps one handler per active alarm in the shared stateHandlers map. It compares the active
 * alarms by priority and activation timestamp and writes the winner, or nothing, into
 * activeAlarmsBlock. That block is handed to the extension only when every variable could be read.
 * Until reset finds a Short value, the criterion stays at its default of 0, FILTER_FIRST.
 */
package _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.alarm.Alarm;
import _3S.CoDeSys.VisuElementImplementationExtensions.ErrorMessages;
import _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable.metaobjects.AlarmVariablesView;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmMetaObjectStub3;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IVisuStructAlarmTableElementCallParam3;

/**
 * Stub class for the ElementCall to retrieve information out of an alarm banner
 */
public final class AlarmBannerComplexElementCall extends AlarmTableComplexElementCall
{
	// These constants represent the possible values related to the AlarmBannerComplexElementCall configuration
	private static final short FILTER_FIRST = 0;
	/**
	 * The ORDER values match the -1, 0 and 1 that comparePriority and compareTimestamp return, so
	 * their results can be switched on directly.
	 */
	private static final short FILTER_SECOND = 1;
	private static final int ORDER_BEFORE = -1;
	private static final int ORDER_EQUAL = 0;
	private static final int ORDER_AFTER = 1;
	
	/**
	 * Holds FILTER_FIRST or FILTER_SECOND in normal use; any other value makes each comparison log
	 * a warning, and bestAlarm stays the first candidate found.
	 */
	private short filterCriterion;

	@Override
	protected void reset()
	{
		String filterName = super.getComplexDelegate(visualElem).getTarget();
		// The enum lookup maps the configured target name to its numeric value; when the result is
		// not a Short, the previous criterion is left unchanged.
		Object o = visualisation.getEnumLookup().GetEnumValue("VisuEnumAlarmBannerFilterCriterion", filterName);
		if(o instanceof Short)
			this.filterCriterion = (Short)o;
	}

	/**
	 * Updates the alarm state because a value has changed
	 * 
	 * @param extension The new visulib table extension
	 * @param element The visual element
	 * @param context The context
	 */
	@Override
	protected void updateActiveAlarms(IVisuStructAlarmTableElementCallParam3 extension, IVisualElementIEC element, IGlobalContext context)
	{
		// Set to false as soon as one variable cannot be read; the result block is then cleared
		// instead of published.
		boolean AllGood = true;
		IVisuOnlineManager textProvider = (IVisuOnlineManager)super.visualisation.getConfig();
		AlarmVariablesView bestAlarm = null;
		for(IVisuOnlineVariable key : super.variableToKey.keySet())
		{
			if(key.IsGood(context))
			{
				AlarmKey alarmKey = super.variableToKey.get(key);
				AlarmVariables handler = super.stateHandlers.get(alarmKey);
				Alarm metadata = null;
				if((metadata = super.metaByKey.get(alarmKey)) != null)
				{
					// The state arrives as a double and is truncated to short before it is
					// compared with the Active code.
					short alarmState = (short)key.GetValueAsDouble(context);
					if((short)AlarmState.Active.getCode() == alarmState)
					{
						// A newly seen active alarm only gets its handler stored here; it becomes
						// a banner candidate from the next call on, once a handler exists.
						if(null == handler)
						{
							AlarmVariables newHandler = new AlarmVariables(alarmKey, metadata, textProvider, super.symbolChecker, element, super.visualisation.getRootElement(), super.visualisation.getFlags(), context);
							super.stateHandlers.put(alarmKey, newHandler);
						}
						else
						{
							AlarmVariablesView currentAlarm = new AlarmVariablesView(alarmKey, handler);
							currentAlarm.SetState(alarmState);
							if(null == bestAlarm)
								bestAlarm = currentAlarm;
							else
							{
								switch(this.filterCriterion)
								{
								// The lowest priority value wins. For example, priorities 3 and 5
								// give ORDER_BEFORE when 3 is the current alarm, so it replaces
								// bestAlarm. On a tie the later activation timestamp wins, and
								// ORDER_AFTER keeps the current best.
								case FILTER_FIRST:
									{
										int priorityOrder = this.comparePriority(currentAlarm, bestAlarm);
										switch (priorityOrder) 
										{
										case ORDER_BEFORE:																					
											bestAlarm = currentAlarm;
											break;
										case ORDER_EQUAL:
											{
												// when the priority is equal, the alarm with the later timestamp is taken:
												int timeOrder = this.compareTimestamp(currentAlarm, bestAlarm);
												if (timeOrder == ORDER_AFTER)
												{
													bestAlarm = currentAlarm;																				
												}
												else
												{
													// Nothing to do
												}
												break;
											}
										default:
											// Nothing to do
											break;
										}
									}
									break;
								// The latest activation timestamp wins; for example, 200 against
								// 100 gives ORDER_AFTER. Equal timestamps fall back to the lower
								// priority value.
								case FILTER_SECOND:
									{
										int timeOrder = this.compareTimestamp(currentAlarm, bestAlarm);
										switch (timeOrder) 
										{
										case ORDER_EQUAL:
											{
												// when the timestamps are equal, the alarm with the lower priority value is taken:
												int priorityOrder = this.comparePriority(currentAlarm, bestAlarm);
												if (priorityOrder == ORDER_BEFORE)
												{
													bestAlarm = currentAlarm;
												}
												else
												{
													// Nothing to do
												}
												break;
											}
										case ORDER_AFTER:
											bestAlarm = currentAlarm;
											break;
										default: 
											// Nothing to do
											break;
										}
									}
									break;
								// Reached only once two or more candidates exist, so an unknown
								// criterion logs one warning per comparison.
								default:
									{
										String errorMsg = String.format(ErrorMessages.unknownFilterCriterionValue(), this.filterCriterion);
										this.visualisation.getMessageManager().AddWarning(errorMsg, this.visualisation.getTimestamp());
									}
									break;
								}
							}
						}
					}
					else if(null != handler)
					{
						// An alarm that is no longer active releases its handler and drops out of
						// the map, so a later activation creates a fresh one.
						handler.release(context);
						super.stateHandlers.remove(alarmKey);
					}
				}
			}
			else
				AllGood = false;
		}
		
		// update active alarms
		if (AllGood)
		{
			// With no active candidate the banner shows zero rows and a null alarm array.
			if(null == bestAlarm)
			{
				this.activeAlarmsBlock.SetCountRows((short)0, context);
				this.activeAlarmsBlock.SetActiveAlarms(null, context);
			}
			else
			{
				this.activeAlarmsBlock.SetCountRows((short)1, context);
				this.activeAlarmsBlock.SetActiveAlarms(new IAlarmMetaObjectStub3[]{bestAlarm}, context);
			}
			extension.Set_alarmdatablock(this.activeAlarmsBlock);
		}
		else
		{
			// Row count and extension are left as they were when a variable was unreadable.
			this.activeAlarmsBlock.SetActiveAlarms(null, context);
		}
	}
	
	/**
	 * Looks the alarm's metadata up again through a key built from the view and its global
	 * context. It falls back to 255 when none is registered, so such alarms rank after any alarm
	 * whose class priority is below 255.
	 */
	private short getPriorityOf(AlarmVariablesView state)
	{
		IGlobalContext globalContext = this.visualisation.getVisualization().getGlobalContext();
		AlarmKey key = new AlarmKey(state, globalContext);
		Alarm metadata = null;
		if((metadata = super.metaByKey.get(key)) != null)
			return super.findAlarmClass(metadata).getPriority();
		
		return 255;
	}
	
	/**
	 * Returns -1 when the first view's priority value is smaller, 1 when it is larger and 0 when
	 * they are equal; a smaller value counts as better.
	 */
	private int comparePriority(AlarmVariablesView stateHandlerFirst, AlarmVariablesView stateHandlerSecond)
	{
		short priorityFirst = this.getPriorityOf(stateHandlerFirst);
		short prioritySecond = this.getPriorityOf(stateHandlerSecond);
		int firstIsBetter = -1;
		if (priorityFirst < prioritySecond)
		{
			firstIsBetter = -1;
		}
		else if (priorityFirst > prioritySecond)
		{
			firstIsBetter = 1;
		}
		else
		{				
			firstIsBetter = 0;
		}
		
		return firstIsBetter;
	}
	
	/**
	 * Returns 1 when the first view became active later, -1 when earlier and 0 when both
	 * activation timestamps match.
	 */
	private int compareTimestamp(AlarmVariablesView stateHandlerFirst, AlarmVariablesView stateHandlerSecond)
	{
		IGlobalContext globalContext = this.visualisation.getVisualization().getGlobalContext();
		long timeFirst = stateHandlerFirst.GetTimestampActive(globalContext);
		long timeSecond = stateHandlerSecond.GetTimestampActive(globalContext);
		int firstIsOlder = -1;
		if (timeFirst == timeSecond)
		{
			firstIsOlder = 0;
		}
		else if (timeFirst > timeSecond)
		{
			firstIsOlder = 1;
		}
		else
		{
			// nothing to do: this initial value is right
		}
		
		return firstIsOlder;
	}
}
