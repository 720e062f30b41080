package _3S.CoDeSys.Visu.Actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import _3S.CoDeSys.C.ParsedExpression;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IVisuGlobalContextProxy;
import _3S.CoDeSys.VisuGenerated.ValueBinding;
import _3S.CoDeSys.VisuGenerated.VisuClientContext;
import _3S.CoDeSys.VisuGenerated.VisuFrameHandler;
import _3S.CoDeSys.VisuGenerated.Locators.ServiceAccess;
import _3S.CoDeSys.VisuGenerated.online.OnlineManagerTest;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.WebVisu.ResourceLoader;
import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.online.Watch;
import app.core.ComponentId;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Input actions read from their XML and applied: the toggle writes a controller variable of the
 * stand-in through the online manager; the others act on the generated visualization runtime, stood
 * in for by proxies that record every call.
 */
class InputActionsTest
{
	private final List<String> calls = new ArrayList<String>();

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

	/** A recording stand-in: interface results are further stand-ins, enum values are 1. */
	private Object standIn(Class<?>... types)
	{
		return Proxy.newProxyInstance(getClass().getClassLoader(), types, (proxy, method, args) -> {
			calls.add(method.getName() + (null == args || 0 == args.length || !(args[0] instanceof String) ? "" : "(" + args[0] + ")"));
			Class<?> result = method.getReturnType();
			if (result == IGlobalContext.class)
				return standIn(IGlobalContext.class, IVisuGlobalContextProxy.class);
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
		Watch flag = ServiceAccess.resolve(new ParsedExpression("flag"));
		// a watch is read while it is not suspended: stop() ends the suspension (as OnlineVariable.Resume does)
		flag.stop();
		OnlineManagerTest.await(() -> ResultCode.Good == flag.getState());
		assertEquals(Boolean.FALSE, flag.getValue());
		frames[0].setDescriptor(flag);
		toggle.applyFrames(null, frames, null, OnlineManagerTest.manager());
		OnlineManagerTest.await(() -> Boolean.TRUE.equals(flag.getValue()));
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
}
