/*
 * Holds a text and a mode, and turns the text or a char array into bytes, either as ISO-8859-1 or
 * in the platform default charset.
 */
package app.encoding;

import java.io.UnsupportedEncodingException;

public final class TextEncoder
{
	public static final int MODE_ENCODE = 0;

	public static final int MODE_DECODE = 1;
	
	private final static String LATIN1_CHARSET = "ISO-8859-1";
	
	int mode = MODE_ENCODE;
	String text = "";
	
	public TextEncoder(String text, int mode)
	{
		this.mode = mode;
		this.text = text;
	}
	
	public int lengthOf(String s)
	{
		return s.length();
	}

	public int lengthOf(char[] array)
	{
		return array.length;
	}

	/**
	 * Every Java platform must support ISO-8859-1, so this catch does not fire in practice.
	 * Characters outside Latin-1 become the charset's replacement byte.
	 */
	public byte[] getLatin1Bytes()
	{
		try
		{
			return text.getBytes(LATIN1_CHARSET);
		} 
		catch (UnsupportedEncodingException e) 
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	public byte[] getDefaultBytes(String s)
	{
		// Uses the platform default charset, so non-ASCII text can give different bytes on
		// different machines.
		return s.getBytes();
	}

	public byte[] getLatin1Bytes(char[] array)
	{
		try
		{
			return new String(array).getBytes(LATIN1_CHARSET);
		} 
		catch (UnsupportedEncodingException e) 
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
