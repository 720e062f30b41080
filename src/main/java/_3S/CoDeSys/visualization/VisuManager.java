/*
 * Manages the parameter bindings of one visualization dialog and the online variables they create.
 * The elements array holds the bindings, each pairing a parameter name with a value path.
 * readExpression substitutes those paths into expressions, registers interface variables and
 * compound local expressions in elementsByKey, and classifies the scope of each expression.
 * Holders in that table are started by reset, stopped by close, written by setVariable and looked
 * up by resolveValue. initInterfaceVariables, run once per instance from start or convert,
 * prepends bindings for the visualization's own Var and VarOutput parameters. readExpression also
 * saves its type id, scope and context so that findElement can later resolve text under the same
 * settings.
 */
package _3S.CoDeSys.visualization;

import app.text.Holder;
import app.text.Strings;
import app.core.ComponentId;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.types.IlOpCode;
import _3S.CoDeSys.model.types.address.AddressInfo;
import _3S.CoDeSys.model.types.address.AddressInfoBase;
import _3S.CoDeSys.model.types.address.PlaceholderAddressInfo;
import _3S.CoDeSys.eval.expr.Expression;
import _3S.CoDeSys.expressions.ExpressionException;
import _3S.CoDeSys.expressions.ExpressionResolver;
import _3S.CoDeSys.expressions.ExpressionSource;
import _3S.CoDeSys.expressions.ExpressionSourceFactory;
import _3S.CoDeSys.expressions.OnlineExpression;
import _3S.CoDeSys.expressions.ParsedExpression;
import _3S.CoDeSys.expressions.SymbolResolver;
import _3S.CoDeSys.expressions.XmlExpressionParser;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.elements.VarKind;
import _3S.CoDeSys.VisuGenerated.DialogBinding;
import _3S.CoDeSys.VisuGenerated.GeneratedVisuInfo;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.IVisualizationData;
import _3S.CoDeSys.VisuGenerated.OnlineVariableHolder;
import _3S.CoDeSys.VisuGenerated.ValueSetter;
import _3S.CoDeSys.VisuGenerated.VariableKind;
import _3S.CoDeSys.VisuGenerated.VisuCodeHandler;
import _3S.CoDeSys.VisuGenerated.VisuElementCallback;
import _3S.CoDeSys.VisuGenerated.VisuExpression;
import _3S.CoDeSys.VisuGenerated.VisuOnlineAccess;
import _3S.CoDeSys.WebVisu.BaseElementHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;

public final class VisuManager implements VisuOnlineAccess, ExpressionResolver
{



  /**
   * True only when bindings are loaded and there is at least one; a null array and an empty array
   * both count as none.
   */
  private boolean hasVariables()
  {
    return (null != elements) && (0 < elements.length);
  }
  
  /**
   * Returns 0 for a null array, so callers need no null check.
   */
  @Override
  public int getCount ()
  {
    int count = 0;
    
    if (null != elements)
    {
      count = elements.length;
    }
    
    return count;
  }

  @Override
  public boolean hasVariable (String name)
  {
    // The key is a freshly parsed expression, so the lookup hits only when ParsedExpression
    // equality and hashing match a stored key.
    ParsedExpression src = new ParsedExpression (name);
    return elementsByKey.containsKey (src);
  }


  @Override
  public void loadEntries (GeneratedVisuInfo[] elements)
  {
    // Stores the caller's array reference in place of the current one; elementsByKey is left
    // unchanged.
    this.elements = elements;
  }
  
  @Override
  public void init(IVisuMessageManager parent, IVisualizationData dialog)
  {
    // Passing null clears any loaded bindings.
    initWithEntries(null, parent, dialog);
  }
  
  @Override
  public void initWithEntries(GeneratedVisuInfo[] elements, 
                                             IVisuMessageManager message, 
                                             IVisualizationData dialog)
  {
    // The dialog argument is not stored; the message manager set here must exist before
    // addVariable or defaultValueOf reports an unsupported type.
    this.elements = elements;
    messageManager = message;
  }
  
  public String resolveSymbol(String symbol, 
                                             int typeIndex,
                                             ComponentId typeId, 
                                             Holder<VariableKind> scopeOccurence,
                                             IGlobalContext context)
  {
    assert false;
    return null;
  }
  
  // applies the parameter values of the given manager to the variables of vi and returns that manager
  @Override
  public VisuExpression convert (ElementHandle root, 
                                                ElementHandle vi, 
                                                VisuExpression expression)
  {
    // The expression must be a VisuManager and vi a VisualObject, otherwise the casts throw
    // ClassCastException.
    VisuManager v = (VisuManager) expression;
    // Nothing is substituted when the incoming manager has no bindings, but its interface
    // variables are still initialized below.
    if (v.hasVariables())
    {
      VisualObject holder = (VisualObject) vi;
      VarList varList = holder.getVarList();
      GeneratedVisuInfo[] elems = v.getEntries();
      for (int i = 0; i < elems.length; i++)
      {
        for (Context h : varList.getVariables()) 
        {
          // Each variable of vi has its address info rewritten, with placeholders replaced by the
          // parsed values of the incoming bindings.
          h.setInfo (applyParameterValues(root, (AddressInfoBase) h.getInfo(), elems));
        }
      }
      if (hasVariables())
      {
        GeneratedVisuInfo[] ownElems = getEntries();
        for (int i = 0; i < ownElems.length; i++)
        {
          for (int j = 0; j < elems.length; j++)
          {
            // Example: for an own binding X with path <Expression>a.b</Expression>, the wrapped,
            // upper-cased X inside each incoming path becomes a.b, and the resulting text is then
            // removed from that incoming binding.
            String searchEx = BaseElementHandler.wrapVariable(ownElems[i].getVisuName().toUpperCase());
            String replaceEx = elems[j].getVisuPath();
            String ownPath = stripExpressionTag(ownElems[i].getVisuPath());
            // A null own path leaves the incoming path unchanged before the removal.
            if  (null != ownPath)
            {
              replaceEx = replaceEx.replace(searchEx, ownPath);
            }
            ((DialogBinding)elems[j]).removeEntry(replaceEx);
          }
        }
      }
    }
    // This runs against v, but the once-only flag belongs to this manager, so after the first
    // convert or start on this instance v is not extended.
    initInterfaceVariables(vi, v);
    return v;
  }

  @Override
  public void close()
  {
    // Stops every registered holder; the entries stay in the table, so reset can start them again.
    for (OnlineVariableHolder holder : elementsByKey.values())
    {
      holder.stop();
    }
  }


  @Override
  public void setVariable(String name, Object value, IGlobalContext context)
  {
    // Names with no registered holder are ignored silently.
    ParsedExpression src = new ParsedExpression (name);
    OnlineVariableHolder holder = (OnlineVariableHolder) elementsByKey.get(src) ;
    if (null != holder)
    {
      holder.getOnlineVariable().WriteValue (value, context);
    }
  }


  @Override
  public void reset()
  {
    // Restarts every holder, including the error holders registered for expressions that failed.
    for (OnlineVariableHolder holder : elementsByKey.values())
    {
      holder.start();
    }
  }


  @Override
  public void register(String reg)
  {
  }


  @Override
  public GeneratedVisuInfo[] getEntries()
  {
    // Returns the live array, which is null before any bindings are loaded.
    return elements;
  }


  @Override
  public Watch GetVarRef(String string)
  {
    assert false;
    return null;
  }

  @Override
  public IVisuOnlineVariable getOnlineVariable(ExpressionSource expressionSource)
  {
    IVisuOnlineVariable onlineVariable = null;
    // Yields null when no holder is registered under that exact expression key.
    OnlineVariableHolder holder = (OnlineVariableHolder) resolveValue (expressionSource);
    if (null != holder)
    {
      onlineVariable = holder.getOnlineVariable();
    }
    return onlineVariable;
  }

  @Override
  public ExpressionSource readExpression (ExpressionSource expressionSource, 
      int typeIndex, ComponentId typeId, ElementHandle elem, Holder<VariableKind> scopeOccurence,
      IGlobalContext context)
  {
    // The scope is reset first, so the caller's holder reads Undefined if a later step throws.
    scopeOccurence.value = VariableKind.Undefined;
    // These three values are saved for findElement, which re-enters this method with the same
    // settings.
    currentSearchKey = typeId;
    currentScope = elem;
    globalContext = context;
    ParsedExpression src = (ParsedExpression) expressionSource;
    Context root = src.getRoot();
    if (null != root)
    {
      String name = root.getName();
      SymbolResolver resolver = (SymbolResolver) elem;
      // The root is re-resolved by name in the scope of elem, which must implement SymbolResolver;
      // a null result makes root.getInfo() throw.
      root = resolver.resolveVariable(name);
      src.setRoot(root);
      src.setNode(root.getInfo());
    }
    VariableScopeCounter counter = new VariableScopeCounter();
    AddressInfoBase node = (AddressInfoBase) src.getNode();
    // With no node, the expression did not resolve to an address, so the bindings are applied as
    // text instead.
    if (null == node)
    {
      String expr = expressionSource.getText();
      DataType errorCode = src.getErrorCode();
      if ((null != elements) && (0 < elements.length))
      {
        for (int i = 0; i < elements.length; i++)
        {
          String v = elements[i].getVisuPath(); 
          // A binding with no path is counted, and registered if it is an InterfaceVar, rather
          // than substituted.
          if (Strings.isNullOrEmpty(v))
          {
            addVariable(elements[i], counter, context);
          }
          else
          {
            // Example: a binding P with path <Expression>x+1</Expression> turns each occurrence of
            // the wrapped, upper-cased P into x+1; the replacement is case-sensitive, so only
            // upper-case occurrences match.
            expr = expr.replace(BaseElementHandler.wrapVariable(elements[i].getVisuName().toUpperCase()), stripExpressionTag(v));
          }
        }
      }
      // The rewritten text is parsed again, keeping the original error code.
      expressionSource = new ParsedExpression(expr, errorCode);
    }
    else 
    {
      Collection co = node.getPlaceholders();
      // Only nodes with placeholders need substitution; any other node is kept as it is.
      if (0 < co.size()) 
      {
        // convert Collection into table for easier key search
        Hashtable<String, PlaceholderAddressInfo> placeholders = new Hashtable<String, PlaceholderAddressInfo>();
        Iterator<PlaceholderAddressInfo> iter = co.iterator();
        while (iter.hasNext())
        {
          PlaceholderAddressInfo ph = iter.next();
          // Names are upper-cased on both sides, so matching ignores case.
          placeholders.put (ph.getName().toUpperCase(), ph);
        }
        Hashtable<PlaceholderAddressInfo, AddressInfo> map = new Hashtable<PlaceholderAddressInfo, AddressInfo>();
        if ((null != elements) && (0 < elements.length))
        {
          for (int i = 0; i < elements.length; i++)
          {
            PlaceholderAddressInfo pa = placeholders.get(elements[i].getVisuName().toUpperCase());
            // The first binding for a placeholder wins, and later duplicates are skipped.
            if ((null != pa) && (! map.containsKey(pa)))
            {
              String v = elements[i].getVisuPath(); 
              if (Strings.isNullOrEmpty(v))
              {
                addVariable(elements[i], counter, context);
              }
              else
              {
                ParsedExpression pe = new ParsedExpression (v);
                AddressInfo ai = pe.getNode();
                if (null == ai)
                {
                  // A value that does not parse to an address replaces the whole source returned;
                  // if several do so, the last one is returned.
                  expressionSource = pe;
                }
                else
                {
                  map.put(pa, ai);
                }
              }
            }
          }
        } // if elements not null
        if (0 < map.size()) 
        {
          // The substituted node is set on src, which is returned unless a binding replaced the
          // source above.
          AddressInfoBase result = node.substitute(map);
          src.setNode(result);
        }
      }
    }
    // Mixed targets, or no counted targets at all, give Undefined; see VariableScopeCounter.
    scopeOccurence.value = counter.resolveScope();
    // Registration acts only when the scope comes out as VarLocal.
    registerLocalVariable (expressionSource, typeId, scopeOccurence.value);
    return expressionSource;
  }


  @Override
  public ExpressionSourceFactory getSourceFactory()
  {
    assert false;
    return null;
  }

  @Override
  public Watch resolveValue(ExpressionSource expressionSource)
  {
    OnlineVariableHolder holder = null;
    if (null != elementsByKey)
    {
      holder = elementsByKey.get (expressionSource);
    }
    return (Watch) holder;
  }


  @Override
  public void start(ElementHandle root, 
      int tk, ComponentId tid, DialogMode mode)
  {
    // Only the root handle is used here.
    initInterfaceVariables (root, this);
  }

  @Override
  public ExpressionSource resolveExpression(ExpressionSource expressionSource, 
      Holder<Boolean> errorReported)
  {
    // Performs no resolution: the source is returned unchanged and no error is reported.
    errorReported.value = false;
    return expressionSource;
  }
  
  /**
   * Builds DialogBinding entries for parameters declared as Var or VarOutput and places them
   * before w's existing bindings. Example: parameters A (Var) and B (any other code) with existing
   * entries [E1] give [A, E1]. It runs at most once per instance, because the flag belongs to this
   * manager whatever w is passed.
   */
  private void initInterfaceVariables (ElementHandle root, VisuManager w)
  {
    if (! initialized)
    {
      ComponentRegistry registry = ComponentRegistry.getInstance ();
      // The parameter source is created from the registry by its id and bound to root before it is
      // queried.
      ParameterSource ps = (ParameterSource) registry.createByGuid(PARAMETER_SOURCE_ID);
      ps.setHandle(root);
      ParameterInfo[] parms = ps.getParameterInfos(DialogMode.AsDeclaredInVisuFb);
      if ((null != parms) && (parms.length > 0))
      {
        ArrayList<GeneratedVisuInfo> list = new ArrayList<GeneratedVisuInfo>();
        for (int i = 0; i < parms.length; i++)
        {
          IlOpCode code = parms[i].getVarType();
          if ((IlOpCode.Var == code) || (IlOpCode.VarOutput == code))
          {
            DialogBinding info = (DialogBinding) registry.createByGuid(DIALOG_BINDING_ID);
            // Each parameter is entered under the InterfaceVar kind with its IEC type text, which
            // addVariable later maps to a type.
            info.addEntryWithLabel(parms[i].getName(), null, VarKind.InterfaceVar, parms[i].getIecType());
            list.add(info);
          }
        }
        if (list.size() > 0)
        {
          if (w.hasVariables())
          {
            for (int i = 0; i < w.elements.length; i++)
            {
              list.add(w.elements[i]);
            }
          }
          w.elements = list.toArray(new GeneratedVisuInfo[0]);
        }
      }
      // The flag is set even when no parameters are found, so the source is queried only once.
      initialized = true;
    }
  }
  

  
  /**
   * Returns node with its placeholders replaced by addresses parsed from the matching binding
   * paths, or node itself when it has no placeholders or no binding matches. Matching is by
   * upper-cased name, the first binding for each placeholder wins, and values that do not parse to
   * an address are skipped.
   */
  private AddressInfoBase applyParameterValues(ElementHandle root,
                                               AddressInfoBase node,
                                               GeneratedVisuInfo[] elements)
  {
    AddressInfoBase result = node;
    Collection placeholders = node.getPlaceholders();
    if (0 < placeholders.size())
    {
      Hashtable<String, PlaceholderAddressInfo> map = new Hashtable<String, PlaceholderAddressInfo>();
      for (Object o : placeholders)
      {
        PlaceholderAddressInfo ph = (PlaceholderAddressInfo) o;
        map.put(ph.getName().toUpperCase(), ph);
      }
      Hashtable<PlaceholderAddressInfo, AddressInfo> unique = new Hashtable<PlaceholderAddressInfo, AddressInfo>();
      if ((null != elements) && (0 < elements.length))
      {
        for (int i = 0; i < elements.length; i++)
        {
          PlaceholderAddressInfo pa = map.get(elements[i].getVisuName().toUpperCase());
          if ((null != pa) && (! unique.containsKey(pa)))
          {
            String v = elements[i].getVisuPath(); 
            // Unlike readExpression, the value is parsed in the scope of root, which must be a
            // VisualObject.
            ParsedExpression pe = new ParsedExpression (v, (VisualObject) root);
            AddressInfo ai = pe.getNode();
            if (null != ai)
            {
              unique.put(pa, ai); 
            }
          }
        }
      }
      if (0 < unique.size())
      {
        result = node.substitute(unique);
      }
    }
    return result;
  }
  
  /**
   * counts the scope of the element and registers interface variables in the online variable table
   */
  private void addVariable(GeneratedVisuInfo elem, 
                           VariableScopeCounter counter, 
                           IGlobalContext context)
  {
    ComponentRegistry registry = ComponentRegistry.getInstance ();
    // Only InterfaceVar targets are registered; input and in-out targets are only counted, and
    // other targets are neither registered nor counted.
    switch (elem.getVisuTarget())
    {
      case InterfaceVarInput : 
      {
        counter.countInput();
        break;
      }
      case InterfaceVarInout :
      {
        counter.countInout();
        break;
      }
      case InterfaceVar : 
      {
        ParsedExpression key = new ParsedExpression (BaseElementHandler.wrapVariable(elem.getVisuName()));
        // A variable that is already registered is not created again, but it is still counted as
        // local.
        if (! elementsByKey.containsKey(key))
        {
          DialogBinding binding = (DialogBinding) elem;
          String type = binding.getName();
          // The table is keyed by lower-case names, so the type text matches regardless of case.
          IecType kind = typeNameMap.get(type.toLowerCase());
          if (null == kind)
          {
            kind = parseTypeName (type);
            // An unsupported type is reported, yet registration goes on with IecType.None, and
            // defaultValueOf then reports it a second time.
            if (IecType.None == kind)
            {
              String text = String.format("Local variable <%1$s> has unsupported type <%2$s>", elem.getVisuName(), type);
              messageManager.AddError(text, 0L);
            }
          }
          else
          {
            // The binding's entry kind is updated only on a direct table hit, not for types found
            // by parseTypeName.
            binding.setEntryKind(kind);
          }

          // A setter and a handler are created for each variable; the handler processes the setter
          // and becomes the table entry.
          ValueSetter setter = (ValueSetter) registry.createByGuid(VALUE_SETTER_ID);
          setter.setTypedValue(elem.getVisuName(), kind);
          VisuCodeHandler handler = (VisuCodeHandler) registry.createByGuid(CODE_HANDLER_ID);
          handler.process(setter, context);
          elementsByKey.put(key, handler);

          // initialize variable
          Object value = defaultValueOf(kind);
          ((IVisuOnlineVariable)setter).WriteValue(value, context);
          // The same handler is stored again under the plain name, so both the wrapped name and
          // the bare name resolve to it.
          key = new ParsedExpression (elem.getVisuName());
          elementsByKey.put(key, handler);
        }
        counter.countLocal();
        break;
      }
      default:
      {
        // ignore other targets
        break;
      }
    } // end switch variable scope
  }

  // guess list of parameterized type names
  private IecType parseTypeName(String name)
  {
    // Handles names the table cannot hold: STRING(80) gives String, WSTRING(10) gives WString,
    // enum gives LInt, and anything else gives None.
    IecType result = IecType.None;
    String lower = name.toLowerCase();
    if (lower.startsWith("string("))
    {
      result = IecType.String;
    }
    else if (lower.startsWith("wstring("))
    {
      result = IecType.WString;
    }
    else if ("enum".equals(lower))
    {
      result = IecType.LInt;
    }
    return result;
  }
  
  
  
  /** 
   * if it is a local variable that is not a single reference, register an online
   * expression for it.
   */
  private void registerLocalVariable(ExpressionSource expressionSource, ComponentId typeId, VariableKind scopeKind)
  {
    // Only expressions classified as local get a holder here.
    if (VariableKind.VarLocal == scopeKind)
    {
      if (! elementsByKey.containsKey(expressionSource))
      {
        ParsedExpression src = (ParsedExpression) expressionSource;
        Stack<Expression> stack = src.getStack();
        // A stack holding exactly one reference counts as an atom and is not registered; a null or
        // longer stack is compiled.
        boolean isAtom = (null != stack) && (1 == stack.size()) && ((Expression)stack.peek()).isReference();
        if (! isAtom)
        {
          XmlExpressionParser xep = XmlExpressionParser.getInstance();
          Holder<ExpressionException> creationException = new Holder<ExpressionException>(null);
          IecType targetType = IecType.Any;
          OnlineExpression expression = 
            xep.createExpressionFrom(ComponentId.EMPTY, src, targetType, this, creationException);
          ExpressionException exception = creationException.value;
          OnlineVariableHolder oeh = null;
          if (null == exception)
          {
            VisuElementCallback vec = (VisuElementCallback) ComponentRegistry.getInstance().createByGuid(ELEMENT_CALLBACK_ID);
            vec.invokeElement (expression, src.getErrorCode(), expressionSource.getText());
            oeh = (OnlineVariableHolder) vec;
          }
          else
          {
            String text = exception.getMessage();
            if (null != messageManager)
            {
              messageManager.AddError(text, 0L);
            }
            // A failed expression still gets an error holder, so its key exists and creation is
            // not tried again.
            oeh = (OnlineVariableHolder) ComponentRegistry.getInstance().createByGuid(ERROR_HOLDER_ID);
          }
          assert null != oeh;
          elementsByKey.put(src, oeh);
        }
      }
    }
  }
  
  
  private Object defaultValueOf (IecType type)
  {
    // Example: Time yields Integer 0, LReal yields Float 0, Bool yields FALSE and WString yields
    // an empty string; any unlisted type, IecType.None included, is reported and gets an empty
    // string.
    Object value = null;
    switch (type)
    {
      case Enum               :   
      case EnumUnsigned       :
        
      case Byte               :    
      case Word               :    
      case DWord              :   
      case Int                :
      case DInt               :
      case LWord              :    
      case LInt               :
      case SInt               :
      case UInt               :
      case UDInt              :
      case ULInt              :
      case USInt              :
        
      case Date               :
      case DateAndTime        :
      case Time               :
      case LTime              :
      case TimeOfDay          : value = Integer.valueOf(0); break;

      case LReal              :
      case Real               : value = Float.valueOf(0); break;

      case Bool               : value = Boolean.FALSE; break;
      case Bit                : value = Integer.valueOf(0); break;

      case String             :
      case WString            : value = ""; break;
        
      case Pointer            : value = Integer.valueOf(0); break;
        
      default:
      {
        String text = String.format("Invalid type <%1$s> for visualization parameter", type.toString());
        messageManager.AddError(text, 0L);
        value = "";
      }
    }
    
    return value;
  }

  private String stripExpressionTag (String text)
  {
    if ((null != text) && text.startsWith("<Expression"))
    {
      // Cuts right after the opening tag, so the inner text keeps its own markup.
      String result = text.substring(text.indexOf(">") + 1);
      // Example: <Expression k="1">a+b</Expression> yields a+b; the closing tag is removed by
      // length, so the text must end with it, while text without the opening tag, null included,
      // is returned unchanged.
      text = result.substring(0, result.length() - EXPRESSION_END_LENGTH);
    }
    return text;
  }
  
  public ExpressionSource findElement (String expression)
  {
    // Uses the scope, type id and context saved by the latest readExpression call and passes -1 as
    // the type index; before any such call those fields are null.
    ParsedExpression pe = new ParsedExpression (expression, (VisualObject) currentScope);
    Holder<VariableKind> scopeOccurence = new Holder<VariableKind>(null);
    return readExpression(pe, -1, currentSearchKey, currentScope, scopeOccurence, globalContext);
  }


  private static final ComponentId VALUE_SETTER_ID = new ComponentId ("{D6BC57C4-08CE-4564-A14B-9E23C2C325C8}");

  private static final ComponentId CODE_HANDLER_ID = new ComponentId ("{2AC1BA18-BE6C-4715-BF81-FF53F692A52B}");

  private static final ComponentId ELEMENT_CALLBACK_ID = new ComponentId ("{2BDFE745-0800-4580-BB8F-5058A3C4F704}");

  private static final ComponentId PARAMETER_SOURCE_ID = new ComponentId ("{45B724B3-D433-4D3D-BD0D-71042292ED0B}");

  /** the GUID for instantiation */
  private static final ComponentId DIALOG_BINDING_ID = new ComponentId("{3E641C15-AD94-4728-B784-C6D02FB6A5ED}");

  private static final ComponentId ERROR_HOLDER_ID = new ComponentId("{B21F9FC6-75D3-4223-A129-B304C6F3E6B8}");

  /**
   * Online holders keyed by parsed expression; each interface variable appears under two keys that
   * share one handler.
   */
  private final Hashtable<ExpressionSource, OnlineVariableHolder> elementsByKey = new Hashtable<ExpressionSource, OnlineVariableHolder>();
  
  private GeneratedVisuInfo[] elements;
  private IVisuMessageManager messageManager;
  
  /**
   * 13, the length of the closing tag.
   */
  private static final int EXPRESSION_END_LENGTH = "</Expression>".length();

  /**
   * Guards initInterfaceVariables so that it runs once per instance.
   */
  private boolean initialized = false;
  
  private ComponentId currentSearchKey;
  private ElementHandle currentScope;
  private IGlobalContext globalContext;  
  
  
  /**
   * Lower-case IEC type names; dt and tod map to the same types as dateandtime and timeofday.
   */
  private static Hashtable<String, IecType> typeNameMap = new Hashtable<String, IecType>();
  
  static
  {
    typeNameMap.put ("bool",        IecType.Bool);
    typeNameMap.put ("string",      IecType.String);
    typeNameMap.put ("wstring",     IecType.WString);
    typeNameMap.put ("byte",        IecType.Byte);
    typeNameMap.put ("usint",       IecType.USInt);
    typeNameMap.put ("word",        IecType.Word);
    typeNameMap.put ("uint",        IecType.UInt);
    typeNameMap.put ("dword",       IecType.DWord);
    typeNameMap.put ("udint",       IecType.UDInt);
    typeNameMap.put ("lword",       IecType.LWord);
    typeNameMap.put ("ulint",       IecType.ULInt);
    typeNameMap.put ("sint",        IecType.SInt);
    typeNameMap.put ("int",         IecType.Int);
    typeNameMap.put ("dint",        IecType.DInt);
    typeNameMap.put ("lint",        IecType.LInt);
    typeNameMap.put ("real",        IecType.Real);
    typeNameMap.put ("lreal",       IecType.LReal);
    typeNameMap.put ("time",        IecType.Time);
    typeNameMap.put ("date",        IecType.Date);
    typeNameMap.put ("dateandtime", IecType.DateAndTime);
    typeNameMap.put ("dt",          IecType.DateAndTime);
    typeNameMap.put ("timeofday",   IecType.TimeOfDay);
    typeNameMap.put ("tod",         IecType.TimeOfDay);
    typeNameMap.put ("ltime",       IecType.LTime);
  }
  
  /**
   * Tallies the binding targets one readExpression call meets; each call makes a fresh counter.
   */
  private class VariableScopeCounter
  {
    private int inputCount  = 0;
    private int inoutCount  = 0;
    private int localCount  = 0;
    
    void countInput ()
    {
      inputCount++;
    }
    
    void countInout ()
    {
      inoutCount++;
    }
    
    void countLocal ()
    {
      localCount++;
    }
    
    /**
     * Returns a kind only when exactly one tally is non-zero. Example: one input alone gives
     * VarInput, one input plus one local gives Undefined, and no tallies give Undefined.
     */
    VariableKind resolveScope()
    {
      VariableKind scope = VariableKind.Undefined;
      if ((0 != inputCount)   && (0 == inoutCount) && (0 == localCount))
      {
        scope = VariableKind.VarInput;
      }
      else if ((0 == inputCount)   && (0 != inoutCount) && (0 == localCount))
      {
        scope = VariableKind.VarInout;
      }
      else if ((0 == inputCount)   && (0 == inoutCount) && (0 != localCount))
      {
        scope = VariableKind.VarLocal;
      }
      return scope;
    }
  }
  
}
