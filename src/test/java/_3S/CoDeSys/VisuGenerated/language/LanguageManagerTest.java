package _3S.CoDeSys.VisuGenerated.language;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import _3S.CoDeSys.WebVisu.ResourceLoader;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.core.online.RemoteFile;
import _3S.CoDeSys.visualization.WebVisuProject;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * The texts come from the project's text list "Texts" (file Texts.txt: header line, then
 * key;base text;one column per language), as TextTableProvider hands them out.
 */
class LanguageManagerTest
{
	@Test
	void setLanguageSwitchesTheTextsAndFallsBackToTheBaseText() throws Exception
	{
		String file = "ID;Default;en;de\nOK;Ok;Okay;Gut\nCancel;Cancel;Cancel;Abbrechen\nList;a$;b;a$;b;x$;y\n";
		WebVisuContext.loader = (RemoteFile) Proxy.newProxyInstance(RemoteFile.class.getClassLoader(),
				new Class<?>[] { RemoteFile.class },
				(proxy, method, args) -> "openStream".equals(method.getName())
						? new ByteArrayInputStream(file.getBytes("ISO-8859-1")) : null);
		WebVisuProject project = new WebVisuProject();
		// the text lists read the visual manager's settings through the renderer while the project loads
		WebVisuContext.renderer = project;
		new ResourceLoader(project).parse(new StringReader(
				"<WebVisualization><IVisualManagerObject/><Textlist Name=\"Texts\"/></WebVisualization>"));

		LanguageManager texts = new LanguageManager();
		assertNull(texts.GetLanguage());
		assertEquals("Ok", texts.GetText("Texts", "OK"));

		texts.SetLanguage("de");
		assertEquals("de", texts.GetLanguage());
		assertEquals("Gut", texts.GetText("Texts", "OK"));
		assertEquals("Abbrechen", texts.GetText("Texts", "Cancel"));
		// an escaped ';' belongs to the text
		assertEquals("x;y", texts.GetText("Texts", "List"));

		texts.SetLanguage("en");
		assertEquals("Okay", texts.GetText("Texts", "OK"));
		// a language without a column falls back to the base text; an unknown key gives ""
		texts.SetLanguage("fr");
		assertEquals("Ok", texts.GetText("Texts", "OK"));
		assertEquals("", texts.GetText("Texts", "Missing"));
	}
}
