/*
 * Builds a raw Hashtable in one of two ways. The first uses an array of expression values. The
 * second uses activatable expressions together with a global context, an error code mapper and a
 * Holder for a Long.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import app.text.Holder;

import java.util.Hashtable;

public interface TableBuilder {
  Hashtable buildTable(ExpressionValue[] p_Values);
  
  Hashtable buildTableWithContext(ActivatableExpression[] p_Array, IGlobalContext p_Expression, ErrorCodeMapper p_ErrorCodeMapper, Holder<Long> p_ErrorCodeMapper2);
}
