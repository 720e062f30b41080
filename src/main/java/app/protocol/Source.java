/*
 * Describes one input by a path, a byte stream or a character reader, plus an optional encoding
 * and label. Each constructor sets only one of the three. The setters never clear the others, so
 * several can be set at once, and this class does not choose between them.
 */
package app.protocol;

import java.io.InputStream;
import java.io.Reader;

public class Source
{
	private String path = null;

	private InputStream stream = null;

	private Reader reader = null;

	private String encoding = null;

	private String label = null;

	public Source()
	{
	}

	public Source(String path)
	{
		setPath(path);
	}

	public Source(InputStream stream)
	{
		setStream(stream);
	}

	public Source(Reader reader)
	{
		setReader(reader);
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public String getPath()
	{
		return path;
	}

	public void setStream(InputStream stream)
	{
		this.stream = stream;
	}

	public InputStream getStream()
	{
		return stream;
	}

	/**
	 * Stored only as a name. Nothing in this class checks it or applies it to the stream.
	 */
	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}

	public String getEncoding()
	{
		return encoding;
	}

	public void setReader(Reader reader)
	{
		this.reader = reader;
	}

	public Reader getReader()
	{
		return reader;
	}
}
