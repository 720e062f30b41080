/*
 * TypeInfo that pairs an optional DataType with an IecType kind. When built from a kind alone, the
 * DataType is null. When built from a DataType, the kind is read from that type.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.IecType;

public class TypeDescriptor implements TypeInfo {
	private DataType type;

	/**
	 * This initializer runs before either constructor body, and both constructors then overwrite
	 * it.
	 */
	private IecType kind = IecType.fromIndex(0);

	/**
	 * Shared descriptor for IecType.Any, with a null DataType.
	 */
	public static final TypeInfo ANY = new TypeDescriptor(IecType.Any);

	public TypeDescriptor(IecType value) {
		this.type = null;
		this.kind = value;
	}

	public TypeDescriptor(DataType value) {
		super();
		// Only this constructor rejects null; the IecType constructor accepts a null kind as
		// given.
		if (value == null)
			throw new NullPointerException("type");
		this.type = value;
		this.kind = type.getIecType();
	}

	@Override
	public final DataType getType() {
		return type;
	}

	/**
	 * @see TypeInfo#getKind
	 */
	@Override
	public final IecType getKind() {
		return kind;
	}
}
