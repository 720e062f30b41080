/*
 * Exposes a generated visualization instance's collaborators (event queue, global context,
 * external methods, visu manager and paint result), plus replaceable visualization data, a client
 * id and a cyclic entry point.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IGeneratedVisualizationInstance
{

public abstract IEventQueue getEventQueue();

public abstract IGlobalContext getGlobalContext();
public abstract IRequiredExternalMethods getExternalMethods();

public abstract IVisuManagerBase getVisuManager();

public abstract IGeneratedPaintResult getPaintResult(); 

public abstract IVisualizationData getVisualizationData();
public abstract void setVisualizationData(IVisualizationData data);

public abstract int getClientId();

public abstract void CyclicCall(); 
}
