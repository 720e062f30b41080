/*
 * Mutable key-value pair that implements Map.Entry, so it can serve as a map entry without a map.
 * setValue stores the new value and returns the old one. equals and hashCode come from Object, so
 * two pairs with equal contents are not equal.
 */
package app.collect;

import java.util.Map;

public class Pair<K, V> implements Map.Entry<K, V>
{

	private K key;

	private V value;

	public Pair(K key, V value)
	{
		this.key = key;
		this.value = value;
	}

	@Override
	public K getKey()
	{
		return key;
	}

	@Override
	public V getValue()
	{
		return value;
	}

	@Override
	public V setValue(V value)
	{
		V oldValue = this.value;
		this.value = value;
		return oldValue;
	}

}
