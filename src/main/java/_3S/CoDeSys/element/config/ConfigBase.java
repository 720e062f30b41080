package _3S.CoDeSys.element.config;

import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.elements.nodes.ComplexCallNode;
import _3S.CoDeSys.elements.TypeNodeProvider;
import _3S.CoDeSys.elements.VisuElement;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.VisuGenerated.IConvert;

import java.util.zip.CRC32;

/**
 * 
 * Foundation class for the table configurations of this package.
 * 
 *
 */
abstract class ConfigBase {

	protected ElementDescriptor dataSource;
	/**
	 * Shared by all subclasses and instances; the lazy assignment is unsynchronized, so concurrent
	 * first calls may each fetch the instance.
	 */
	private static IConvert converter;

	/**
	 * Lazy initializer for runtime {@link IConvert} instance.
	 */
	protected static IConvert getConverter() {
		if(null==converter) {
			converter = (IConvert)ComponentRegistry.getInstance().getSystemInstance(IConvert.class.getName());
		}
		return converter;
	}

	/**
	 * Initializer.
	 * 
	 * @param source
	 */
	public final void setDataSource(ElementDescriptor source) {
		// Must be called before any property lookup, since the find methods dereference
		// dataSource.
		dataSource = source;
	}

	/**
	 * Compute a property identifier from its name.
	 * 
	 * @param mangledName
	 * @return The CRC32 of the low bytes of the name's characters.
	 */
	public final long computeCrc(String mangledName) {
		int len = mangledName.length();
		byte[] data = new byte[len];
		CRC32 crc32 = new CRC32();
		char[] chars = mangledName.toCharArray();
		// Each char is truncated to its low byte, so names that differ only in their high bytes
		// give the same CRC; this is exact only for ASCII or Latin-1 names.
		for(int i=0;i<len;i++) data[i] = (byte)chars[i];
		crc32.update(data,0,len);
		// The value is an unsigned 32-bit CRC in the range 0 to 2^32 - 1, held in a long so it can
		// be compared with node ids.
		return crc32.getValue();
	}

	/**
	 * Retrieve an int value of a {@link ComplexCallNode} identified by a top-level property name.
	 * 
	 * @param config
	 * @param defaultValue
	 * @return Located property value or <code>defaultValue</code> if the property does not exist or has a <code>null</code> value.
	 */
	@SuppressWarnings("nls")
	public final int getIntProperty(String config,int defaultValue) {
		int iVal = defaultValue;
		VisuElement e = findPropertyByName(config);
		// A node that exists but is not a ComplexCallNode also yields defaultValue.
		if(null!=e && e instanceof ComplexCallNode) {
			Object o = ((ComplexCallNode)e).getValue();
			if(null!=o) {
				iVal = getConverter().ToInt(o);
			}
		}
		return iVal;
	}

	/**
	 * Retrieve a string value of a {@link ComplexCallNode} identified by the CRC of its property name.
	 * 
	 * @see ConfigBase#computeCrc(String)
	 * @param compressedName
	 * @param defaultValue
	 * @return The property's value or the <code>defaultValue</code> if the property was not found or has a <code>null</code> value.
	 */
	protected final String getStringProperty(String compressedName,String defaultValue) {
		String sVal = defaultValue;
		// Looked up by CRC id, not by type name, unlike getIntProperty.
		VisuElement e = findPropertyByCrc(compressedName);
		if(null!=e && e instanceof ComplexCallNode) {
			Object o = ((ComplexCallNode)e).getValue();
			if(null!=o) {
				sVal = o.toString();
			}
		}
		return sVal;
	}

	/**
	 * Find a property in a linear descriptor structure by comparing <em>mangledName</em>
	 * with the descriptor's {@link VisuElement#getTypeName()}.
	 * 
	 * @param mangledName
	 * @return The property element or <code>null</code> if the property could not be found.
	 */
	@SuppressWarnings("nls")
	protected final VisuElement findPropertyByName(final String mangledName) {
		TypeNodeProvider m1 = dataSource.getTypeInfo();
		VisuElement e = null;
		if(null!= m1) {
			VisuElement[] arr = m1.getNodes();
			if(null!=arr) {
				boolean found = false;
				int i = 0;
				while(!found && i<arr.length) {
					// Returns the first node whose type name matches; the name is compared exactly
					// and is case-sensitive.
					found = mangledName.equals(arr[i].getTypeName());
					if(found) {
						e = arr[i];
					}
					i++;
				}
			}
		}
		return e;
	}

	/**
	 * Find a property in a linear descriptor structure by the CRC of its name.
	 * @param compressedName
	 * @return The property element or <code>null</code> if the property could not be found.
	 */
	@SuppressWarnings("nls")
	protected final VisuElement findPropertyByCrc(final String compressedName) {
		final long pn = computeCrc(compressedName);
		TypeNodeProvider m1 = dataSource.getTypeInfo();
		VisuElement e = null;
		if(null!= m1) {
			VisuElement[] arr = m1.getNodes();
			if(null!=arr) {
				boolean found = false;
				int i = 0;
				while(!found && i<arr.length) {
					// Two names with equal CRCs would select the same first node.
					found = (pn==arr[i].getId());
					if(found) {
						e = arr[i];
					}
					i++;
				}
			}
		}
		return e;
	}

}
