package _3S.CoDeSys.Visu.Actions;

import _3S.CoDeSys.StandInController;
import static org.junit.jupiter.api.Assertions.assertEquals;

import _3S.CoDeSys.expressions.ParsedExpression;
import _3S.CoDeSys.VisuGenerated.ValueBinding;
import _3S.CoDeSys.VisuGenerated.VisuFrameHandler;
import _3S.CoDeSys.VisuGenerated.Locators.ServiceAccess;
import _3S.CoDeSys.VisuGenerated.online.OnlineManagerTest;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.WebVisu.ResourceLoader;
import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.online.Watch;
import app.core.ComponentId;

import java.io.StringReader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An input action read from its XML and applied: the toggle writes a controller variable of the
 * stand-in through the online manager. ClientModeActionsTest runs the others by clicks in the client.
 */
class InputActionsTest
{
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

	/** The watch of a controller variable, read while it is not suspended (stop() ends the suspension, as OnlineVariable.Resume does). */
	private static Watch watch(String variable) throws Exception
	{
		Watch watch = ServiceAccess.resolve(new ParsedExpression(variable));
		watch.stop();
		StandInController.await(() -> ResultCode.Good == watch.getState());
		return watch;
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
}
