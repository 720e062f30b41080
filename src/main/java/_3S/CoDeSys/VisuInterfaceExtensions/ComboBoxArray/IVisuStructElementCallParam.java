/*
 * Sets the selected text of a combo box call as a char array.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.ComboBoxArray;

public interface IVisuStructElementCallParam {
    void Set_pstseltext(char[] selectedText);
}
