package _3S.CoDeSys.VisuGenerated.Elements.Adapters;

import app.core.ComponentId;
import _3S.CoDeSys.VisuGenerated.VisualisationProvider;
import _3S.CoDeSys.VisuGenerated.runtime.VisualisationParameters;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.VisuDialogHost;
import _3S.CoDeSys.VisuGenerated.VisuContext;
import _3S.CoDeSys.VisuGenerated.VisuCallbacks;
import _3S.CoDeSys.VisuGenerated.VisuOnlineAccess;
import _3S.CoDeSys.VisuGenerated.VisuEntries;

/**
 * Creates arrays of visualisations and fills them with visualisations built from copied
 * parameters.
 */
public final class ElementInstanceFactory implements VisuCallbacks {

 private VisualisationProvider creator = null;
 private VisualisationParameters source = null;
 
 public ElementInstanceFactory() {
  
 }
 
 @Override
 public void attach(VisualisationProvider creator2,
  VisuRuntimeContext source2) {
  creator = creator2;
  // The context must be visualisation parameters, or this cast throws.
  source = (VisualisationParameters)source2;
 }

 public static ElementInstanceFactory create(VisualisationProvider creator2,
  VisualisationParameters visp)
  {
   ElementInstanceFactory re = new ElementInstanceFactory();
   re.attach(creator2, visp);
   return re;
   }
 @Override
 public Object getValue(int size) {
  return new IVisualisationIEC[(int)size];
 }

 @Override
 public void setValue(Object target, int index, Object value) {
  ((IVisualisationIEC[])target)[(int)index] = (IVisualisationIEC)value;
 }

 /**
  * Each entry gets its own copy of the parameters with the given writer and width; the shared
  * source is not changed.
  */
 @Override
 public Object lookup(Object target, int index,
  int width, ComponentId cnSource, String wmHost) {
  VisualisationParameters vpNew = new VisualisationParameters(source);
  vpNew.setWriteAccess(cnSource);
  vpNew.setWidth(width);
  // Whenever the project handle of the entry differs from that of the scope, the cycle
  // processor is reset to the empty id.
  if (vpNew.getVisuCount() != vpNew.getVisuIndex())
   {
    vpNew.setListAccess(ComponentId.EMPTY);
    }
  IVisualisationIEC em = creator.getVisualisation(vpNew);
  ((IVisualisationIEC[])target)[(int)index] = em;
  return em;
 }

 @Override
 public void bindVisualization(IVisualisationIEC source,
  Object elementGeneric, VisuEntries elementErrors) {
  // Binds only when both sides are dialog hosts. The source is then cast to a visualisation
  // context, whose root frame applies the interface values of the entries to the embedded
  // visualisation, and the entries to online access, so other types throw here.
  if (elementGeneric instanceof VisuDialogHost
   && source instanceof VisuDialogHost)
   {
    VisuDialogHost elementErrors2 = (VisuDialogHost)elementGeneric;
    elementErrors2.setOnlineAccess((VisuOnlineAccess)((VisuContext)source)
     .bindExpression((VisuOnlineAccess)(elementErrors), (IVisualisationIEC)elementErrors2));
    }
  }

}
