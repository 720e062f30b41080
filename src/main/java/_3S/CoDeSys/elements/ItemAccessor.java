package _3S.CoDeSys.elements;

/**
 * The Interface ItemAccessor.
 */
public interface ItemAccessor  {
	
	/**
	 * Gets the count.
	 * 
	 * @return the count
	 */
	int getCount();
	
	/**
	 * Gets the item.
	 * 
	 * @param index the index
	 * @return the item
	 */
	ValueHolder2 getItem(int index);
}
