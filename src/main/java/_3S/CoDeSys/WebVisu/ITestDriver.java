/*
 * Starts a test run of a numbered type inside an AWT panel.
 */
package _3S.CoDeSys.WebVisu;

import java.awt.Panel;

public interface ITestDriver
{
	void start (int type, Panel panel);
}
