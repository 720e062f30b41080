package app.protocol;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Event-style XML parser built on the JDK's SAX parser. Subclasses override the hooks they need;
 * element names are passed as written in the document (no namespace processing).
 */
public abstract class XmlEventParser
{
	/**
	 * Parses the whole document, calling the hooks in document order. An EmitException thrown by
	 * the error hook ends the parse and is thrown from here unchanged.
	 */
	public void parse(Reader reader) throws EmitException, IOException
	{
		try
		{
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(reader), new Adapter());
		}
		catch (SAXParseException e)
		{
			// a fatal error the error hook returned from still ends the parse
			throw locate(e);
		}
		catch (SAXException e)
		{
			// the adapter wraps the hooks' EmitExceptions to get them through the SAX parser
			if (e.getException() instanceof EmitException)
			{
				throw (EmitException)e.getException();
			}
			throw new EmitException(e);
		}
		catch (ParserConfigurationException e)
		{
			throw new EmitException(e);
		}
	}

	public void startDocument()
	{
	}

	public void endDocument()
	{
	}

	public void startElement(String name, AttributeReader atts)
	{
	}

	public void characters(char[] ch, int start, int length)
	{
	}

	public void endElement(String name)
	{
	}

	/**
	 * Called for errors and fatal errors of the document; warnings are ignored. The default
	 * rethrows, which ends the parse.
	 */
	public void error(LocatedException e) throws EmitException
	{
		throw e;
	}

	private static LocatedException locate(SAXParseException e)
	{
		return new LocatedException(e.getMessage(), e.getSystemId(), e.getPublicId(),
		                            e.getLineNumber(), e.getColumnNumber(), e);
	}

	/**
	 * Presents the SAX attributes of one element as an AttributeReader.
	 */
	private static final class Attrs implements AttributeReader
	{
		private final Attributes atts;

		Attrs(Attributes atts)
		{
			this.atts = atts;
		}

		public int size()
		{
			return atts.getLength();
		}

		public String getNameAt(int index)
		{
			return atts.getQName(index);
		}

		public String getTypeAt(int index)
		{
			return atts.getType(index);
		}

		public String getValueAt(int index)
		{
			return atts.getValue(index);
		}

		public String getType(String name)
		{
			return atts.getType(name);
		}

		public String getValue(String name)
		{
			return atts.getValue(name);
		}
	}

	/**
	 * Forwards the SAX events to the hooks.
	 */
	private final class Adapter extends DefaultHandler
	{
		@Override
		public void startDocument()
		{
			XmlEventParser.this.startDocument();
		}

		@Override
		public void endDocument()
		{
			XmlEventParser.this.endDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts)
		{
			XmlEventParser.this.startElement(qName, new Attrs(atts));
		}

		@Override
		public void characters(char[] ch, int start, int length)
		{
			XmlEventParser.this.characters(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
		{
			XmlEventParser.this.endElement(qName);
		}

		@Override
		public void error(SAXParseException e) throws SAXException
		{
			report(e);
		}

		@Override
		public void fatalError(SAXParseException e) throws SAXException
		{
			report(e);
		}

		private void report(SAXParseException e) throws SAXException
		{
			try
			{
				XmlEventParser.this.error(locate(e));
			}
			catch (EmitException ee)
			{
				throw new SAXException(ee);
			}
		}
	}
}
