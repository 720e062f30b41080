/*
 * Base for parsed type nodes: parse reads Id, Path, ExpressionId and a few optional attributes,
 * and keeps the optional ones in a ValueMap that getProperties exposes as a NameResolver.
 * Subclasses call super.parse first, then use expressionId and attributes themselves.
 */
package _3S.CoDeSys.elements.nodes;

import app.protocol.AttributeReader;
import _3S.CoDeSys.elements.NameResolver;
import _3S.CoDeSys.elements.VisuElement;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.HashMap;
import java.util.Stack;

public class BaseNode extends BaseElementHandler implements VisuElement {

	/*
	 * attribute whose value names the complex element call implementation to instantiate
	 */
	protected static final String COMPLEX_ELEMENT_CALL_KEY = "IComplexElementCall";
	private long id;
	private String path;
	protected int expressionId;
	protected ValueMap attributes = new ValueMap();

	public void parse(AttributeReader reader, Stack<ElementHandler> stack) {
		id = super.getLongAttr(reader, "Id");
		// Read straight from the reader rather than through getStringAttr; only a non-null value
		// is recorded.
		String val = reader.getValue(COMPLEX_ELEMENT_CALL_KEY);
		if(null != val) {
			attributes.putIfAbsent(COMPLEX_ELEMENT_CALL_KEY, val);
		}
		path = super.getStringAttr(reader, "Path");
		val = super.getStringAttr(reader, "ExactType");
		if(null != val) {
			attributes.putIfAbsent("ExactType", val);
		}
		expressionId = super.getIntAttr(reader, "ExpressionId");
		// Any positive id, e.g. 5, marks the node as allowing expressions; zero or a negative id
		// leaves the key absent.
		if(0 < expressionId) {
			attributes.putIfAbsent("ExpressionAllowed", "true");
		}
	}

	@Override
	public String getElementName() {
		return "ITypeNode";
	}

	@Override
	public NameResolver getProperties() {
		return attributes;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public String getTypeName() {
		return path;
	}

	/**
	 * putIfAbsent keeps the first value per key, so a repeated parse never overwrites; lookup
	 * gives null for an absent key, which hasKey tells apart.
	 */
	protected class ValueMap implements NameResolver {
		private HashMap<String, String> map = new HashMap<String, String>();

		void putIfAbsent(String key, String value) {
			if(!map.containsKey(key)) {
				map.put(key, value);
			}
		}

		@Override
		public String lookup(String key) {
			return map.get(key);
		}

		@Override
		public boolean hasKey(String key) {
			return map.containsKey(key);
		}
	}
}
