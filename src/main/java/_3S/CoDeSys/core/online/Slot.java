/*
 * Pairs a group number with an index; zero() through three() return shared instances in group 4
 * with indexes 0 to 3.
 */
package _3S.CoDeSys.core.online;

public class Slot
{
	/**
	 * Package-visible, so same-package code can read these directly without the getters.
	 */
	int group;
	int index;

	static Slot ZERO = new Slot(4, 0x0);
	static Slot ONE = new Slot(4, 0x1);
	static Slot TWO = new Slot(4, 0x2);
	static Slot THREE = new Slot(4, 0x3);

	public Slot(int group, int index)
	{
		this.group = group;
		this.index = index;
	}

	public int getGroup()
	{
		return this.group;
	}

	public int getIndex()
	{
		return this.index;
	}

	public static Slot zero()
	{
		return ZERO;
	}

	public static Slot one()
	{
		return ONE;
	}

	public static Slot two()
	{
		return TWO;
	}

	public static Slot three()
	{
		return THREE;
	}
}
