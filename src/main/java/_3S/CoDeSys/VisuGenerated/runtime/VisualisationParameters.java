package _3S.CoDeSys.VisuGenerated.runtime;

import app.core.ComponentId;
import _3S.CoDeSys.ConvertedIECCode.IEnumValueLookup;
import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IGeneratedElementObjectFactory;
import _3S.CoDeSys.VisuGenerated.IGeneratedVisualizationInstance;
import _3S.CoDeSys.VisuGenerated.IVisuGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;

/**
 * This class holds several aspects of the visualization context.
 * 
 *
 */
public final class VisualisationParameters implements VisuRuntimeContext
{
  private int depth;
  private int width;
  private ComponentId readAccess;
  private ComponentId writeAccess;
  private ComponentId listAccess;
  private IGeneratedVisualizationInstance instance;
  private IGeneratedElementObjectFactory    elementObjectFactory;
  private IGeneratedAssemblyObjectFactory   assemblyObjectFactory;
  private IEnumValueLookup                  enumValueLookup;
  private IGlobalContext                    globalContext;
  private IVisuOnlineManager                onlineManager;
  private IVisuMessageManager               messageManager;
  
  public VisualisationParameters(VisuRuntimeContext context)
  {
    // Every field gets a default before being copied from the context.
    this.depth                 = 0;
    this.width                 = 0;
    this.readAccess            = ComponentId.EMPTY;
    this.writeAccess           = ComponentId.EMPTY;
    this.listAccess            = ComponentId.EMPTY;
    this.instance              = null;
    this.elementObjectFactory  = null;
    this.assemblyObjectFactory = null;
    this.enumValueLookup       = null;
    this.globalContext         = null;
    this.onlineManager         = null;
    this.messageManager        = null;

    this.depth = context.getVisuIndex();
    this.width = context.getVisuCount();
    this.readAccess = context.getMainProcessor();
    // The init processor is stored in writeAccess and the main processor in readAccess, so the
    // getters return them under those names.
    this.writeAccess = context.getInitProcessor();
    this.listAccess = context.getCycleProcessor();
    this.instance = context.getVisuInstance();
    this.elementObjectFactory = context.getElementFactory();
    this.assemblyObjectFactory = context.getAssemblyFactory();
    this.enumValueLookup = context.getEnumLookup();
    this.globalContext = context.getGlobalContext();
    this.onlineManager = context.getOnlineManager();
    this.messageManager = context.getMessageManager();
  }
  
  /**
   * @return Returns the depth.
   */
  @Override
  public int getVisuIndex() {
    return this.depth;
  }
  /**
   * @param depth The depth to set.
   */
  public void setDepth(int depth) {
    this.depth = depth;
  }
  /**
   * @return Returns the main processor.
   */
  @Override
  public ComponentId getMainProcessor() {
    return this.readAccess;
  }
  
  /**
   * @param processor The main processor to set.
   */
  public void setWriteAccess(ComponentId processor) {
    // Despite its name, this setter changes the processor returned by getMainProcessor, not
    // getInitProcessor.
    this.readAccess = processor;
  }
  
  /**
   * @return Returns the init processor.
   */
  @Override
  public ComponentId getInitProcessor() {
    return this.writeAccess;
  }
  /**
   * @return Returns the visualization instance.
   */
  @Override
  public IGeneratedVisualizationInstance getVisuInstance() {
    return this.instance;
  }
  /**
   * @return Returns the element object factory.
   */
  @Override
  public IGeneratedElementObjectFactory getElementFactory() {
    return this.elementObjectFactory;
  }
  /**
   * @return Returns the assembly object factory.
   */
  @Override
  public IGeneratedAssemblyObjectFactory getAssemblyFactory() {
    return this.assemblyObjectFactory;
  }
  
  /**
   * @return Returns the assembly object factory as visu assembly object factory.
   */
  public IVisuGeneratedAssemblyObjectFactory getAssemblyObjectFactory() {
    // The cast fails with ClassCastException when the factory is not an
    // IVisuGeneratedAssemblyObjectFactory.
    return ((IVisuGeneratedAssemblyObjectFactory)this.assemblyObjectFactory);
  }
  
  /**
   * @return Returns the enum value lookup.
   */
  @Override
  public IEnumValueLookup getEnumLookup() {
    return this.enumValueLookup;
  }
  /**
   * @return Returns the global context.
   */
  @Override
  public IGlobalContext getGlobalContext() {
    return this.globalContext;
  }
  /**
   * @return Returns the online manager.
   */
  @Override
  public IVisuOnlineManager getOnlineManager() {
    return this.onlineManager;
  }
  /**
   * @return Returns the message manager.
   */
  @Override
  public IVisuMessageManager getMessageManager() {
    return this.messageManager;
  }
  /**
   * @return Returns the width.
   */
  @Override
  public int getVisuCount() {
    return this.width;
  }
  /**
   * @param visuCount The visuCount to set.
   */
  public void setWidth(int visuCount) {
    this.width = visuCount;
  }
/**
 * @return Returns the cycle processor.
 */
@Override
public ComponentId getCycleProcessor() {
	return this.listAccess;
}
/**
 * @param processor The cycle processor to set.
 */
public void setListAccess(ComponentId processor) {
	this.listAccess = processor;
}
}
