/*
 * Wraps an element descriptor with the visual element created for it and an index. It derives the
 * descriptor's type info and element set on first use and caches both. The kind comes from the
 * layout's pen for the type key when the descriptor is a layout, otherwise from the descriptor's
 * editor.
 */
package _3S.CoDeSys.VisuGenerated.Elements;

import _3S.CoDeSys.elements.ElementLayout;
import _3S.CoDeSys.elements.ElementSet;
import _3S.CoDeSys.elements.TypeNodeProvider;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.ElementAccess;

public class BaseElement implements ElementAccess {

 private IVisualElementIEC visualElement;
 private ElementDescriptor data;
 private ElementSet cachedEntity = null;
 private TypeNodeProvider key;
 private int index;
 
 public BaseElement(ElementDescriptor values) {
  data = values;
 }
 
 private BaseElement() {}

 /**
  * Shares the descriptor and visual element by reference. Key and cached kind stay null and are
  * recomputed on first use. Subclass fields such as children are not carried.
  */
 public final BaseElement copy()
  {
   BaseElement re = new BaseElement();
   re.data = data;
   re.visualElement = visualElement;
   re.index = index;
   return re;
   }
 
 @Override
 public final IVisualElementIEC getElement()
  {
   return visualElement;
   }
 
 public final void setVisualElement(IVisualElementIEC ve)
  {
   visualElement = ve;
   }
 
 @Override
 public final ElementDescriptor getPropertyType()
  {
   return data;
  }
 
 @Override
 public final int getIndex() {
  return index;
 }
 
 public final void setIndex(int i)
  {
   index = i;
   }
 
 @Override
 public final ElementSet getKind() {
  // A null result is not cached, so it is computed again on the next call.
  if (null == cachedEntity)
   {
    ElementLayout edl = null;
    if (data instanceof ElementLayout)
     {
      edl = (ElementLayout)data;
      }
    if (null != edl)
     {
      cachedEntity = edl.readPen(getKey());
      }
    else
     {
      cachedEntity = data.getEditor();
      }
    }
  return cachedEntity;
   
 }
 
 public final TypeNodeProvider getKey()
  {
   if (null == key)
    {
     key = data.getTypeInfo();
     }
   return key;
   }
}
