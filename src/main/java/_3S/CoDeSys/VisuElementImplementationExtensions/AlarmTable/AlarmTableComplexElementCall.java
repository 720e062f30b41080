/*
 * Handles the element calls of an alarm table in a visualisation, where the call type in the
 * parameter struct selects the work to do. Type 0 collects the alarms of the configured groups,
 * filtered by alarm class and priority range. It registers each alarm's state variable, maps that
 * variable to an AlarmKey and its Alarm metadata, loads one text list per group, and sets up the
 * alarm service, interfaces and data blocks. Type 1 reads the state variables each cycle, keeps
 * one AlarmVariables handler per active alarm and publishes the active alarms; in history mode it
 * fills the storage block through the alarm service instead. Type 2 looks up one alarm by a key
 * rebuilt from its stub and writes its text, priority, class name or display options into the
 * struct. Types 3 and 4 read the global counters and type 5 reads the storage row count. Type 0
 * must run before types 1, 2 and 5, because those use the maps, blocks and service that type 0
 * creates.
 */
package _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable;

import _3S.CoDeSys.expressions.ExpressionCreator;
import _3S.CoDeSys.expressions.ExpressionException;
import _3S.CoDeSys.ConvertedIECCode.IGenericSetterProvider;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.core.online.RemoteFile;
import _3S.CoDeSys.core.Nodes.TypedItem;
import _3S.CoDeSys.alarm.Alarm;
import _3S.CoDeSys.alarm.AlarmClass;
import _3S.CoDeSys.alarm.AlarmException;
import _3S.CoDeSys.alarm.AlarmFailure;
import _3S.CoDeSys.alarm.AlarmGroupView;
import _3S.CoDeSys.alarm.AlarmResolver;
import _3S.CoDeSys.alarm.DisplayOptions;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.elements.ElementHolder;
import _3S.CoDeSys.textlist.TextTableApi;
import _3S.CoDeSys.VisuElementImplementationExtensions.ErrorMessages;
import _3S.CoDeSys.VisuElementImplementationExtensions.Services.ServiceLocators;
import _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable.metaobjects.AlarmMetaObject;
import _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable.metaobjects.AlarmVariablesView;
import _3S.CoDeSys.VisuGenerated.ContextConsumer;
import _3S.CoDeSys.VisuGenerated.IComplexElementCall;
import _3S.CoDeSys.VisuGenerated.IRequiredExternalMethods3;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext2;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmDataBlock2;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmManagerServiceClient2;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmMetaObjectStub3;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IGeneratedAlarmTableAssemblyObjectFactory2;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.ITypedValue;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IVisuGlobalContextAlarmTableAccess2;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IVisuStructAlarmDisplayOptions;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IVisuStructAlarmTableElementCallParam3;
import _3S.CoDeSys.VisuInterfaceExtensions.StringUtils.ICharBufferString;
import app.text.Holder;
import app.text.Strings;
import app.core.ComponentId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * setContext must be called before any ElementCall, since almost every path dereferences the
 * visualisation field without a null check.
 */
public class AlarmTableComplexElementCall implements
		IComplexElementCall, ContextConsumer {

	/**
	 * One-character string of code 0, appended to texts handed over as char arrays so the receiver
	 * can find where the text ends.
	 */
	private static final String NUL_TERMINATOR = new String(new char[] { (char) 0 });

	/**
	 * Capacity in chars of the pattern and parameter buffers; the pattern "MESSAGE" plus its
	 * terminator uses 8 of these 1000 chars.
	 */
	private static final int BUFFER_SIZE = 1000;

	/**
	 * Contains the current number of alarm state transitions.
	 */
	private static final String STATE_TRANSITION_COUNTER_VAR = "AlarmManager.AlarmGlobals.g_diAlarmStateTransitionCounter";

	/**
	 * Contains the current number of alarms stored in the global alarm storage.
	 */
	private static final String STORAGE_COUNTER_VAR = "AlarmManager.AlarmGlobals.g_diAlarmStorageCounter";

	/**
	 * Checks that generated symbols exist.
	 */
	protected static ExpressionCreator symbolChecker = ServiceLocators.getConvertedCodeService();

	/**
	 * Point to the visualisation.
	 */
	protected VisuRuntimeContext2 visualisation;

	/**
	 * Indicates if variables of the complex alarm table have been registered.
	 */
	private boolean registered;

	/**
	 * Points to the visual element for which the variables need to be
	 * registered.
	 */
	protected ElementDescriptor visualElem;

	/**
	 * The delegate manages the nodes of a complex alarm table.
	 */
	private ElementHolder delegate;

	/**
	 * Provides the name of the group indicated in the element's title,
	 * reference to the alarm group and the alarm class indicated in
	 * source/instance.
	 */
	private AlarmResolver textProvider;

	/**
	 * Contains all handlers to detect alarm state transitions.
	 */
	public HashMap<AlarmKey, AlarmVariables> stateHandlers;

	/**
	 * Associates variables that need to be monitored to the key of the alarm
	 * they belong to.
	 */
	public HashMap<IVisuOnlineVariable, AlarmKey> variableToKey;

	/**
	 * Reference to the active alarms data block.
	 */
	protected IAlarmDataBlock2 activeAlarmsBlock;

	/**
	 * Reference to the history display mode's data block.
	 */
	private IAlarmDataBlock2 storageBlock;

	/**
	 * Indicates if the time stamped alarms already have been loaded from the
	 * global storage.
	 */
	private boolean storageLoaded;

	/**
	 * Contains the meta information for all alarms configured in the alarm
	 * configuration(s) of the application.
	 */
	public HashMap<AlarmKey, Alarm> metaByKey;

	/**
	 * Maps an alarm group index to the corresponding alarmGroup variable.
	 */
	private HashMap<Integer, AlarmGroupView> alarmsByIndex;

	/**
	 * Reference to the alarm functionality exposed by the visualisation global
	 * context.
	 */
	private IVisuGlobalContextAlarmTableAccess2 globalAccess;

	/**
	 * Reference to factory to create objects for alarm table functionality.
	 */
	private IGeneratedAlarmTableAssemblyObjectFactory2 objectFactory;

	/**
	 * Reference to external methods required by the visualisation.
	 */
	private IRequiredExternalMethods3 externalMethods;

	/**
	 * Contains text lists for all alarm groups used in a visualisation.
	 */
	private HashMap<String, TextTableApi> textsByGroup;

	/**
	 * Online variable of the global alarm state transition counter.
	 */
	private IVisuOnlineVariable stateTransitionCounterVar;

	/**
	 * Online variable of the global alarm storage counter.
	 */
	private IVisuOnlineVariable storageCounterVar;

	/**
	 * Contains local copy of the state transition counter.
	 */
	private int stateTransitionCount;

	/**
	 * Provide access to alarm functionality.
	 */
	private IAlarmManagerServiceClient2 alarmService;

	/**
	 * Only flags and the delegate are set here; the maps, data blocks and alarm service stay null
	 * until a call of type 0 creates them.
	 */
	public AlarmTableComplexElementCall() {
		registered = false;

		visualElem = null;
		delegate = null;

		storageLoaded = false;
	}

	/**
	 * This overload does no work and always reports success; all alarm table work goes through the
	 * struct overload below.
	 */
	@Override
	public final boolean ElementCall(IVisualElementIEC iec,
			IVisualisationIEC visualisationIec, long value, IGlobalContext context) {
		return true;
	}

	@Override
	public final boolean ElementCall(IVisualElementIEC iec,
			IVisualisationIEC visualisationIec, Object callParams,
			IGlobalContext context) {

		IVisuStructAlarmTableElementCallParam3 param;
		boolean result = false;

		// Runs on every call but registers the two counter variables only once, and it runs before
		// the call type is read so that types 3 and 4 find those variables.
		initialise(iec);
		// Only the default branch sets this back to false; the branch for a wrong parameter type
		// reports an error but still returns true.
		result = true;

		if (callParams instanceof IVisuStructAlarmTableElementCallParam3) {

			param = (IVisuStructAlarmTableElementCallParam3) callParams;

			short callType = param.Get_icalltype();

			switch (callType) {

			// initialisation
			case 0:

				// Replaces variableToKey, stateHandlers and metaByKey with fresh maps and, through
				// collectAlarmItems, also fills alarmsByIndex, which the history path later passes
				// to the alarm service.
				registerVariables(iec, context);

				loadTexts();

				initAlarmService();

				resolveInterfaces(context);
				createDataBlocks(context);

				// Clears the data block in the struct; only the cyclic update of the active alarms
				// hands a block back.
				param.Set_alarmdatablock(null);

				// Called last, so an override finds the maps, service, interfaces and data blocks
				// already in place.
				reset();

				break;

			// cyclic update
			case 1:
				if (param.Get_binhistorymode()) {
					// The storage block gets its row objects once; the limit comes from the first
					// history call, and a later change to the row count does not resize it. For
					// example, a limit of 50 creates 50 empty AlarmMetaObject entries.
					if (!storageLoaded) {
						int limit = param.Get_imaxrowstoread();
						AlarmMetaObject[] alarms = new AlarmMetaObject[limit];
						for (short i = 0; i < limit; ++i) {
							alarms[i] = new AlarmMetaObject();
						}

						storageBlock.SetActiveAlarms(alarms, context);
						storageLoaded = true;
					}

					// Runs every history cycle; alarmsByIndex lets the service map group indexes
					// back to their group views.
					alarmService.GetAlarms(param, storageBlock, alarmsByIndex,
							context);
				} else {
					// Outside history mode the table shows the live states of the registered alarm
					// variables.
					updateActiveAlarms(param, iec, context);
				}
				break;

			// data of a single alarm
			case 2:
				updateAlarmDataItem(param, context);
				break;

			// state transition counter
			case 3:
				// The local copy is refreshed from the global counter variable.
				stateTransitionCount = (int) stateTransitionCounterVar
						.GetValueAsDouble(context);
				// The double value is truncated to int, stored locally and written back into the
				// struct.
				param.Set_dialarmstatetransitioncounter(stateTransitionCount);
				break;

			// storage counter
			case 4:
				// Read fresh on every call; unlike the transition counter, no local copy is kept.
				param.Set_dialarmstoragecounter((int) storageCounterVar
						.GetValueAsDouble(context));
				break;

			// number of rows in the alarm storage
			case 5:
				// The count is queried from the alarm service against the storage block created
				// during initialisation.
				param.Set_dicountrowsinalarmstorage(alarmService.GetCount(
						storageBlock, context));
				break;

			default:
				// The warning names the field and the value that was received; the call then
				// returns false.
				visualisation.getMessageManager().AddWarning(
						String.format(
								ErrorMessages.alarmTableUnknownCallValue(),
								"iCallType", callType),
						visualisation.getTimestamp());
				result = false;
			}
		} else {
			// Reached when the caller passed a struct that does not implement the expected
			// parameter interface.
			reportMissingComponent("callParams",
					"IVisuStructAlarmTableElementCallParam");
		}
		return result;
	}

	@Override
	public final void setContext(VisuRuntimeContext2 context) {
		visualisation = context;
	}

	@Override
	public final void setArguments(Holder<Object[]> arguments) {
		// arguments are not used
	}

	/**
	 * Collects the alarm group variables that have a text list.
	 */
	private Collection<AlarmGroupView> collectAlarmVars(
			ElementHolder delegate,
			AlarmResolver textProvider, ComponentId rootId, int flags,
			ArrayList<String> errors_out) {

		// The error from queryAlarms is recorded first; then only groups whose text list is not
		// null are kept.
		Collection<AlarmGroupView> result = new ArrayList<AlarmGroupView>();
		Holder<String> error = new Holder<String>(null);

		AlarmGroupView[] alarmVars = queryAlarms(delegate, textProvider, rootId, flags, error);

		if (!Strings.isNullOrEmpty(error.value)) {
			errors_out.add(error.value);
		}

		// select alarmVars w/ text lists
		if (null != alarmVars) {
			// A null result from queryAlarms leaves the returned collection empty.
			for (int i = 0; i < alarmVars.length; ++i) {

				String name = alarmVars[i].getNode().getName();

				try {
					// alarm group w/o text list - skip it
					if (null != alarmVars[i].getTextList()) {
						result.add(alarmVars[i]);
					}
				} catch (AlarmException e) {
					// no text list found for alarm var - report error
					errors_out.add(String.format(
							ErrorMessages.textListNotFound(), name));
				}
			}
		}

		return result;
	}

	private Collection<AlarmItem> collectAlarmItems(ElementDescriptor erDelegate,
			ComponentId rootId, int flags, ArrayList<String> errors_out) {

		Collection<AlarmItem> result = new ArrayList<AlarmItem>();

		// errors from delegates
		Holder<String> error;

		AlarmGroupView[] alarmVars;

		// to retrieve the generated array name for an alarm var
		AlarmResolver textProvider;

		boolean defaultAlarmClass;
		AlarmClass[] alarmClasses;
		String alarmClassesString;
		String alarmClassesError;

		// complex element
		ElementHolder delegate;

		AlarmItem alarmItem;
		String path;

		// Side effect: the descriptor becomes the element used by later calls such as loadTexts
		// and initAlarmService.
		visualElem = erDelegate;

		String generatedArray;

		short priorityFrom;
		short priorityTo;

		// Without a resolver the method returns an empty collection; getTextProvider has already
		// reported the error.
		textProvider = getTextProvider();

		// Also points the shared delegate at this descriptor, so the title, source and size read
		// below belong to it.
		delegate = this.getComplexDelegate(erDelegate);

		if (null != textProvider) {

			error = new Holder<String>(null);

			alarmVars = queryAlarms(delegate, textProvider, rootId, flags, error);

			if (!Strings.isNullOrEmpty(error.value)) {
				errors_out.add(error.value);
			}

			// The source holds a comma-separated list of alarm class names.
			alarmClassesString = delegate.getSource();

			TypedItem complexElement = delegate.findChild(rootId, flags);

			// resolved alarm classes and default flag are returned via holders
			Holder alarmClassesOut = new Holder(null);
			Holder defaultAlarmClassOut = new Holder(false);

			// The resolved classes and the default flag come back through the holders, and the
			// return value carries an error text that may be null or empty.
			alarmClassesError = textProvider.resolveAlarmClasses(
					alarmClassesString, complexElement, alarmClassesOut,
					defaultAlarmClassOut);

			alarmClasses = (AlarmClass[]) alarmClassesOut.value;
			defaultAlarmClass = (Boolean) defaultAlarmClassOut.value;

			if (!Strings.isNullOrEmpty(alarmClassesError)) {
				errors_out.add(alarmClassesError);
			}

			// check if all classes are declared
			if (!defaultAlarmClass && null != visualisation) {
				// Each listed class is checked for its generated symbol; for example " Warning "
				// is trimmed and checked as __Alm__GVL.g_inst.gen_Inst_Warning_AlarmClass. A
				// missing symbol is reported and the loop goes on with the next name.
				String[] classes = alarmClassesString.split(Pattern
						.quote(","));
				for (int i = 0; i < classes.length; ++i) {
					String ac = classes[i].trim();
					String expr = String.format(
							"__Alm__GVL.g_inst.gen_Inst_%1$s_AlarmClass", ac);

					try {
						symbolChecker.createExpression(visualisation.getRootElement(), expr);
					} catch (ExpressionException e) {
						reportError(String.format(ErrorMessages.alarmClassNotFound(), ac));
					}
				}
			}

			// The priority range comes from the delegate's width and height and is inclusive at
			// both ends.
			priorityFrom = delegate.getWidth();
			priorityTo = delegate.getHeight();

			// Classes are keyed by node name; when a name occurs twice, the first class keeps its
			// entry.
			Hashtable<String, AlarmClass> classes = new Hashtable<String, AlarmClass>();

			int ac = 0;
			if (!defaultAlarmClass && null != alarmClasses) {
				while (ac < alarmClasses.length) {
					if (!classes.containsKey(alarmClasses[ac].getNode().getName())) {
						classes.put(alarmClasses[ac].getNode().getName(), alarmClasses[ac]);
					}
					++ac;
				}
			}

			// collect alarms defined for corresponding alarm groups
			if (null != alarmVars) {

				// alarmsByIndex is replaced only when groups were resolved; otherwise the previous
				// mapping stays in place.
				alarmsByIndex = new HashMap<Integer, AlarmGroupView>();

				for (int i = 0; i < alarmVars.length; ++i) {
					// Keyed by the group's internal id, so a group with a repeated id overwrites
					// the earlier entry.
					alarmsByIndex.put(alarmVars[i].getInternalId(),
							alarmVars[i]);

					generatedArray = textProvider
							.getGeneratedArray(alarmVars[i]);

					Alarm[] alarms = alarmVars[i].getAlarms();
					if (null != alarms) {
						for (int j = 0; j < alarms.length; ++j) {
							AlarmClass alarmClass = alarms[j]
									.getAlarmClass(flags);

							// With the default class flag set, any class passes; otherwise the
							// class name must be listed. The priority must also lie in range: with
							// a range of 2 to 5, priority 5 passes and 6 is skipped.
							if ((defaultAlarmClass || classes.containsKey(alarmClass
									.getNode().getName()))
									&& (priorityFrom <= alarmClass.getPriority())
									&& (alarmClass.getPriority() <= priorityTo)) {
								// For generated array Arr and position 3 this gives Arr[3]^;
								// registration later appends .m_State. The position j also becomes
								// the AlarmKey id.
								path = String.format("%1$s[%2$s]^", generatedArray, j);

								alarmItem = new AlarmItem(path, alarmVars[i], alarms[j], j);
								result.add(alarmItem);
							}
						}
					}
				}
			}
		}
		return result;
	}

	private void initialise(IVisualElementIEC iec) {
		// registered is set even when no visualisation data exists, so registration is never
		// retried in that case.
		if (!registered) {
			if (null != visualisation.getVisualizationData()) {
				this.visualElem = visualisation.getVisualizationData()
						.GetVisualElem(iec);

				IVisuOnlineManager manager = (IVisuOnlineManager) visualisation
						.getConfig();
				IGlobalContext globalContext = visualisation.getVisualization()
						.getGlobalContext();

				// Both counters are registered as online variables of this element and resumed
				// right after registration.
				stateTransitionCounterVar = manager.RegisterVariable(iec,
						STATE_TRANSITION_COUNTER_VAR, globalContext);

				stateTransitionCounterVar.Resume(globalContext);

				storageCounterVar = manager.RegisterVariable(iec,
						STORAGE_COUNTER_VAR, globalContext);

				storageCounterVar.Resume(globalContext);
			}
			registered = true;
		}
	}

	private void reportMissingComponent(String component, String expected) {
		// The message format takes the component name first and the expected type second.
		String message = ErrorMessages.complexElementVariableMismatch();
		reportError(String.format(message, component, expected));
	}

	private void reportError(String message) {
		// Null or empty messages are dropped without any output.
		if (!Strings.isNullOrEmpty(message)) {
			visualisation.getMessageManager().AddError(message,
					visualisation.getTimestamp());
		}
	}

	private AlarmResolver getTextProvider() {
		// The resolver is fetched once and cached; while the locator returns null, every call
		// repeats the lookup and the error.
		if (null == textProvider) {
			textProvider = ServiceLocators.getElementCallService();

			if (null == textProvider) {
				reportError(ErrorMessages.alarmManagerToolkitMissing());
			}
		}
		return textProvider;
	}

	protected final ElementHolder getComplexDelegate(ElementDescriptor erDelegate) {
		// The delegate instance is cached, but setDataSource runs on every call, so the delegate
		// always reflects the last descriptor passed in.
		if (null == delegate) {
			delegate = ServiceLocators.getVisuLibrary();

			if (null == delegate) {
				reportMissingComponent("_alarmTableComplexElementDelegate",
						"AlarmTableComplexElementDelegate");
			}
		}

		if (null != delegate) {
			delegate.setDataSource(erDelegate);
		}
		return delegate;
	}

	/**
	 * The element title holds a comma-separated list of alarm group names; the resolved groups
	 * come back through holders and any error text through the error holder.
	 */
	private AlarmGroupView[] queryAlarms(ElementHolder delegate, AlarmResolver textProvider,
			ComponentId rootId, int flags, Holder<String> error) {

		AlarmGroupView[] alarmVars;
		boolean warning;

		// handle title
		String title = delegate.getTitle();

		TypedItem complexElement = delegate.findChild(rootId, flags);

		// resolved groups and warning flag are returned via holders
		Holder alarmVarsOut = new Holder(null);
		Holder warningOut = new Holder(false);

		error.value = textProvider.resolveGroups(title, complexElement,
				alarmVarsOut, warningOut);

		alarmVars = (AlarmGroupView[]) alarmVarsOut.value;
		warning = (Boolean) warningOut.value;

		// check if all groups are declared
		if (!warning && null != visualisation) {
			// Each group name is trimmed and checked for its generated symbol; " Main " is checked
			// as __Alm__GVL.g_inst.gen_Inst_Main_AlarmGroup. A missing symbol is reported and the
			// check goes on.
			String[] alm = title.split(Pattern.quote(","));
			for (int i = 0; i < alm.length; ++i) {
				String amgr = alm[i].trim();
				String expr = String.format(
						"__Alm__GVL.g_inst.gen_Inst_%1$s_AlarmGroup", amgr);

				try {
					symbolChecker.createExpression(visualisation.getRootElement(), expr);
				} catch (ExpressionException e) {
					reportError(String.format(ErrorMessages.alarmGroupNotFound(), amgr));
				}
			}
		}
		return alarmVars;
	}

	private void initAlarmService() {
		// The service is initialised with a null router file, the delegate pointed at the current
		// element, the resolver, the complex element found from the root and the message manager.
		RemoteFile routerService = null;
		ElementHolder delegate = getComplexDelegate(visualElem);
		TypedItem complexElement = delegate.findChild(visualisation
				.getRootElement(), visualisation.getFlags());

		alarmService = ServiceLocators.getAlarmManagerClient();

		alarmService.Initialize(routerService, delegate,
				getTextProvider(), complexElement, visualisation
						.getMessageManager());
	}

	private void loadTexts() {
		// Rebuilt on each initialisation. formatAlarmText looks texts up here by the stub's group
		// name, so a group without an entry yields an empty message.
		textsByGroup = new HashMap<String, TextTableApi>();

		String error;
		ArrayList<String> errors = new ArrayList<String>();
		AlarmResolver textProvider = getTextProvider();

		Collection<AlarmGroupView> alarmVars = collectAlarmVars(
				getComplexDelegate(visualElem), textProvider, visualisation
						.getRootElement(), visualisation.getFlags(), errors);

		for (Iterator<String> it = errors.iterator(); it.hasNext();) {
			error = it.next();

			reportError(error);
		}

		for (AlarmGroupView alarmVar : alarmVars) {
			// Keyed by group node name; a later group with the same name replaces the earlier text
			// list.
			textsByGroup.put(alarmVar.getNode().getName(),
					alarmVar.getTextList());
		}
	}

	private void registerVariables(IVisualElementIEC iec,
			IGlobalContext globalContext) {

		String error;
		ArrayList<String> errors = new ArrayList<String>();

		Collection<AlarmItem> alarmItems = collectAlarmItems(visualElem,
				visualisation.getRootElement(), visualisation.getFlags(),
				errors);

		for (Iterator<String> it = errors.iterator(); it.hasNext();) {
			error = it.next();

			reportError(error);
		}

		// Fresh maps replace any from an earlier initialisation, so handlers created by earlier
		// cycles are no longer tracked.
		variableToKey = new HashMap<IVisuOnlineVariable, AlarmKey>();
		stateHandlers = new HashMap<AlarmKey, AlarmVariables>();
		metaByKey = new HashMap<AlarmKey, Alarm>();

		IVisuOnlineVariable v;
		String path;
		Alarm meta;
		IVisuOnlineManager manager = (IVisuOnlineManager) visualisation
				.getConfig();
		AlarmResolver textProvider = getTextProvider();
		AlarmKey key;

		// register the state variable of every collected alarm
		for (Iterator<AlarmItem> it = alarmItems.iterator(); it.hasNext();) {
			AlarmItem alarmItem = it.next();

			// For item path Arr[3]^ the registered variable is Arr[3]^.m_State, the alarm's state.
			path = String.format("%1$s.m_State", alarmItem.getPath());
			v = manager.RegisterVariable(iec, path, globalContext);
			meta = alarmItem.getMeta();

			// AlarmKey equality compares group name and index, so a key rebuilt later from a stub
			// finds this entry in metaByKey when both parts match.
			key = new AlarmKey(textProvider, alarmItem.getAlarmVar(),
					alarmItem.getIndex());

			variableToKey.put(v, key);
			metaByKey.put(key, meta);
		}
	}

	protected void updateActiveAlarms(IVisuStructAlarmTableElementCallParam3 param,
			IVisualElementIEC iec, IGlobalContext globalContext) {

		// number of active alarms
		short i = 0;

		// cleared as soon as a variable is not good
		boolean allVariablesBound = true;
		IVisuOnlineManager manager = (IVisuOnlineManager) visualisation
				.getConfig();

		ArrayList<IAlarmMetaObjectStub3> alarms = new ArrayList<IAlarmMetaObjectStub3>();

		// Every registered variable is visited; one variable that is not good marks the whole
		// update as unbound, while the good ones are still processed.
		for (IVisuOnlineVariable variable : variableToKey.keySet()) {
			if (!variable.IsGood(globalContext)) {
				allVariablesBound = false;
			} else {
				AlarmKey key = this.variableToKey.get(variable);

				Alarm meta = null;
				AlarmVariables alarmVariables = null;
				AlarmVariablesView alarm;

				alarmVariables = stateHandlers.get(key);

				meta = metaByKey.get(key);

				short value;

				if (null == meta) {
					// no meta information - skip it
				} else {
					// The state is truncated to short before it is compared with the AlarmState
					// codes.
					value = (short) variable.GetValueAsDouble(globalContext);

					// alarm is inactive - release it if a handler exists
					if ((short) AlarmState.Normal.getCode() == value
							|| (short) AlarmState.Pending.getCode() == value) {
						if (null != alarmVariables) {
							alarmVariables.release(globalContext);
							stateHandlers.remove(key);
						}
					}
					else {
						// new active alarm registered
						if (null == alarmVariables) {
							alarmVariables = new AlarmVariables(key, meta, manager,
									symbolChecker, iec, visualisation
											.getRootElement(), visualisation
											.getFlags(), globalContext);

							stateHandlers.put(key, alarmVariables);
						}
						// count active alarm
						++i;

						// show current alarm
						alarm = new AlarmVariablesView(key, alarmVariables);

						alarm.SetState(value);
						alarms.add(alarm);
					}
				}
			}
		}

		// The order of the alarms follows HashMap iteration, not the order of registration.
		if (allVariablesBound) {
			activeAlarmsBlock.SetCountRows(i, globalContext);

			activeAlarmsBlock.SetActiveAlarms(alarms
					.toArray(new IAlarmMetaObjectStub3[0]), globalContext);
		} else {
			// When any variable is unbound, the block gets null and the row count keeps its
			// previous value.
			activeAlarmsBlock.SetActiveAlarms(null, globalContext);
		}

		// The active block is handed back on every cycle, whether or not all variables were bound.
		param.Set_alarmdatablock(activeAlarmsBlock);
	}

	private void updateAlarmDataItem(IVisuStructAlarmTableElementCallParam3 param,
			IGlobalContext globalContext) {

		IAlarmMetaObjectStub3 stub = param.Get_alarmmetaobjectstub();
		short dataType = param.Get_itypeofdata();

		// Rebuilt from the stub's id and group; metaByKey finds an entry only when both match a
		// key made in registerVariables.
		AlarmKey key = new AlarmKey(stub, globalContext);
		Alarm meta = null;
		// Priority stays 0 and the class id stays empty when the alarm class cannot be found.
		short priority = 0;
		String alarmClassId = "";

		meta = metaByKey.get(key);

		if (null != meta) {

			AlarmClass alarmClass = findAlarmClass(meta);

			if (null != alarmClass) {
				priority = alarmClass.getPriority();

				alarmClassId = alarmClass.getNode().getName();
			}

			short value = stub.GetState(globalContext);

			// Data type 1 sets display options, 3 the formatted text, 4 the priority and 5 the
			// class name; 0, 2 and unlisted values write nothing.
			switch (dataType) {

			case 0:
				break;
			case 1:
				// alarmClass may be null here if it could not be found; no display options are
				// passed then.
				if (null != alarmClass) {
					applyDisplayOptions(param, alarmClass, value, globalContext);
				} else {
					param.Set_pdisplayoptions(null);
				}
				break;
			case 2:
				break;

			case 3:
				// The alarm variable text is passed as an empty string.
				formatAlarmText(param, stub, meta.getId(), alarmClass, value, priority, "",
						alarmClassId, globalContext);
				break;
			case 4:
				// The priority is written as decimal text; priority 7 becomes the chars '7' and
				// NUL.
				param.Set_pstdata(toNulTerminatedChars(new Short(priority)
						.toString()));

				break;
			case 5:
				param.Set_pstdata(toNulTerminatedChars(alarmClassId));
				break;
			}
		} else {
			// An alarm without metadata gets null data.
			param.Set_pstdata(null);
		}
	}

	private void createDataBlocks(IGlobalContext globalContext) {
		// The instance names select the generated function blocks; a block that does not implement
		// IAlarmDataBlock2 leaves its field unchanged, which is null on the first initialisation.
		IGenericSetterProvider alarmsBlock = visualisation
				.getAssemblyFactory()
				.CreateInstance("VisuFbActiveAlarmsDataBlock", globalContext);

		if (alarmsBlock instanceof IAlarmDataBlock2) {
			activeAlarmsBlock = (IAlarmDataBlock2) alarmsBlock;
		}

		alarmsBlock = visualisation.getAssemblyFactory().CreateInstance(
				"VisuFbAlarmStorageDataBlock", globalContext);

		if (alarmsBlock instanceof IAlarmDataBlock2) {
			storageBlock = (IAlarmDataBlock2) alarmsBlock;
		}
	}

	private void resolveInterfaces(IGlobalContext context) {
		// Each interface is checked on its own and reported if missing; a field is set only when
		// its check matches.
		if (null != visualisation) {
			if (visualisation.getAssemblyFactory() instanceof IGeneratedAlarmTableAssemblyObjectFactory2) {
				// While objectFactory is null, applyDisplayOptions and formatAlarmText skip their
				// work.
				this.objectFactory = (IGeneratedAlarmTableAssemblyObjectFactory2) visualisation
						.getAssemblyFactory();
			} else {
				reportMissingComponent("AssemblyObjectFactory",
						"IGeneratedAlarmTableAssemblyObjectFactory2");
			}

			if (context instanceof IVisuGlobalContextAlarmTableAccess2) {
				this.globalAccess = (IVisuGlobalContextAlarmTableAccess2) context;
			} else {
				reportMissingComponent("globalContext",
						"IVisuGlobalContextAlarmTableAccess");
			}

			if (visualisation.getVisualization().getExternalMethods() instanceof IRequiredExternalMethods3) {
				externalMethods = (IRequiredExternalMethods3) visualisation
						.getVisualization().getExternalMethods();
			} else {
				reportMissingComponent(
						"this._initParams.VisualizationInstance.ExternalMethods",
						"IRequiredExternalMethods3");
			}
		}
	}

	/**
	 * An AlarmFailure is reported with the alarm id and turned into a null result, which callers
	 * treat as no class.
	 */
	protected final AlarmClass findAlarmClass(Alarm alarm) {
		AlarmClass result = null;
		try {
			result = alarm.getAlarmClass(visualisation.getFlags());
		} catch (AlarmFailure e) {
			reportError(String.format(ErrorMessages.alarmClassForIdNotFound(), alarm.getId()));
		}
		return result;
	}

	/**
	 * Appends a NUL terminator to the given string unless it already ends
	 * with one.
	 */
	private String appendTerminator(String message) {
		// The check avoids a second terminator: "abc" becomes four chars ending in NUL, and a text
		// already ending in NUL is kept as it is.
		if (!message.endsWith(NUL_TERMINATOR)) {
			message += NUL_TERMINATOR;
		}
		return message;
	}

	private char[] toNulTerminatedChars(String message) {
		message = appendTerminator(message);
		return message.toCharArray();
	}

	/**
	 * Creates a char buffer holding the message pattern "MESSAGE".
	 */
	private ICharBufferString createMessageBuffer(IGlobalContext globalContext) {
		// The buffer is created empty and then bound to a 1000-char array whose first 8 chars hold
		// MESSAGE and its terminator; the rest stays zero.
		ICharBufferString result = this.objectFactory
				.CreateICharBufferString(0, 0, globalContext);

		char[] messageBuffer = new char[BUFFER_SIZE];
		char[] message = toNulTerminatedChars("MESSAGE");
		System.arraycopy(message, 0, messageBuffer, 0, message.length);

		result.InitConverted(messageBuffer, messageBuffer.length, globalContext);

		return result;
	}

	private void applyDisplayOptions(IVisuStructAlarmTableElementCallParam3 param,
			AlarmClass alarmClass, short value, IGlobalContext globalContext) {

		// The options are chosen for the alarm's current state, converted from the numeric state
		// value.
		DisplayOptions displayOptions = alarmClass.getDisplayOptions(_3S.CoDeSys.alarm.AlarmState
				.fromValue(value));

		if (null == displayOptions) {
			param.Set_pdisplayoptions(null);
		} else if (null != objectFactory) {

			String imageId;
			IVisuStructAlarmDisplayOptions alarmDisplayOptions;

			alarmDisplayOptions = objectFactory
					.CreateIVisuStructAlarmDisplayOptions(globalContext);

			param.Set_pdisplayoptions(alarmDisplayOptions);

			// Font settings are written only when a font name is given; the size is narrowed to
			// short through int.
			if (!Strings.isNullOrEmpty(displayOptions.getName())) {
				alarmDisplayOptions.Set_fontname(displayOptions.getName());
				alarmDisplayOptions.Set_fontheight((short) (int) displayOptions
						.getSize());
				alarmDisplayOptions.Set_fontflags(displayOptions.getStyle()
						.getValue());
				alarmDisplayOptions.Set_fontcolor(displayOptions.getColor()
						.getMillis());
			}

			if (null != displayOptions.getBackground()) {
				alarmDisplayOptions.Set_backgroundcolor(displayOptions
						.getBackground().getColor().getMillis());
			}

			// The transparency flag is written along with the image; a transparent image without a
			// transparent color gets an error instead of a color.
			if (!Strings.isNullOrEmpty(displayOptions.getBitmapId())) {
				imageId = displayOptions.getBitmapId();
				alarmDisplayOptions.Set_stimageid(imageId);

				alarmDisplayOptions.Set_btransparent(displayOptions
						.isTransparent());
				if (displayOptions.isTransparent()) {
					if (null == displayOptions.getTransparentColor()) {
						reportError(ErrorMessages.noTransparentColor());
					} else {
						alarmDisplayOptions.Set_transparentcolor(displayOptions
								.getTransparentColor().getColor().getMillis());
					}
				}
			}

		}
	}

	private void formatAlarmText(IVisuStructAlarmTableElementCallParam3 param,
			IAlarmMetaObjectStub3 stub, String Id, AlarmClass alarmClass,
			short value, short priority, String alarmVar, String alarmClassId,
			IGlobalContext globalContext) {

		String alarmGroup;

		// char buffer for variable text parts
		ICharBufferString parameterBuffer;
		// char buffer used as message pattern

		ICharBufferString patternBuffer;

		String message = "";
		char[] textBuffer;

		long timestamp;

		ITypedValue currentValue;
		ITypedValue triggerValue;
		ITypedValue latchVar1Value;
		ITypedValue latchVar2Value;

		TextTableApi textList = null;

		if (null != objectFactory) {

			// This array backs the parameter buffer that receives the formatted text; the variable
			// is later reused for the message chars.
			textBuffer = new char[BUFFER_SIZE];

			parameterBuffer = objectFactory.CreateICharBufferString(0, 0,
					globalContext);

			parameterBuffer.InitConverted(textBuffer, textBuffer.length,
					globalContext);

			// The pattern buffer holds MESSAGE, which the placeholder replacement uses as the
			// pattern to fill.
			patternBuffer = createMessageBuffer(globalContext);

			// retrieve text from textlist
			alarmGroup = stub.GetAlarmGroup(globalContext);

			textList = textsByGroup.get(alarmGroup);

			// Without a text list for the group or without external methods, the message stays
			// empty.
			if (null != textList && null != externalMethods) {
				// The text is looked up by alarm id in the current dynamic text language.
				message = textList.lookup(Id, externalMethods
						.DynamicTextGetCurrentLanguage());
			}

			// A message that itself contains MESSAGE is rejected: the struct gets the unknown-text
			// message, and an error is logged with timestamp 0.
			if (message.contains("MESSAGE")) {
				param
						.Set_pstdata(toNulTerminatedChars(ErrorMessages
								.unknownMessageText()));

				visualisation
						.getMessageManager()
						.AddError(
								String.format(
										ErrorMessages
												.alarmInvalidMessagePlaceholder(),
										Id, alarmGroup),
								0);
			} else {

				textBuffer = toNulTerminatedChars(message);

				timestamp = stub.GetTimestampLast(globalContext);

				currentValue = stub.GetCurrentValue(globalContext);
				triggerValue = stub.GetTriggerValue(globalContext);
				latchVar1Value = stub.GetLatchVar1Value(globalContext);
				latchVar2Value = stub.GetLatchVar2Value(globalContext);

				// Fills the parameter buffer from the pattern, the message text, the state, the
				// priority, the class and the stub's timestamp and values.
				globalAccess.ReplaceAlarmPlaceholders(patternBuffer,
						parameterBuffer, timestamp, textBuffer, value,
						alarmVar, priority, alarmClassId, Id, currentValue,
						triggerValue, latchVar1Value, latchVar2Value,
						globalContext);

				// The result is read back as a wide string from the buffer the replacement wrote.
				param
						.Set_pstdata(parameterBuffer
								.AsWString(globalContext));
			}
		}
	}

	protected void reset() {
		// hook for subclasses; does nothing by default
	}

	/**
	 * Used to map AlarmVariables to their alarm in the AlarmConfiguration.
	 * 
	 */
	private static class AlarmItem {

		/**
		 * The generated element path, such as Arr[3]^, with no member appended yet.
		 */
		private String path;

		private AlarmGroupView alarmVar;

		private Alarm meta;

		/**
		 * Position of the alarm in its group's getAlarms array, which also serves as the AlarmKey
		 * id.
		 */
		private int index;

		/**
		 * Bundles the alarm's generated path, its alarm group variable, the
		 * alarm and its index within the group.
		 */
		public AlarmItem(String path, AlarmGroupView alarmVar, Alarm meta, int index) {

			this.path = path;
			this.alarmVar = alarmVar;
			this.meta = meta;
			this.index = index;
		}

		public final String getPath() {
			return path;
		}

		public final AlarmGroupView getAlarmVar() {
			return alarmVar;
		}

		public final Alarm getMeta() {
			return meta;
		}

		public final int getIndex() {
			return index;
		}

		/**
		 * The hash comes from the path; equals is not overridden, so equality stays identity.
		 */
		@Override
		public int hashCode() {
			if (path.equals(null)) {
				return 0;
			}
			return path.hashCode();
		}
	}
}
