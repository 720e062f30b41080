package _3S.CoDeSys.elements;

import _3S.CoDeSys.VisuGenerated.ElementAccess;
import _3S.CoDeSys.VisuGenerated.ExpressionEvaluator;
import _3S.CoDeSys.VisuGenerated.InputActionFactory;
import _3S.CoDeSys.VisuGenerated.TypeInfo;
import _3S.CoDeSys.VisuGenerated.VisuElementHandler;
import _3S.CoDeSys.VisuGenerated.VisuInstanceFactory;
import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.types.NamedTypeReference;

/**
 * Trï¿½gt die Ausdrï¿½cke der Werteknoten eines Elementes beim Elementhandler ein.
 */
public final class ExpressionCollector implements InputActionFactory {

    /**
     * Kontext, in dem der Ausdruck interpretiert wird.
     */
    private VisuElementHandler visuContext;

    /**
     * Wiederverwendete Typreferenz zur Auflï¿½sung von "ExactType".
     */
    private NamedTypeReference typeResolver;

    public ExpressionCollector() {
        // nichts
    }

    @Override
    public void registerInputAction(VisuInstanceFactory factory) {
        // The factory passed in must be a VisuElementHandler; any other implementation fails here
        // with a ClassCastException. This must run before createInputActionFor, which uses
        // visuContext.
        visuContext = (VisuElementHandler) factory;
    }

    /**
     * Prï¿½ft <code>container</code> auf enthaltene Ausdrï¿½cke und ruft
     * {@link VisuElementHandler#addElement}
     * fï¿½r sie auf.
     * 
     * @param container 
     *            Container, ï¿½ber dessen Knoten iteriert wird.
     * @param eaccess 
     *            Zugriff auf das zugeordnete Element.
     * @param evaluator 
     *            Objekt zur Auswertung von Ausdrï¿½cken.
     */
    @Override
    public void createInputActionFor(ElementContainer container, ElementAccess eaccess, ExpressionEvaluator evaluator) {
        // The container's elements must be a TypeNodeTree, otherwise the cast throws.
        VisuElement[] elements = ((TypeNodeTree) container.getElements()).getNodes();
        if (null != elements) {
            for (int i = 0; i < elements.length; i++) {
                // Nur Werteknoten, die Ausdrï¿½cke erlauben
                if (elements[i] instanceof ValueHolder && elements[i].getProperties().hasKey("ExpressionAllowed")) //$NON-NLS-1$
                {
                    ValueHolder valueHolder = (ValueHolder) elements[i];
                    Object value = valueHolder.getValue();
                    // Value holders without a value contribute no expression and are skipped
                    // silently.
                    if (null == value) {
                        continue;
                    }
                    String expression = value.toString();
                    // Default type is the abstract Any type, used when the node names no exact
                    // type.
                    TypeInfo typeSpec = visuContext.lookupElement(IecType.Any);
                    if (valueHolder.getProperties().hasKey("ExactType")) {
                        String typeName = valueHolder.getProperties().lookup("ExactType");
                        // One type reference is reused for every node, so its type name is
                        // overwritten on each pass; this is not reentrant.
                        NamedTypeReference typeRef = getTypeResolver();
                        typeRef.setTypeName(typeName);
                        DataType dataType = typeRef.getDataType();
                        // An exact type name that cannot be resolved yields a null type
                        // specification rather than falling back to Any.
                        if (null == dataType) {
                            typeSpec = null;
                        } else {
                            typeSpec = visuContext.lookupElement(dataType);
                        }
                    }
                    // Und jetzt eintragen...
                    visuContext.addElement(null, expression, typeSpec, eaccess, 0, 0, evaluator);
                }
            }
        }
    }

    /**
     * Liefert die Typreferenz und legt sie bei Bedarf an.
     * 
     * @return Typreferenz.
     */
    private NamedTypeReference getTypeResolver() {
        // Created lazily on first use, so elements without an "ExactType" property never allocate
        // it.
        if (null == typeResolver)
            typeResolver = new NamedTypeReference();
        return typeResolver;
    }

}
