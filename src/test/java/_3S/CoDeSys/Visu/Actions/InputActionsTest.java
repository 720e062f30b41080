package _3S.CoDeSys.Visu.Actions;

import _3S.CoDeSys.StandInController;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import _3S.CoDeSys.C.ExpressionResolver;
import _3S.CoDeSys.C.ParsedExpression;
import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.FrameElementLocator;
import _3S.CoDeSys.VisuGenerated.IVisuGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.VisuGenerated.IVisuGlobalContextProxy;
import _3S.CoDeSys.VisuGenerated.IVisualisationDialogIEC;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.ValueBinding;
import _3S.CoDeSys.VisuGenerated.VisuClientContext;
import _3S.CoDeSys.VisuGenerated.VisuContext;
import _3S.CoDeSys.VisuGenerated.VisuFrameHandler;
import _3S.CoDeSys.VisuGenerated.Locators.ServiceAccess;
import _3S.CoDeSys.VisuGenerated.online.OnlineManagerTest;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.WebVisu.ResourceFiles;
import _3S.CoDeSys.WebVisu.ResourceLoader;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.core.online.RemoteFile;
import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.visualization.VisualizationRoot;
import app.core.ComponentId;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Input actions read from their XML and applied: the toggle writes a controller variable of the
 * stand-in through the online manager; the others act on the generated visualization runtime, stood
 * in for by proxies that record every call.
 */
class InputActionsTest
{
	/** The other views the runtime's objects have beside the type a call returns. */
	private static final Map<Class<?>, Class<?>[]> VIEWS = Map.of(
			IGlobalContext.class, new Class<?>[] { IGlobalContext.class, IVisuGlobalContextProxy.class },
			IVisualisationIEC.class, new Class<?>[] { IVisualisationIEC.class, FrameElementLocator.class, ExpressionResolver.class },
			IVisualisationDialogIEC.class, new Class<?>[] { IVisualisationDialogIEC.class, VisuContext.class },
			IGeneratedAssemblyObjectFactory.class, new Class<?>[] { IGeneratedAssemblyObjectFactory.class, IVisuGeneratedAssemblyObjectFactory.class });

	private final List<String> calls = new ArrayList<String>();
	/** The arguments of the last call recorded under each entry of calls. */
	private final Map<String, Object[]> arguments = new HashMap<String, Object[]>();

	@BeforeAll
	static void start() throws Exception
	{
		OnlineManagerTest.start();
	}

	private static VisuFrameHandler action(String name, String xml) throws Exception
	{
		VisuFrameHandler action = (VisuFrameHandler) InputActionFactory.getInstance().createAction(name);
		new ResourceLoader((ElementHandler) action).parse(new StringReader("<IInputAction>" + xml + "</IInputAction>"));
		return action;
	}

	/** Names each visualization that loaded() reads anew, as the loader keeps what it read by name. */
	private static int loads = 0;

	/**
	 * An action read as part of a visualization (whose variable list declares the variables and
	 * expressions given), so that its ExpressionId attributes name expressions of that list.
	 */
	private static VisuFrameHandler loaded(String action, String xml, String variables, String expressions)
	{
		String name = "actions" + ++loads;
		String visu = "<Visualization><IVisualObject><VarList>" + name + ".varlist.cwv</VarList><VisualElemList><IVisualElem>"
				+ "<Id>0</Id><TypeName>VisuElemRectangle</TypeName><ElementName>GenElemInst_1</ElementName><InputConfiguration>"
				+ "<IInputEvent><MethodName>ExecuteMouseClick</MethodName><IInputAction Name=\"" + action + "\">" + xml
				+ "</IInputAction></IInputEvent></InputConfiguration></IVisualElem></VisualElemList></IVisualObject></Visualization>";
		String varlist = "<Program><Varlist>" + variables + "</Varlist><Expressions>" + expressions + "</Expressions></Program>";
		RemoteFile controller = WebVisuContext.loader;
		WebVisuContext.loader = (RemoteFile) Proxy.newProxyInstance(InputActionsTest.class.getClassLoader(), new Class<?>[] { RemoteFile.class },
				(proxy, method, args) -> "openStream".equals(method.getName())
						? new ByteArrayInputStream(ResourceFiles.encode(args[0].equals(name + ".cwv") ? visu : varlist))
						: method.invoke(controller, args));
		try
		{
			VisualizationRoot root = new VisualizationRoot();
			ResourceLoader.loadResource(name + ".cwv", root);
			return (VisuFrameHandler) root.getVisualObjectHolder().getVisual().getElementAt(0).getEditor().getComponents()[0].getEvents()[0];
		}
		finally
		{
			WebVisuContext.loader = controller;
		}
	}

	/** The watch of a controller variable, read while it is not suspended (stop() ends the suspension, as OnlineVariable.Resume does). */
	private static Watch watch(String variable) throws Exception
	{
		Watch watch = ServiceAccess.resolve(new ParsedExpression(variable));
		watch.stop();
		StandInController.await(() -> ResultCode.Good == watch.getState());
		return watch;
	}

	/**
	 * A recording stand-in: interface results are further stand-ins, enum values are 1, a
	 * visualisation resolves no variable itself (they come from the watch manager) and the generated
	 * code's arrays are arrays of the interface of their type.
	 */
	private Object standIn(Class<?>... types)
	{
		return Proxy.newProxyInstance(getClass().getClassLoader(), types, (proxy, method, args) -> {
			String call = method.getName() + (null == args || 0 == args.length || !(args[0] instanceof String) ? "" : "(" + args[0] + ")");
			calls.add(call);
			arguments.put(call, args);
			Class<?> result = method.getReturnType();
			if ("resolveValue".equals(method.getName()))
				return null;
			if ("CreateArray".equals(method.getName()))
				return Array.newInstance(Class.forName("_3S.CoDeSys.VisuGenerated.I" + args[0]), (Integer) args[1]);
			if (VIEWS.containsKey(result))
				return standIn(VIEWS.get(result));
			if (result.isInterface())
				return standIn(result);
			if ("GetEnumValue".equals(method.getName()))
				return Short.valueOf((short) 1);
			if (result == String.class)
				return "";
			if (result == boolean.class)
				return false;
			if (result.isPrimitive() && result != void.class)
				return result == long.class ? (Object) 0L : result == int.class ? (Object) 0 : (Object) (short) 0;
			return null;
		});
	}

	@Test
	void toggleWritesTheNegatedValueThroughTheOnlineManager() throws Exception
	{
		VisuFrameHandler toggle = action("ToggleVarInputAction", "<Variable>flag</Variable>");
		ValueBinding[] frames = toggle.buildFrames(null, null, ComponentId.EMPTY);
		assertEquals("flag", frames[0].getName());
		Watch flag = watch("flag");
		assertEquals(Boolean.FALSE, flag.getValue());
		frames[0].setDescriptor(flag);
		toggle.applyFrames(null, frames, null, OnlineManagerTest.manager());
		StandInController.await(() -> Boolean.TRUE.equals(flag.getValue()));
	}

	@Test
	void dialogLanguageAndVisuActionsCallTheRuntime() throws Exception
	{
		VisuClientContext client = (VisuClientContext) standIn(VisuClientContext.class);

		VisuFrameHandler close = action("InputCloseDialogAction", "<Dialog>Confirm</Dialog><Result>OK</Result>");
		close.applyFrames(client, close.buildFrames(null, null, ComponentId.EMPTY), null, OnlineManagerTest.manager());
		assertTrue(calls.contains("GetDialog(Confirm)"));
		assertTrue(calls.contains("SetResult"));
		assertTrue(calls.contains("CloseDialog"));

		VisuFrameHandler language = action("ChangeLanguageInputAction", "<Language>de</Language>");
		language.applyFrames(client, new ValueBinding[0], null, OnlineManagerTest.manager());
		assertTrue(calls.contains("Set_currentlanguage(de\0)"));
		assertTrue(calls.contains("Visu_FctSetByteFlag"));

		VisuFrameHandler next = action("ChangeVisuInputAction", "<Type>Next</Type>");
		next.applyFrames(client, new ValueBinding[0], null, OnlineManagerTest.manager());
		assertTrue(calls.contains("NextMainVisu"));
	}

	@Test
	void writeValueOpensTheInputDialogWithTheControllersValue() throws Exception
	{
		VisuFrameHandler write = action("InputBoxInputAction", "<Variable>setpoint</Variable><InputType>VisuDialogs.Numpad</InputType>");
		ValueBinding[] frames = write.buildFrames(null, null, ComponentId.EMPTY);
		assertEquals("setpoint", frames[0].getName());
		frames[0].setDescriptor(watch("setpoint"));
		write.applyFrames((VisuClientContext) standIn(VisuClientContext.class), frames, null, OnlineManagerTest.manager());

		assertEquals("setpoint", arguments.get("SetVariables")[1]);
		assertEquals("100", arguments.get("SetValue(stVariableValue)")[1]);
		assertTrue(calls.contains("GetDialog(VisuDialogs.Numpad)"));
		assertTrue(calls.contains("OpenDialog"));
	}

	@Test
	void openDialogPassesItsParametersAndAsksForTheResults() throws Exception
	{
		VisuFrameHandler open = action("InputOpenDialogAction", "<Dialog>VisuDialogs.DLG_SETPOINT</Dialog>"
				+ "<ResultValues><ResultValue Value=\"1\"/></ResultValues><Parameters><Parameter>"
				+ "<IVisualInterfaceVariable Name=\"pSetpoint\" IECType=\"INT\" VariableType=\"111\"/>"
				+ "<ParameterValue Value=\"setpoint\"/></Parameter></Parameters>");
		ValueBinding[] frames = open.buildFrames(null, null, ComponentId.EMPTY);
		assertEquals("setpoint", frames[0].getName());
		frames[0].setDescriptor(watch("setpoint"));
		open.applyFrames((VisuClientContext) standIn(VisuClientContext.class), frames, null, OnlineManagerTest.manager());

		assertEquals(100, ((Number) arguments.get("SetValue(psetpoint)")[1]).intValue());
		assertTrue(calls.contains("SetDialogInterface"));
		// the in-out parameter is written back for the result OK (1), flag 1 << 1
		assertEquals(1, ((Object[]) arguments.get("Set_arrinfo")[0]).length);
		assertEquals(2L, arguments.get("Set_dwwriteoutputflags")[0]);
		assertTrue(calls.contains("OpenDialog2"));
	}

	@Test
	void switchFrameSelectsTheVisualizationLocallyOrThroughTheFrameManager() throws Exception
	{
		VisuClientContext client = (VisuClientContext) standIn(VisuClientContext.class);
		VisuFrameHandler local = loaded("FrameSelectionChangeInputAction", "<ConfigurationType>Locally</ConfigurationType>"
				+ "<FrameElement>{A1B2C3D4-0009-4000-8000-000000000009}</FrameElement><Index>2</Index>", "", "");
		local.applyFrames(client, local.buildFrames(null, null, ComponentId.EMPTY), null, OnlineManagerTest.manager());
		assertEquals(new ComponentId("{A1B2C3D4-0009-4000-8000-000000000009}"), arguments.get("findFrameElement")[0]);
		assertEquals((short) 2, arguments.get("SetVisuIndex")[1]);

		VisuFrameHandler global = loaded("FrameSelectionChangeInputAction", "<ConfigurationType>Globally</ConfigurationType>"
				+ "<Assign ExpressionId=\"1\"/><Index ExpressionId=\"2\"/>", "",
				"<Expression Id=\"1\"><Literal Value=\"Frame2\" Type=\"String\"/></Expression>"
				+ "<Expression Id=\"2\"><Literal Value=\"3\" Type=\"int\"/></Expression>");
		global.applyFrames(client, global.buildFrames(null, null, ComponentId.EMPTY), null, OnlineManagerTest.manager());
		assertEquals((short) 3, arguments.get("SwitchToVisu(Frame2)")[2]);
	}

	@Test
	void stCodeAssignsAControllerVariableThroughTheOnlineManager() throws Exception
	{
		// the variable list declares "target" at area 1 offset 16 of the stand-in (10 at the start)
		VisuFrameHandler code = loaded("STSnippetInputAction", "<IAssignmentExpression LValue=\"target\"><RValue ExpressionId=\"1\"/></IAssignmentExpression>",
				"<Var Name=\"target\" Type=\"short\" IECType=\"INT\"><IAbsoluteAddressInfo Area=\"1\" Offset=\"16\" BitOffset=\"255\" Size=\"2\"/></Var>",
				"<Expression Id=\"1\" TypeClass=\"8\"><Literal Value=\"40\" Type=\"int\"/><Literal Value=\"2\" Type=\"int\"/>"
				+ "<Operator Operator=\"Add\" CountOperands=\"2\"/></Expression>");
		ValueBinding[] frames = code.buildFrames(null, null, ComponentId.EMPTY);
		assertEquals("target", frames[0].getName());
		Watch target = watch("target");
		assertEquals(10, ((Number) target.getValue()).intValue());
		frames[0].setDescriptor(target);
		code.applyFrames((VisuClientContext) standIn(VisuClientContext.class), frames, null, OnlineManagerTest.manager());
		StandInController.await(() -> 42 == ((Number) target.getValue()).intValue());
	}
}
