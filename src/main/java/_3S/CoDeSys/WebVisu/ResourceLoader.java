package _3S.CoDeSys.WebVisu;

import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import _3S.CoDeSys.visualization.VisualObject;
import _3S.CoDeSys.visualization.VisualizationRoot;
import app.protocol.AttributeReader;
import app.protocol.XmlEventParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Stack;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Parser responsible for loading the WebVisuResource file.
 *
 */
public final class ResourceLoader extends XmlEventParser
{
	// this is the stack of handlers used to translate the data in the XML file
	private final Stack<ElementHandler> stack = new Stack<ElementHandler>();

	/**
	 * Created on first use by getCipher and then shared by every later resource load.
	 */
	private static Cipher cipher;
	// this is the key used for encrypting the visu resource
	private static byte key[] = 
	{
		(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 
		(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00 
	};

	// this is the initialization vector used for encrypting the visu resource
	private static byte iv[] = 
	{
		(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 
		(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00 
	};

	// this is the target of the animations; it will be set for the duration of the animation loading
	private static VisualObject target;

	// this is the cache for loaded animation resources
	private static Hashtable<String, String> cache = new Hashtable<String, String>(100);

	/**
	 * Constructor
	 * @param root - the initial handler for data from XML
	 */
	public ResourceLoader (ElementHandler root)
	{
		// The root handler sits at the bottom of the stack, and each parser event goes to
		// whichever handler is on top.
		stack.push(root);
	}

	/**
	 * Remove all cached resources
	 */
	public static void clearCache ()
	{
		cache.clear();
	}

	/**
	 * Enables the cipher used for decrypting encrypted animation resources
	 * @return - the cipher object used for decrypting
	 */
	private static Cipher getCipher ()
	{
		// Locking on the class means concurrent first calls create the cipher only once.
		synchronized (ResourceLoader.class)
		{
			if (null == cipher)
			{
				try
				{
					SecretKeySpec k = new SecretKeySpec(key, "AES");
					IvParameterSpec i = new IvParameterSpec(iv);
					// CFB8 with NoPadding works as a stream mode, so the encrypted data may be of
					// any length.
					cipher = Cipher.getInstance("AES/CFB8/NoPadding");
					cipher.init(Cipher.DECRYPT_MODE, k, i);
				}
				catch (Exception e)
				{
					ExceptionReporter.report(e);
				}
			}

			return cipher;
		}
	}

	/**
	 * Handles the startElement event from the XML parser.
	 * Does not throw exceptions; XML parsing should not be broken by exception
	 */
	@Override
	public void startElement (String elName, AttributeReader atts)
	{
		try
		{
			// Only the top handler sees a start tag; it may push a child handler for the elements
			// that follow.
			stack.peek().startElement(elName, atts, stack);
		}
		catch (RuntimeException re)
		{
			// The error is reported rather than rethrown, so parsing goes on with the next
			// element.
			ExceptionReporter.report(re);
		}
	}

	@Override
	public void characters (char[] ch, int start, int length)
	{
		stack.peek().characters(ch, start, length);
	}

	/**
	 * Handles the endElement event from the XML parser.
	 */
	@Override
	public void endElement (String elName)
	{
		stack.peek().endElement(elName, stack);
	}

	/**
	 * Reads an animation resource
	 * @param path - path of the resource file
	 * @param h - the handler to load the data with
	 */
	public static synchronized void loadResource (String path, ElementHandler h)
	{
		boolean isVisual = false;
		VisualObject enclosing = target;

		if (h instanceof VisualizationRoot)
		{
			// if we are loading a visualization, set the target
			isVisual = true;
			// The target is set only while this load runs, because handlers read it through
			// getVisuTarget during parsing.
			target = ((VisualizationRoot)h).getVisualObjectHolder();
		}
		
		CipherInputStream in = null;
		GZIPInputStream gunzip = null;
		
		try
		{
			String content = null;

			// see if we can get the file contents from the cache
			content = cache.get(path);

			// The cache holds the decoded text by path, so a repeated load skips decrypting and
			// unzipping.
			if (null == content)
			{
				// not in cache, must load from resource file

				Cipher cipher = getCipher();
				InputStream inputStream = WebVisuContext.loader.openStream(path);

				in = new CipherInputStream(inputStream, cipher);
				// The stream is decrypted first and unzipped second, so the file must be gzip data
				// that was encrypted afterwards.
				gunzip = new GZIPInputStream(in);

				BufferedReader reader = new BufferedReader(new InputStreamReader(gunzip));
				StringBuffer contentBuffer = new StringBuffer();
				String l = null;

				// readLine drops line terminators, so the lines are joined with no separator
				// between them.
				while (null != (l = reader.readLine()))
				{
					contentBuffer.append(l);
				}

				reader.close();
				content = contentBuffer.toString();
				// Only completely read content is cached; an exception while reading leaves the
				// cache as it was.
				cache.put(path, content);
			}

			// the content of the file is in memory; use an XML parser to interpret the data
			new ResourceLoader(h).parse(new StringReader(content));
		}
		catch (Exception e)
		{
			ExceptionReporter.report(e);
		}
		finally
		{
			// Only a call that set the target gives it back, to the visualization of an enclosing load.
			if (isVisual)
			{
				target = enclosing;
			}
			
			// Each close failure is kept so that both streams still get closed, and only the last
			// failure is reported.
			IOException exception = null;
			
			if (null != in)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					exception = e;
				}
			}

			if (null != gunzip)
			{
				try
				{
					gunzip.close();
				}
				catch (IOException e)
				{
					exception = e;
				}
			}
			
			if (null != exception)
			{
				ExceptionReporter.report(exception);
			}
		}
	}

	/**
	 * Gets the target which should be animated.
	 * @return - the target to animate, while an animation is being loaded
	 */
	public static VisualObject getVisuTarget ()
	{
		// Null whenever no visualization is being loaded.
		return target;
	}
}
