package _3S.CoDeSys.VisuGenerated.adapter;

import _3S.CoDeSys.ConvertedIECCode.IEnumValueLookup;
import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.VisuGenerated.runtime.VisualisationParameters;
import _3S.CoDeSys.VisuGenerated.IGeneratedVisualizationInstance;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.VisuClientContext;
import app.core.ComponentId;

/** implementation of the context object for generated code.
 */
public final class ElementContext implements VisuClientContext {

    /** ctor - create instance.
     * @param toHost shared data and resources
     * @param ivi access to the (shared) code instances
     */
    public ElementContext(VisualisationParameters toHost, IVisualisationIEC ivi) {
        // The host is read on every call, so instance, component id and factories always reflect
        // its current state.
        host = toHost;
        visualisation = ivi;
    }

    /** get the component id of the host. */
    @Override
    public ComponentId getMainProcessor() {
        return host.getMainProcessor();
    }

    /** get the visualisation instance.
     * @return the visualisation object (or <code>null</code>)
     */
    @Override
    public IGeneratedVisualizationInstance getVisualInstance() {
        return host.getVisuInstance();
    }

    /**
     * Null until setClientData is called; the value is not cleared between events.
     */
    @Override
    public IVisuStructClientData getClientData() {
        return clientData;
    }

    public void setClientData(IVisuStructClientData hldl) {
        clientData = hldl;
    }
    /** access to the code instances for the processor.
     * @return instances of IEC variables
     */
    @Override
    public IVisualisationIEC getVisualisation() {
        return visualisation;
    }

    /** get the visual element (if any).
     * @return the current element (if any)
     */
    @Override
    public IVisualElementIEC getVisualElement() {
        return element;
    }
    /**
     * The dispatcher sets this before every action run, possibly to null when no visual element is
     * known.
     */
    public void setElement(IVisualElementIEC ele) {
        element = ele;
    }

    /** get the data source descriptor.
     * @return the Element descriptor
     */
    @Override
    public ElementDescriptor getDataSource() {
        return currentElement;
    }
    /**
     * Holds the override element when one is set, otherwise the element resolved for the event.
     */
    public void setCurrentElement(ElementDescriptor elem) {
        currentElement = elem;
    }

    /** get the factory of assembly objects.
     * @return the factory
     */
    @Override
    public IGeneratedAssemblyObjectFactory getAssemblyFactory() {
        return host.getAssemblyFactory();
    }
    
    /** get the interface for enum value mangement.
     * @return the enum lookup
     */
    @Override
    public IEnumValueLookup getEnumLookup() {
        return host.getEnumLookup();
    }

    // the current visual element
    private IVisualElementIEC element;
    // semantics of the source element
    private ElementDescriptor currentElement;    
    // current visualisation
    private IVisualisationIEC visualisation;
    // host services
    private VisualisationParameters host = null;
    // optional client data parameter for input/message handler callbacks
    private IVisuStructClientData clientData;
}
