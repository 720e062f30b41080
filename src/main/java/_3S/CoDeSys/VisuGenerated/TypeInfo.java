/*
 * Describes a type by its DataType and its IecType kind.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.IecType;

public interface TypeInfo
{
	DataType getType();

	IecType getKind();
}
