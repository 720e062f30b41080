package _3S.CoDeSys.elements;

/**
 * The Class IdValuePair.
 */
final class IdValuePair implements ValueHolder2 {
	
	/** The id. */
	private final long id;
	
	/** The value. */
	private Object value;
	
	/**
	 * Instantiates a new id value pair.
	 * 
	 * @param id the id
	 * @param value the value
	 */
	IdValuePair(long id, Object value) {
		this.id = id;
		this.value = value;
	}
	
	/* (non-Javadoc)
	 * @see _3S.CoDeSys.elements.ValueHolder2#getTimestamp()
	 */
	@Override
	public long getTimestamp() {
		return this.id;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.elements.ValueHolder2#getValue()
	 */
	@Override
	public Object getValue() {
		return this.value;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.elements.ValueHolder2#setValue(java.lang.Object)
	 */
	@Override
	public void setValue(Object value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append(" ID: ").append(this.id);
		b.append(", Value: ").append(value);
		return b.toString();
	}
}
