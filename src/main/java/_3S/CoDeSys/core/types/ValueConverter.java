/*
 * Converts between raw byte buffers and Java values. The width is chosen from a WebVisu DataType,
 * which picks the Java carrier type, together with an IecType, which picks the byte count.
 * Multi-byte values are read and written little-endian, and swapBytes reverses each scalar so
 * big-endian buffers work too. Strings end with a zero terminator and use Latin-1, or UTF-16 for
 * WString. Encoding first turns the input object into a primitive through an IConvert component
 * that is fetched lazily.
 */
package _3S.CoDeSys.core.types;

import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import _3S.CoDeSys.VisuGenerated.IConvert;
import _3S.CoDeSys.WebVisu.DataType;

import java.io.UnsupportedEncodingException;

/**
 * DataType in this class means the imported WebVisu type, because a single-type import shadows the
 * DataType interface in the same package.
 */
public final class ValueConverter {
	static private final String LATIN1_CHARSET = "ISO-8859-1";

	static private final String UTF16LE_CHARSET = "UTF-16LE";

	static private final String UTF16BE_CHARSET = "UTF-16BE";


	/**
	 * Looked up by interface name on the first encode and then cached in the static field;
	 * decodeValue never calls this.
	 */
	static private IConvert getConverter() {
		if (null == converter) {
			converter = (IConvert) ComponentRegistry.getInstance().getSystemInstance(
					"_3S.CoDeSys.VisuGenerated.IConvert");
		}
		return (converter);
	}


	/**
	 * The byte width is used only for array elements. Any IecType not listed, such as String,
	 * WString or Enum, gives -1, and array decoding then fails when it allocates the item buffer.
	 */
	private static int sizeOf(IecType type) {
		int result = -1;
		switch (type) {
		case Bool:
		case SInt:
		case USInt:
		case Byte: {
			result = 1;
			break;
		}
		case Int:
		case UInt:
		case Word: {
			result = 2;
			break;
		}
		case Real:
		case Time:
		case Date:
		case DateAndTime:
		case TimeOfDay:
		case DWord:
		case DInt:
		case UDInt: {
			result = 4;
			break;
		}
		case LReal:
		case LWord:
		case LInt:
		case LTime:
		case ULInt: {
			result = 8;
			break;
		}
		}
		return (result);
	}


	static public Object decodeValue(byte[] bytes, boolean swapBytes, DataType dataType, IecType iecType, int arrayItems, DataType baseDataType, IecType baseIecType) {
		Object result = null;

		// Arrays are decoded one element at a time. With arrayItems 3 and a base of Int, items
		// come from offsets 0, 2 and 4, so bytes must hold arrayItems times the item size.
		if (IecType.Array == iecType) {
			Object[] viewArray = null;
			Object[] valueArray = new Object[arrayItems];
			viewArray = valueArray;
			int itemSize = ValueConverter.sizeOf(baseIecType);
			int offset = 0;
			byte[] itemBuffer = new byte[itemSize];
			for (int i = 0; i < arrayItems; i++) {
				System.arraycopy(bytes, offset, itemBuffer, 0, itemSize);
				// One buffer is reused for every element. The copy above refills it before each
				// recursive call, which may swap it in place, and each element is decoded as a
				// scalar with no base type.
				valueArray[i] = ValueConverter.decodeValue(itemBuffer, swapBytes, baseDataType, baseIecType, -1, DataType.Undefined, IecType.None);
				offset += itemSize;
			}
			result = viewArray;
			return (result);
		}
		short epShort = 0;
		long epLong = 0L;
		int epInt = 0;

		switch (dataType) {
		case Byte: {
			// The byte is sign-extended, so 0xFF gives Integer -1.
			result = (int) bytes[0];
			break;
		}
		case Short: {
			switch (iecType) {
			case USInt:
			case Byte:
			case EnumUnsigned: {
				// One byte is read unsigned, so 0xFF gives 255. An iecType with no branch here
				// leaves 0.
				epShort = ValueConverter.readShort(bytes, 1);
				break;
			}
			case Int:
			case Enum: {
				// The swap happens in the caller's array, so after a decode with swapBytes the
				// input buffer stays reordered.
				if (swapBytes) {
					ValueConverter.swapBytes(bytes, 2);
				}
				epShort = ValueConverter.readShort(bytes, 2);
				break;
			}
			}
			result = new Integer(epShort);
			break;
		}
		case Int: {
			switch (iecType) {
			case UInt:
			case Word:
			case EnumUnsigned: {
				if (swapBytes) {
					ValueConverter.swapBytes(bytes, 2);
				}
				// Two bytes read into an int stay unsigned, for example 0xFF 0xFF gives 65535.
				epInt = ValueConverter.readInt(bytes, 2);
				break;
			}
			case DInt:
			case Enum: {
				if (swapBytes) {
					ValueConverter.swapBytes(bytes, 4);
				}
				epInt = ValueConverter.readInt(bytes, 4);
				break;
			}
			}
			result = new Integer(epInt);
			break;
		}
		case Long: {
			switch (iecType) {
			case Time:
			case Date:
			case DateAndTime:
			case TimeOfDay:
			case DWord:
			case UDInt:
			case EnumUnsigned: {
				if (swapBytes) {
					ValueConverter.swapBytes(bytes, 4);
				}
				// Four-byte types are read into a long and stay unsigned, so 0xFF 0xFF 0xFF 0xFF
				// gives 4294967295.
				epLong = ValueConverter.readLong(bytes, 4);
				break;
			}
			case LWord:
			case LInt:
			case LTime:
			case ULInt:
			case Enum: {
				if (swapBytes) {
					ValueConverter.swapBytes(bytes, 8);
				}
				epLong = ValueConverter.readLong(bytes, 8);
				break;
			}
			}
			result = new Long(epLong);
			break;
		}
		case Boolean: {
			result = 0 != bytes[0];
			break;
		}
		case String: {
			int length = 0;
			boolean isWString = IecType.WString == iecType;
			try {
				if (isWString) {
					length = 0;
					// The length advances two bytes at a time until it reaches a pair of zero
					// bytes or the end. For 41 00 00 00 it stops at 2, which gives "A" in
					// UTF-16LE.
					while ((length < bytes.length) && ((0 != bytes[length]) || (0 != bytes[(length + 1)]))) {
						length += 2;
					}
					result = new String(bytes, 0, length, swapBytes ? "UTF-16BE" : "UTF-16LE");
				} else {
					length = 0;
					while ((length < bytes.length) && (0 != bytes[length])) {
						length++;
					}
					result = new String(bytes, 0, length, "ISO-8859-1");
				}
			} catch (UnsupportedEncodingException e) {
				// ISO-8859-1, UTF-16LE and UTF-16BE must exist on every Java platform, so this
				// catch only satisfies the checked exception; the result would stay null.
				ExceptionReporter.report(e);
			}
			break;
		}
		case Float: {
			if (swapBytes) {
				ValueConverter.swapBytes(bytes, 4);
			}
			result = Float.intBitsToFloat(ValueConverter.readInt(bytes, 4));
			break;
		}
		case Double: {
			if (swapBytes) {
				ValueConverter.swapBytes(bytes, 8);
			}
			result = Double.longBitsToDouble(ValueConverter.readLong(bytes, 8));
			break;
		}
		}

		return (result);
	}


	static public byte[] encodeValue(Object value, boolean swapBytes, DataType dataType, IecType iecType) {
		byte[] result = null;

		IConvert converter = ValueConverter.getConverter();
		long epLong = 0L;
		int epInt = 0;

		switch (dataType) {
		case Byte: {
			result = new byte[1];
			result[0] = converter.ToByte(value);
			break;
		}
		case Short: {
			short temp = converter.ToShort(value);
			// Only USInt and Byte (one byte) and Int (two bytes) are written. Any other iecType,
			// Enum included, leaves the result null.
			switch (iecType) {
			case USInt:
			case Byte: {
				result = ValueConverter.toBytes(temp, 1);
				break;
			}
			case Int: {
				result = ValueConverter.toBytes(temp, 2);
				if (swapBytes) {
					ValueConverter.swapBytes(result, 2);
				}
				break;
			}
			}
			break;
		}
		case Int: {
			int temp = converter.ToInt(value);
			switch (iecType) {
			case UInt:
			case Word: {
				result = ValueConverter.toBytes(temp, 2);
				if (swapBytes) {
					ValueConverter.swapBytes(result, 2);
				}
				break;
			}
			case DInt: {
				result = ValueConverter.toBytes(temp, 4);
				if (swapBytes) {
					ValueConverter.swapBytes(result, 4);
				}
				break;
			}
			}
			break;
		}
		case Long: {
			long temp = converter.ToLong(value);
			switch (iecType) {
			case Time:
			case Date:
			case DateAndTime:
			case TimeOfDay:
			case DWord:
			case UDInt: {
				result = ValueConverter.toBytes(temp, 4);
				if (swapBytes) {
					ValueConverter.swapBytes(result, 4);
				}
				break;
			}
			case LWord:
			case LInt:
			case LTime:
			case ULInt: {
				result = ValueConverter.toBytes(temp, 8);
				if (swapBytes) {
					ValueConverter.swapBytes(result, 8);
				}
				break;
			}
			}
			break;
		}
		case Boolean: {
			boolean temp = converter.ToBoolean(value);
			result = new byte[1];
			result[0] = (byte) (temp ? 1 : 0);
			break;
		}
		case String: {
			// The text comes from toString, so any object is encoded in its string form; "AB" in
			// Latin-1 becomes 41 42 00.
			String temp = value.toString();
			byte[] buffer = null;
			int termLength = 0;
			try {
				if (IecType.WString == iecType) {
					// Here swapBytes selects big-endian UTF-16 instead of reversing bytes
					// afterwards, so "A" becomes 00 41 00 00 with the terminator.
					buffer = temp.getBytes(swapBytes ? "UTF-16BE" : "UTF-16LE");
					termLength = 2;
				} else {
					buffer = temp.getBytes("ISO-8859-1");
					termLength = 1;
				}
			} catch (UnsupportedEncodingException e) {
				ExceptionReporter.report(e);
			}
			// the extra trailing bytes stay zero and terminate the string
			result = new byte[buffer.length + termLength];
			System.arraycopy(buffer, 0, result, 0, buffer.length);
			break;
		}
		case Float: {
			result = ValueConverter.toBytes(Float.floatToIntBits(converter.ToFloat(value)), 4);
			if (swapBytes) {
				ValueConverter.swapBytes(result, 4);
			}
			break;
		}
		case Double: {
			result = ValueConverter.toBytes(Double.doubleToLongBits(converter.ToDouble(value)), 8);
			if (swapBytes) {
				ValueConverter.swapBytes(result, 8);
			}
			break;
		}
		}

		return (result);
	}


	/**
	 * Reverses the first length bytes in place, so 01 02 03 04 becomes 04 03 02 01. Any length
	 * other than 2, 4 or 8 leaves the buffer unchanged.
	 */
	static private void swapBytes(byte[] buffer, int length) {
		if (length == 2) {
			byte temp = buffer[0];
			buffer[0] = buffer[1];
			buffer[1] = temp;
		} else if (length == 4) {
			byte temp = buffer[0];
			byte temp2 = buffer[1];
			buffer[0] = buffer[3];
			buffer[1] = buffer[2];
			buffer[2] = temp2;
			buffer[3] = temp;
		} else if (length == 8) {
			byte temp = buffer[0];
			buffer[0] = buffer[7];
			buffer[7] = temp;
			temp = buffer[1];
			buffer[1] = buffer[6];
			buffer[6] = temp;
			temp = buffer[2];
			buffer[2] = buffer[5];
			buffer[5] = temp;
			temp = buffer[3];
			buffer[3] = buffer[4];
			buffer[4] = temp;
		}
	}


	// Reads the first length bytes as a little-endian value.
	static private short readShort(byte[] buffer, int length) {
		short result = 0;
		for (int i = 0; i < length; i++) {
			// Byte k goes to bit 8k, so 34 12 reads as 0x1234. The cast to short makes 0xFF 0xFF a
			// signed -1.
			result = (short) (result | ((buffer[(length - 1 - i)] & 0xFF) << (length - 1 - i) * 8));
		}
		return (result);
	}


	static private int readInt(byte[] buffer, int length) {
		int result = 0;
		for (int i = 0; i < length; i++) {
			result |= (buffer[(length - 1 - i)] & 0xFF) << (length - 1 - i) * 8;
		}
		return (result);
	}


	static private long readLong(byte[] buffer, int length) {
		long result = 0L;
		for (int i = 0; i < length; i++) {
			// The long mask 0xFFL keeps the shift in 64 bits. With an int mask, shifts of 32 or
			// more would wrap and lose the upper bytes.
			result |= (buffer[(length - 1 - i)] & 0xFFL) << (length - 1 - i) * 8;
		}
		return (result);
	}


	// Writes the lowest length bytes of value in little-endian order.
	static private byte[] toBytes(long value, int length) {
		byte[] result = new byte[length];
		for (int i = 0; i < length; i++) {
			// The unsigned shift takes byte i from bit 8i upward. Short and int inputs are widened
			// first, so a short -1 with length 1 gives 0xFF.
			result[i] = (byte) (value >>> i * 8);
		}
		return (result);
	}


	static private IConvert converter;
}
