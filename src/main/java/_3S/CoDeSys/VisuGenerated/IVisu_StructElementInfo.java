/*
 * Struct passed to IVisualElementIEC.ElementInfo. The requested info code can only be read, while
 * the write access flag, the recursive flag and two long parameters can be both read and set.
 */
package _3S.CoDeSys.VisuGenerated;

/**
 * Generator interface for struct type IVisu_StructElementInfo
 */
public interface IVisu_StructElementInfo
{	
	public short Get_irequestedinfo();
	
	public void Set_bwriteaccess( boolean value);
	public boolean Get_bwriteaccess();
	
	public void Set_brecursive( boolean value);
	public boolean Get_brecursive();

	public void Set_dwparam1( long value );
	public long Get_dwparam1();
	
	public void Set_dwparam2( long value );
	public long Get_dwparam2();
}
