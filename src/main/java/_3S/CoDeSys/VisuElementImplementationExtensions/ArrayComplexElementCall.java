/*
 * Handles element calls for an array element. On call type 0, it reads text, row and column
 * settings from the placed element's item list and writes them back to the element through its
 * generic setter. setContext must be called before the first type-0 call, because
 * initVisualElement reads visualization data from the context once and caches the result. The
 * Object-parameter ElementCall and setArguments do nothing.
 */
package _3S.CoDeSys.VisuElementImplementationExtensions;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.elements.ItemAccessor;
import _3S.CoDeSys.elements.PlacedElement;
import _3S.CoDeSys.VisuGenerated.ContextConsumer;
import _3S.CoDeSys.VisuGenerated.IComplexElementCall;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.IVisualElementIECGenericAccess;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext2;
import app.text.Holder;

import java.util.Hashtable;

public final class ArrayComplexElementCall implements IComplexElementCall, ContextConsumer {
    /**
     * These keys are compared against each item's timestamp to pick out the text, row and column
     * values; ROW_KEY, COLUMN_KEY and SET_TEXT_KEY also serve as keys in the table passed to
     * SetValuesGeneric.
     */
    private static final long TEXT_KEY = 102497268L;
    private static final long ROW_KEY = 3474540816L;
    private static final long COLUMN_KEY = 48782508L;
    private static final long SET_TEXT_KEY = 2700714660L;


    private boolean initialized = false;
    private ElementDescriptor visualElement = null;
    private VisuRuntimeContext2 visualContext;

    private void initVisualElement(IVisualElementIEC element) {
        // The lookup happens only once: if visualization data was null at that moment,
        // visualElement stays null and every later type-0 call does nothing.
        if (!this.initialized) {
            if (null != this.visualContext.getVisualizationData()) {
                this.visualElement = this.visualContext.getVisualizationData().GetVisualElem(element);
            }
            this.initialized = true;
        }        
    }

    @Override
    public boolean ElementCall(IVisualElementIEC element, IVisualisationIEC visualisation, long callType, IGlobalContext globalContext) {
        // Only call type 0 does any work, and every call returns true.
        if (0 == callType) {
            this.initVisualElement(element);
            if (this.visualElement instanceof PlacedElement && element instanceof IVisualElementIECGenericAccess) {
                ItemAccessor items = ((PlacedElement)this.visualElement).getElementFactory();

                // These defaults apply when no item carries the matching key; a later matching
                // item overwrites an earlier one.
                String text = ""; //$NON-NLS-1$
                int row = 0;
                int column = 0;
                for (int i=0; i < items.getCount(); i++) {
                    items.getItem(i).getTimestamp();
                    items.getItem(i).getValue();
                    if (items.getItem(i).getTimestamp() == TEXT_KEY) {
                        text = (String)items.getItem(i).getValue();
                    } else if (items.getItem(i).getTimestamp() == ROW_KEY) {
                        // The casts need the row and column items to hold Integer values, and any
                        // other type throws ClassCastException.
                        row = (Integer)items.getItem(i).getValue();
                    } else if (items.getItem(i).getTimestamp() == COLUMN_KEY) {
                        column = (Integer)items.getItem(i).getValue();
                    }
                }
                IVisualElementIECGenericAccess getter = (IVisualElementIECGenericAccess)(element instanceof IVisualElementIECGenericAccess ? element : null);
                Hashtable vals = new Hashtable();
                vals.put(ROW_KEY, (Integer)row);
                vals.put(COLUMN_KEY, column);
                vals.put(SET_TEXT_KEY, text);
                getter.SetValuesGeneric(vals);
            }
        }
        return true;
    }

    @Override
    public boolean ElementCall(IVisualElementIEC element, IVisualisationIEC visualisation, Object callParams, IGlobalContext globalContext) {
        return true;
    }

    @Override
    public void setArguments(Holder<Object[]> args) {
    }

    @Override
    public void setContext(VisuRuntimeContext2 context) {
        this.visualContext = context;
    }

}
