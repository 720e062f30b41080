package _3S.CoDeSys.core.types;

/**
 * Holds a type name and resolves it to a data type freshly on every call.
 */
final public class NamedTypeReference implements SizedType {
	@Override
	public DataType getDataType() {
		// The result depends on the factory; an unset name is passed on unchanged.
		return _3S.CoDeSys.core.types.impl.TypeFactory.getInstance().create(this.typeName);
	}


	@Override
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}


	private String typeName;
}
