package _3S.CoDeSys.VisuGenerated.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.core.ComponentId;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.EmptyStackException;

import org.junit.jupiter.api.Test;

/**
 * The message manager logs through the registry's log sink (core.logging.ConsoleLogger): errors to
 * standard error, warnings to standard out.
 */
class MessageManagerTest
{
	@Test
	void errorsAndWarningsGoToTheSinkAndTheFilterDropsRepeats()
	{
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream oldErr = System.err;
		PrintStream oldOut = System.out;
		System.setErr(new PrintStream(err, true));
		System.setOut(new PrintStream(out, true));
		try
		{
			MessageManager messages = new MessageManager();
			messages.Initialize(1, ComponentId.EMPTY);
			messages.AddError("bad expression", 7L);
			messages.AddWarning("unknown parameter", 0L);
			messages.setFilter(true);
			messages.AddError("bad expression", 7L);
			messages.AddError("second error", 7L);
		}
		finally
		{
			System.setErr(oldErr);
			System.setOut(oldOut);
		}
		String nl = System.lineSeparator();
		assertEquals("bad expression" + nl + "second error" + nl, err.toString());
		assertEquals("unknown parameter" + nl, out.toString());
	}

	@Test
	void anErrorBeforeAnyScopeFails()
	{
		assertThrows(EmptyStackException.class, () -> new MessageManager().AddError("no scope", 0L));
	}
}
