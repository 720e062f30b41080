/*
 * Reads a language name from the parsed input configuration and, when the action runs, writes it
 * as the client's current language. The parser passes each closing tag to endElement, and the
 * buffered text of a Language tag becomes the stored language. applyFrames adds a terminating null
 * character, compares the result with the client's global data, and only on a difference stores it
 * and sets the FullRepaint bit in the client flags through the global context proxy. checkFrames
 * returns false and buildFrames returns null, so this action is never matched by coordinates and
 * builds no bindings.
 */
package _3S.CoDeSys.Visu.Actions;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.ShortWrapper;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.elements.InputAction;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.VisuGenerated.VisuFrameHandler;
import _3S.CoDeSys.VisuGenerated.VisuClientContext;
import _3S.CoDeSys.VisuGenerated.IIntegratedVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisuGlobalContextProxy;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisuStructGlobalClientData;
import _3S.CoDeSys.VisuGenerated.ValueBinding;
import _3S.CoDeSys.VisuGenerated.FeatureAvailability;
import _3S.CoDeSys.VisuGenerated.TextException;
import _3S.CoDeSys.VisuGenerated.ExpressionEvaluator;
import app.core.ComponentId;

import java.util.Stack;

final class LanguageChangeAction extends InputAction implements VisuFrameHandler {

    /**
     * Suffix der angehängt wird, wenn noch nicht vorhanden.
     */
    private final static String nullSuffix = new String(new char[] { 0 });

    /**
     * Name der neuen Sprache.
     */
    private String language;

    @Override
    public void endElement(String tagName, Stack<ElementHandler> stack) {
        // The buffered text is read only when the base class does not close this handler for the
        // tag.
        if (super.closeIfMatches(tagName, stack) == false) {
            String writtenText = buffer.toString();
            if (tagName.equalsIgnoreCase("Language")) //$NON-NLS-1$
            {
                this.language = writtenText;
            }
        }
    }

    /**
     * Diese Eingabe wird nie über Koordinaten ausgelöst.
     * 
     * @param event
     *            Elemente mit Koordinaten.
     * @return Immer false.
     */
    @Override
    public boolean checkFrames(ValueBinding[] event, ExpressionEvaluator evaluator) {
        return false;
    }

    /**
     * Stellt die konfigurierte Sprache ein und fordert bei einer Änderung ein vollständiges
     * Neuzeichnen an.
     * 
     * @param context
     *            Datenobjekt.
     * @param bindings
     *            Elemente mit Koordinaten
     */
    @Override
    public void applyFrames(VisuClientContext context, ValueBinding[] bindings,
            ExpressionEvaluator evaluator, IIntegratedVisuOnlineManager onlineManager) {
        // Sprache mit abschließendem Nullzeichen
        String tlanguage = this.language;
        // The stored language is compared in its null-terminated form. For example, "de" becomes
        // "de" plus the null character, and a value that already ends in it is kept as is.
        if (false == tlanguage.endsWith(nullSuffix)) {
            tlanguage = tlanguage + nullSuffix;
        }

        // Nur wenn der Wert geändert wurde...
        IVisuStructClientData clientData = context.getClientData();
        IVisuStructGlobalClientData globaldata = clientData.Get_globaldata();
        // A repeated apply with an unchanged language sets no flag, so it causes no extra repaint.
        if (false == tlanguage.equals(globaldata.Get_currentlanguage())) {
            globaldata.Set_currentlanguage(tlanguage);
            // Vollständiges Repaint nächsten Refresh
            IGlobalContext globalContext = context.getVisualInstance().getGlobalContext();
            // The language is stored before this check, so a context of the wrong type leaves the
            // new language set but raises no repaint flag.
            if (!(globalContext instanceof IVisuGlobalContextProxy)) {
                throw new TextException("Global context parameter is no IGlobalContextProxy"); //$NON-NLS-1$
            }
            IVisuGlobalContextProxy proxy = (IVisuGlobalContextProxy) globalContext;
            short tmp = clientData.Get_flags();
            // The flags are wrapped so that the proxy call can change them in place. Without the
            // write-back that follows, the new bit would be lost.
            ShortWrapper flags = new ShortWrapper(tmp);
            // The bit for FullRepaint is looked up by name in the Visu_StateFlags enumeration.
            Short value = (Short) context.getEnumLookup().GetEnumValue("Visu_StateFlags",
                    "FullRepaint");
            proxy.Visu_FctSetByteFlag(flags, value, globalContext);
            clientData.Set_flags(flags.value);
        }
    }

    @Override
    public ValueBinding[] buildFrames(ElementDescriptor element,
                                      ExpressionEvaluator evaluator,
                                      ComponentId type) {
        // This action contributes no value bindings.
        return null;
    }

    @Override
    public void refreshFrame(ElementDescriptor element, ExpressionEvaluator evaluator, ComponentId type) {
    }

    @Override
    public FeatureAvailability getFrameState() {
        return FeatureAvailability.Always;
    }

    @Override
    public String getFrameLabel() {
        return "Change the language"; //$NON-NLS-1$
    }

    @Override
    public String getFrameKey() {
        return ""; //$NON-NLS-1$
    }
}
