/*
 * Holds named style values read from StyleEntry elements inside a StyleInformation element and
 * serves them through typed getters. Each entry's name and type come from its start tag and its
 * text from the buffer at its end tag. storeEntry parses that text by type and drops values that
 * fail to parse or fall outside the range. Every getter goes through lookup, which returns the
 * stored value or the caller's default and writes a status code into the optional result holder.
 * Font lookups that find an entry use the factory and context set by init, so init must run first.
 */
package _3S.CoDeSys.visualization;

import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.ConvertedIECCode.IGenericSetterProvider;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.LongWrapper;
import _3S.CoDeSys.VisuGenerated.IVisuGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.VisuGenerated.IVisuStructFont;
import _3S.CoDeSys.VisuGenerated.IVisualizationStyle;
import _3S.CoDeSys.WebVisu.ElementHandler;
import app.protocol.AttributeReader;

import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;

public class StyleInformation
  extends _3S.CoDeSys.WebVisu.BaseElementHandler
  implements IVisualizationStyle
{
  /**
   * Values by entry name, each tagged with the type it was parsed as; a later valid entry with the
   * same name replaces the earlier one.
   */
  private Hashtable<String, TypedValue> entries;
  private IVisuGeneratedAssemblyObjectFactory visuFactory;
  private IGlobalContext globalContext;
  /**
   * Type and name of the StyleEntry being read; set at its start tag and cleared after the entry
   * is stored.
   */
  private String entryType;
  private String entryName;
  /**
   * Status codes for found, null or empty name, no such entry, and an entry of another type;
   * lookup writes the same values.
   */
  private static final int STATUS_OK = 0;
  private static final int STATUS_INVALID_NAME = 2;
  private static final int STATUS_NOT_FOUND = 13;
  private static final int STATUS_TYPE_MISMATCH = 23;
  
  public StyleInformation()
  {
    entries = new Hashtable<String, TypedValue>();
    
    entryType = null;
    entryName = null;
  }
  
  /**
   * Returns the stored color, or defaultVal with a nonzero status when the entry is missing or is
   * not a color.
   */
  @Override
  public long GetColor(String name, long defaultVal, LongWrapper result, IGlobalContext ctx)
  {
    // We do not need the context in this implementation
    return ((Long)lookup(name, Long.valueOf(defaultVal), ValueType.Color, result, new PassThroughConverter())).longValue();
  }
  
  @Override
  public int GetDINT(String name, int defaultVal, LongWrapper result, IGlobalContext ctx)
  {
    // We do not need the context in this implementation
    return ((Integer)lookup(name, Integer.valueOf(defaultVal), ValueType.DINT, result, new PassThroughConverter())).intValue();
  }
  
  /**
   * Looks up the font color under the entry "Font-Default-Color", falling back to 0.
   */
  @Override
  public IVisuStructFont GetFont(String fontname, IVisuStructFont defaultval, LongWrapper result, IGlobalContext ctx)
  {
    return GetFontWithColor(fontname, defaultval, "Font-Default-Color", 0L, result, ctx);
  }
  
  /**
   * The color is looked up first with the caller's holder, and the font uses its own holder so a
   * color failure is not overwritten. Example: missing color (13) with a found font (0) leaves 13;
   * a found color (0) with a missing font (13) gives 13.
   */
  @Override
  public IVisuStructFont GetFontWithColor(String fontname, IVisuStructFont defaultval, String colorname, long defaultColor, LongWrapper result, IGlobalContext ctx)
  {
    long c = GetColor(colorname, defaultColor, result, ctx);
    LongWrapper r = new LongWrapper();
    IVisuStructFont font = lookup(fontname, defaultval, ValueType.Font, r, new FontFactory(c, visuFactory, globalContext));

    // a status already set by the color lookup takes precedence
    if (result != null && result.value == 0L && r.value != 0L) {
      result.value = r.value;
    }
    return font;
  }
  
  @Override
  public String GetString(String name, String defaultval, LongWrapper result, IGlobalContext ctx)
  {
    // We do not need the context in this implementation
    return (String)lookup(name, defaultval, ValueType.String, result, new PassThroughConverter());
  }
  
  @Override
  public long GetUDINT(String name, long defaultVal, LongWrapper result, IGlobalContext ctx)
  {
    // We do not need the context in this implementation
    return ((Long)lookup(name, Long.valueOf(defaultVal), ValueType.UDINT, result, new PassThroughConverter())).longValue();
  }
  
  /**
   * Keeps the factory only if it is the visualization subtype; otherwise visuFactory keeps its
   * previous value, null on a new instance.
   */
  public void init(IGlobalContext glob, IGeneratedAssemblyObjectFactory objectFactory)
  {
    this.globalContext = glob;
    if (objectFactory instanceof IVisuGeneratedAssemblyObjectFactory)
    {
      this.visuFactory = ((IVisuGeneratedAssemblyObjectFactory)objectFactory);
    }
  }
  
  @Override
  public String getElementName()
  {
    return "StyleInformation";
  }
  
  @Override
  public void endElement(String name, Stack<ElementHandler> stack)
  {
    // The StyleInformation end tag closes this handler; only StyleEntry end tags store an entry
    // from the gathered text.
    if ((!super.closeIfMatches(name, stack)) &&
      (name.equalsIgnoreCase("StyleEntry"))) {
      storeEntry(entryName, entryType, buffer.toString());
      entryName = null;
      entryType = null;
    }
  }
  
  /**
   * Nothing is stored when name, type or text is missing, when the type name is not one of the
   * lower-case names below, or when a number fails to parse, because the NumberFormatException is
   * swallowed.
   */
  private void storeEntry(String name, String type, String value)
  {
    if ((name == null) || (type == null) || (value == null)) {
      return;
    }
    try
    {
      TypedValue v = null;
      if (type.equals("udint"))
      {
        long l = parseLongValue(value);
        // udint and color accept 0 to 4294967295, the unsigned 32-bit range: 0xFFFFFFFF parses to
        // 4294967295 and is kept, while -1 is dropped.
        if ((l >= 0L) && (l <= 4294967295L)) {
          v = new TypedValue(new Long(l), ValueType.UDINT);
        }
      }
      else if (type.equals("dint"))
      {
        // dint uses plain Integer.parseInt, so only decimal text within int range is accepted;
        // "0x10" throws and is dropped.
        int i = Integer.parseInt(value);
        v = new TypedValue(new Integer(i), ValueType.DINT);
      }
      else if (type.equals("string"))
      {
        v = new TypedValue(value, ValueType.String);
      }
      else if (type.equals("color"))
      {
        long l = parseLongValue(value);
        if ((l >= 0L) && (l <= 4294967295L)) {
          v = new TypedValue(new Long(l), ValueType.Color);
        }
      }
      // This if stands outside the else chain, but the type names differ, so at most one branch
      // sets v.
      if (type.equals("font")) {
        // font entries have the form name|size|color
        StringTokenizer tok = new StringTokenizer(value, "|");
        // Example: "Sans|12|0xFF" gives name Sans, size 12 and color 255. Any other token count
        // stores nothing, and since StringTokenizer skips empty tokens, an empty field changes the
        // count.
        if (tok.countTokens() == 3)
        {
          String fname = tok.nextToken();
          int fsize = Integer.parseInt(tok.nextToken());
          long fcol = parseLongValue(tok.nextToken());
          v = new TypedValue(new FontSpec(fname, fsize, fcol), ValueType.Font);
        }
      }
      if (v != null) {
        entries.put(name, v);
      }
    }
    catch (NumberFormatException ignored) {}
  }
  
  /**
   * Accepts decimal text or hex after a 0x or 0X prefix; "0x1F" gives 31.
   */
  private long parseLongValue(String value)
  {
    if ((value.startsWith("0X")) || (value.startsWith("0x"))) {
      return Long.parseLong(value.substring(2), 16);
    }
    return Long.parseLong(value);
  }
  
  @Override
  public void startElement(String name, AttributeReader attributes, Stack<ElementHandler> stack)
  {
    super.startElement(name, attributes, stack);
    // The attribute names "type" and "name" are read exactly as written.
    if (name.equalsIgnoreCase("StyleEntry"))
    {
      entryType = attributes.getValue("type");
      entryName = attributes.getValue("name");
    }
  }
  
  /**
   * Checks in order: a null or empty name gives status 2, an unknown name 13, a type mismatch 23,
   * and otherwise 0 with the converted value; on every failure the default comes back unconverted.
   */
  private <T> T lookup(String name, T defaultVal, ValueType expectedType, LongWrapper result, ValueConverter<T> valueConverter)
  {
    if ((name == null) || (name.equals("")))
    {
      setStatus(result, 2);
      return defaultVal;
    }
    StyleInformation.TypedValue v = (StyleInformation.TypedValue)entries.get(name);
    if (v == null)
    {
      setStatus(result, 13);
      return defaultVal;
    }
    if (v.getType() != expectedType)
    {
      setStatus(result, 23);
      return defaultVal;
    }
    setStatus(result, 0);
    // Unchecked cast; each getter asks for the type it stored (Long for colors and udint, Integer
    // for dint, String, or a font built from FontSpec), so the result matches the getter's cast.
    return (T)valueConverter.convert(v.getValue());
  }
  
  /**
   * A null holder is allowed; the status is then not reported.
   */
  private void setStatus(LongWrapper result, int i)
  {
    if (result != null) {
      result.value = i;
    }
  }
  
  private class TypedValue
  {
    private StyleInformation.ValueType type;
    private Object value;
    
    public TypedValue(Object value, StyleInformation.ValueType type)
    {
      this.value = value;
      this.type = type;
    }
    
    public StyleInformation.ValueType getType()
    {
      return type;
    }
    
    public Object getValue()
    {
      return value;
    }
  }
  
  private enum ValueType
  {
    Color,  Font,  DINT,  UDINT,  String;
    
    private ValueType() {}
  }
  
  private class FontSpec
  {
    private String name;
    private short size;
    private long color;
    
    public FontSpec(String name, int size, long color)
    {
      this.name = name;
      // The size is narrowed to short by a plain cast.
      this.size = ((short)size);
      this.color = color;
    }
    
    public String getName()
    {
      return name;
    }
    
    public short getSize()
    {
      return size;
    }
    
    public long getColor()
    {
      return color;
    }
  }
  
  private class FontFactory
    implements StyleInformation.ValueConverter<IVisuStructFont>
  {
    private long color;
    private IVisuGeneratedAssemblyObjectFactory factory;
    private IGlobalContext context;
    
    public FontFactory(long color, IVisuGeneratedAssemblyObjectFactory factory, IGlobalContext context)
    {
      this.color = color;
      this.factory = factory;
      this.context = context;
    }
    
    /**
     * Builds the font from the stored size and color plus the color from the separate color
     * lookup, then sets the name through the generic setter; the created object must implement
     * that setter interface for the cast to work.
     */
    @Override
    public IVisuStructFont convert(Object source)
    {
      StyleInformation.FontSpec spec = (StyleInformation.FontSpec)source;
      IVisuStructFont font = factory.CreateIVisuStructFont(spec.getSize(), spec.getColor(), color, context);
      ((IGenericSetterProvider)font).SetValueGeneric("name", spec.getName());
      return font;
    }
  }
  
  private class PassThroughConverter<T>
    implements StyleInformation.ValueConverter<T>
  {
    private PassThroughConverter() {}
    
    @Override
    public T convert(Object source)
    {
      // Returns the stored object unchanged; the cast is unchecked, so a wrong type only fails at
      // the caller's cast.
      return (T)source;
    }
  }
  
  private abstract interface ValueConverter<T>
  {
    public abstract T convert(Object paramObject);
  }
}
