/*
 * Visual element that keeps a rectangle for a descriptor's bounds and the client data the runtime
 * assigns, and whose only drawing is a not-available marker. The tree builder creates it when the
 * factory returns no element. Each boolean method returns false, and the text, tooltip and
 * surrounding-rect getters return null. The generic-value, error and instance-creation hooks do
 * nothing.
 */
package _3S.CoDeSys.VisuGenerated.Elements;

import _3S.CoDeSys.VisuGenerated.Elements.Bounds;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.LongWrapper;
import _3S.CoDeSys.VisuGenerated.IVisuGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.VisuGenerated.IVisuGlobalContextProxy;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisuStructEvent;
import _3S.CoDeSys.VisuGenerated.IVisuStructFont;
import _3S.CoDeSys.VisuGenerated.IVisuStructPoint;
import _3S.CoDeSys.VisuGenerated.IVisuStructSimpleRectangle;
import _3S.CoDeSys.VisuGenerated.IVisu_StructElementInfo;
import _3S.CoDeSys.VisuGenerated.IVisualElementIECGenericAccess;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;

import java.util.Hashtable;

public final class PlaceholderElement implements IVisualElementIECGenericAccess {

 private IVisuStructSimpleRectangle pn = null;
 private IVisuStructClientData cd = null;
 
 /**
  * The rectangle runs from (x, y) to (x + width, y + height), so x 10 with width 50 gives
  * horizontal corners 10 and 60. Coordinates are cast to short, so values outside its range wrap.
  */
 public PlaceholderElement(Bounds bounds, IVisuGeneratedAssemblyObjectFactory f, IGlobalContext o)
  {
   pn =
    f.CreateIVisuStructSimpleRectangle(
     f.CreateIVisuStructPoint((short)(bounds.x), (short)(bounds.y), o),
     f.CreateIVisuStructPoint((short)(bounds.x + bounds.getWidth()),
      (short)(bounds.y + bounds.getHeight()), o), o);
   }

 @Override
 public IVisuStructClientData GetClientData(IGlobalContext o) {
  return cd;
 }

 @Override
 public boolean SetClientData(IVisuStructClientData cd2, IGlobalContext o) {
  // The data is stored although false is reported, because Paint needs it to draw.
  cd = cd2;
  return false;
 }

 @Override
 public boolean ContainsPoint(IVisuStructPoint pn, IGlobalContext o) {
  return false;
 }

 
 @Override
 public char[] GetText(IGlobalContext o) {
  return null;
 }

 @Override
 public boolean Paint(long pn, IGlobalContext o) {
  // Draws only when the context is a proxy and client data has been set. this.pn is needed because
  // the long parameter shadows the rectangle field.
  if (o instanceof IVisuGlobalContextProxy && null != cd)
   {
    ((IVisuGlobalContextProxy)o).VisuFctDrawElementNotAvailable(cd,
     this.pn, o);
    }
  return false;
 }

 @Override
 public boolean GetTextProperties(IVisuStructFont pn, LongWrapper ps,
  LongWrapper sb, IGlobalContext o) {
  return false;
 }

 @Override
 public IVisuStructSimpleRectangle GetSurroundingRect(IGlobalContext o) {
  return null;
 }

 @Override
 public boolean SetStaticState(IGlobalContext o) {
  return false;
 }

 @Override
 public boolean GetUpdateRects(short bStatic, IGlobalContext o) {
  return false;
 }

 @Override
 public boolean HandleInput(IVisuStructEvent pn, IGlobalContext o) {
  return false;
 }

 @Override
 public char[] GetTooltip(IGlobalContext o) {
  return null;
 }

 @Override
 public short ElementInfo(IVisu_StructElementInfo pn, IGlobalContext o) {
  // Reports 0 and leaves the passed info structure untouched.
  return 0;
 }

 @Override
 public boolean Destruct(IGlobalContext o) {
  return false;
 }

 @Override
 public boolean Update(IGlobalContext o) {
  return false;
 }

 @Override
 public boolean Initialize(IVisualisationIEC ip, IGlobalContext o) {
  return false;
 }

 

 @Override
 public void CreateAnimationInstances(Hashtable ht, IGlobalContext o) {
 }

 @Override
 public void CreateMultipleUsageInstances(Hashtable ht, IGlobalContext o) {
 }

 @Override
 public void SetValuesGeneric(Hashtable values) {
 }

 @Override
 public void SetErrorText(String txt) {
 }

 @Override
 public void SetErrorState(long errorState) {
 }

}
