package _3S.CoDeSys.core.online;

public interface FieldLayout
{
	int getOffset();
	int getLength();
	long getAddress();
	int getType();
	int getIndex();
	int getFlags();
}
