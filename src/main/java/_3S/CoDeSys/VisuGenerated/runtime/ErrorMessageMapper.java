package _3S.CoDeSys.VisuGenerated.runtime;

import app.text.Holder;
import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.VisuGenerated.ErrorCodeMapper;
import _3S.CoDeSys.VisuGenerated.VisuMessages;

import java.util.HashMap;

/**
 * This class converts error codes encoded by {@link VisuErrorFlags} to the appropriate
 * error message.
 * 
 *
 */
public class ErrorMessageMapper implements ErrorCodeMapper
{  
  private MessageTable errorTable = new MessageTable();
    
  /**
   * This class implements a table to map index values to error messages.
   * 
   *
   */
  private static class MessageTable 
  {
    private HashMap<Short, String> messages = new HashMap<Short, String>();  // table which contains error message for each error code
    private HashMap<String, Short> codes = new HashMap<String, Short>();     // table which contains the error code for each error messages
    private short lastCode;  // code of the last entry in the message table
    private final static int MAX_CODES = 1000;  // maximum number of entries in the message table

    public MessageTable() {
      super();
    }
    /**
     * Determines the index value for a given error message. The message is added to the table if not present. If the
     * table overflows then the table is reset.
     * 
     * @param stMsg The error message.
     * @return The appropriate error code for the error message.
     */
    public final short codeFor(String stMsg)
    {
      if ( null == stMsg )
      {
        throw new NullPointerException("stMsg");
      }
      
      // A message already in the table keeps its code, so reporting the same text twice yields the
      // same code.
      if ( codes.containsKey(stMsg) )  // does message already exist ?
      {
        Object code = codes.get(stMsg);
        return ((Short)code).shortValue();  // return the index for the message
      }
      
      // The check runs before the insert, so the table can hold MAX_CODES + 1 entries before it is
      // cleared. After the clear, codes handed out earlier resolve to the unknown-error message.
      if ( codes.size() > MAX_CODES )  // if the table is full reset the tables
      {
        codes.clear();
        messages.clear();
      }
      
      // create a new error code
      ++lastCode;
      
      messages.put(Short.valueOf(lastCode),stMsg); // add the tables with the new entries
      codes.put(stMsg,Short.valueOf(lastCode));    //
      
      return lastCode;  // return the new error code
    }

    /**
     * Returns the error message for a specific index value.
     * 
     * @param nCode The error code index.
     * @return The error message.
     */
    public final String messageFor(short nCode)
    {
      Object messageObj = null;
      String erg;

      // A code not in the table, for example one dropped by a reset, falls back to the generic
      // unknown-error text.
      if ( null != (messageObj = messages.get(Short.valueOf(nCode))) ) // is message already in table
      {
        return (String)messageObj;  // return the message from the table
      }
      
      return VisuMessages.unknownErrorMessage();
    }
  }

  private HashMap<Short, String> messageCache = null; 
  private HashMap<Short, String> buildMessageTable()
  {
    // The table is built lazily on first lookup and then reused for the lifetime of this mapper.
    if ( null == messageCache )
    {
      messageCache = new HashMap<Short, String>();
      
      // Keys are the ResultCode values truncated to short, so they match the low 16 bits that
      // extractError puts in its holder.
      messageCache.put(Short.valueOf((short)ResultCode.Bad.getCode()),VisuMessages.expressionValueUnavailableMessage());
      
      messageCache.put(Short.valueOf((short)ResultCode.BufferSizeExceeded.getCode()),VisuMessages.tooManyExpressionsMessage());
      
      messageCache.put(Short.valueOf((short)ResultCode.ConsistencyError.getCode()),VisuMessages.iecTaskInterruptedMessage());
      
      messageCache.put(Short.valueOf((short)ResultCode.ExpressionTooComplex.getCode()),VisuMessages.expressionTooComplexMessage());
      
      // Good maps to an empty string, so a Good code with the error flag set produces no visible
      // text.
      messageCache.put(Short.valueOf((short)ResultCode.Good.getCode()),""); // no error message
      
      messageCache.put(Short.valueOf((short)ResultCode.InvalidIndex.getCode()),VisuMessages.invalidArrayIndexMessage());
      
      messageCache.put(Short.valueOf((short)ResultCode.InvalidPointer.getCode()),VisuMessages.invalidPointerMessage());
      
      messageCache.put(Short.valueOf((short)ResultCode.InvalidVarRef.getCode()),VisuMessages.invalidExpressionMessage());
      
      messageCache.put(Short.valueOf((short)ResultCode.MonitoringSuspended.getCode()),VisuMessages.monitoringSuspendedMessage());
      
      messageCache.put(Short.valueOf((short)ResultCode.NoBP.getCode()),VisuMessages.setBreakpointMessage());
      
      messageCache.put(Short.valueOf((short)ResultCode.NotLoggedIn.getCode()),VisuMessages.notLoggedInMessage());
      
      messageCache.put(Short.valueOf((short)ResultCode.NotMonitoredYet.getCode()),VisuMessages.unknownValueMessage());
      
      messageCache.put(Short.valueOf((short)ResultCode.UnsupportedOperator.getCode()),VisuMessages.unsupportedMonitorOperatorMessage());
      
      messageCache.put(Short.valueOf((short)ResultCode.Void.getCode()),VisuMessages.internalErrorMessage());
    }
    return messageCache;
  }
  
  /* (non-Javadoc)
   * @see _3S.CoDeSys.VisuGenerated.ErrorCodeMapper#errorCodeOf(java.lang.String)
   */
  @Override
  public final int errorCodeOf(String stMsg)
  {
    if (stMsg == null)
    {
      throw new NullPointerException("stMsg");
    }
    // Codes for free-text messages are sent with the warning flag, which is what routes them back
    // through errorTable in messageForCode.
    return VisuErrorFlags.encodeShortCode(errorTable.codeFor(stMsg));
  }

  /* (non-Javadoc)
   * @see _3S.CoDeSys.VisuGenerated.ErrorCodeMapper#errorCodeOfException(java.lang.RuntimeException)
   */
  @Override
  public final int errorCodeOfException( RuntimeException ex) {  
    if(ex==null)
    {
      throw new NullPointerException("ex");
    }
    return errorCodeOf(ex.getMessage() != null ? ex.getMessage() : ex.toString());
  }

  /* (non-Javadoc)
   * @see _3S.CoDeSys.VisuGenerated.ErrorCodeMapper#messageForCode(long)
   */
  @Override
  public final String messageForCode(long nErrCode)
  {
    boolean hasError, hasWarning, hasMessage;

    Holder nCode = new Holder(Short.valueOf((short)0));
    Holder nCode2 = new Holder(Short.valueOf((short)0));

    // Both extractions read the same low 16 bits; only the flag bits decide which table is
    // consulted.
    hasError = VisuErrorFlags.extractError(nErrCode, nCode); // has error flag be set
    short errCode = ((Short)nCode.value).shortValue();

    hasWarning = VisuErrorFlags.extractWarning(nErrCode, nCode2); // has warning flag be set
    short warnCode = ((Short)nCode2.value).shortValue();

    // This is an exact equality test, not a bit test, so the custom message is chosen only when no
    // other bit is set.
    hasMessage = nErrCode == VisuErrorFlags.CUSTOM_MESSAGE_FLAG;  // has custom message flag be set

    // The error flag is checked first, so a value carrying both the error and warning flags is
    // resolved as an error.
    if (hasError)  // if it is an error
    {
      return lookupMessage(errCode);  // lookup message in message table
    }

    if (hasWarning)  // if it is a warning
    {
      return errorTable.messageFor(warnCode);  // lookup message in message table
    }

    if (hasMessage)   // if it is a custom message
    {
      return VisuMessages.activationFailedMessage();
    }

    return VisuMessages.unknownElementErrorMessage();
  }
  
  /**
   * Lookup an error message in a message table.
   * 
   * @param messageCode The error code index.
   * @return The appropriate error message.
   */
  private String lookupMessage(short messageCode)
  {
    String result = VisuMessages.unknownOnlineStateMessage();
    HashMap<Short, String> messageTable = buildMessageTable();  // create the message table

    // Codes not in the ResultCode table yield the unknown-online-state text instead of null.
    if (messageTable.containsKey(messageCode))    // is the message code part of the message table
    {
      result = (String) messageTable.get(messageCode);   // get the message text
    }

    return result; 
  }
}
