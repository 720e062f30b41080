/*
 * Exchanges requests with the alarm manager service of the runtime system for an alarm table.
 * GetCount asks for the total number of rows, and GetAlarms asks for one page of rows that it
 * writes into the metadata stubs of the data block. Both open a ProjectSession on the service and
 * let exchangeRequests write the shared filter parts: version text, alarm group ids, alarm class
 * ids and an optional two-byte range. They then walk the tagged response parts. Initialize must
 * run first, because it stores the collaborators every later call uses, and failures go to the
 * message manager instead of being thrown.
 */
package _3S.CoDeSys.alarmtable;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmDataBlock2;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmManagerServiceClient2;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmStorageMetaObjectStub2;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.ITypedValue;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IVisuStructAlarmTableElementCallParam3;
import _3S.CoDeSys.WebVisu.DataType;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.alarm.Alarm;
import _3S.CoDeSys.alarm.AlarmClass;
import _3S.CoDeSys.alarm.AlarmClassDetails;
import _3S.CoDeSys.alarm.AlarmGroupView;
import _3S.CoDeSys.alarm.AlarmResolver;
import _3S.CoDeSys.alarm.IndexedAlarmGroup;
import _3S.CoDeSys.core.online.ProjectSession;
import _3S.CoDeSys.core.online.ReaderCursor;
import _3S.CoDeSys.core.online.RemoteFile;
import _3S.CoDeSys.core.online.Slot;
import _3S.CoDeSys.core.online.TypedReader;
import _3S.CoDeSys.core.online.TypedWriter;
import _3S.CoDeSys.core.Nodes.TypedItem;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.types.TypeMapper;
import _3S.CoDeSys.core.types.ValueConverter;
import _3S.CoDeSys.elements.ElementHolder;

import app.encoding.TextEncoder;
import app.text.Holder;

import java.io.IOException;
import java.util.HashMap;

/**
 * Client of the alarm manager service in the runtime system. Builds the requests for the
 * alarm table element and fills the alarm data blocks from the responses.
 */
public final class AlarmTableClient implements IAlarmManagerServiceClient2 {
    /**
     * Service number passed to loader.open for both the count request and the alarm request.
     */
    public static final int SERVICE_ID = 0x18;
    private static final int CODE_NONE = 0x00;
    private static final int CODE_ROWS = 0x01;
    private static final int CODE_ALARMS = 0x02;
    private static final int CODE_COUNT = 0x03;
    /**
     * The four fields below stay null until Initialize stores them; exchangeRequests reads the
     * first three, and every error path uses messageManager.
     */
    private ElementHolder runtimeContext;
    private AlarmResolver dataSource;
    private TypedItem valueRegistry;
    private IVisuMessageManager messageManager;

    @Override
	public void Initialize(RemoteFile file, ElementHolder elementHolder, AlarmResolver resolver, 
                           TypedItem item, IVisuMessageManager manager)
    {
        runtimeContext = elementHolder;
        dataSource = resolver;
        valueRegistry = item;
        messageManager = manager;
    }

    /**
     * Returns the total number of alarm rows and also stores it in the block. It is 0 when the
     * request fails or no part tagged SELECTOR_PART comes back; if several such parts arrive, the
     * last one wins.
     */
    @Override
	public int GetCount(IAlarmDataBlock2 block, IGlobalContext context)
    {
        boolean responseArrived = false;
        int result = 0;
        try
        {
            ProjectSession session = WebVisuContext.loader.open(SERVICE_ID,
                    AlarmRequestCodes.COUNT_REQUEST_ID, 2);
            // Writes the same filter parts as GetAlarms, so both requests carry the same groups,
            // classes and range.
            exchangeRequests(session);
            ReaderCursor projectCurs = session.openProject().openReader();
            while(projectCurs.advance())
            {
                TypedReader part = projectCurs.getCurrent();
                if(AlarmRequestCodes.SELECTOR_PART == part.readTag())
                {
                    responseArrived = true;
                    // The result code precedes the count, and reportResultCode only logs it, so
                    // the count is still read and used after a non-zero code.
                    int code = part.readUnsignedShort();
                    reportResultCode(code);
                    result = part.readUnsignedInt();
                }
            }
        }
        catch(IOException ex)
        {
            messageManager.AddError(ex.getMessage(), 0);
        }
        // Also reached after an IOException thrown before any response, which then logs two
        // errors: the exception text and this one.
        if(!responseArrived)
        {
            messageManager.AddError("Got no response from AlarmManager service in runtime system. " +
                "Please check, that the runtime system has at least version 3.4.4.0 and alarm manager " +
                "component is activated.",0);
        }
        // Called on every path, so a failed request leaves the block with a total of 0.
        block.SetTotalCountRows(result, context);
        return result;
    }

    /**
     * Requests up to Get_imaxrowstoread rows after skipping Get_irowstoskip and fills one metadata
     * stub per returned row. Any row id in the response replaces the caller's row id and valid
     * flag in param; without one, the flag becomes false and the id 0.
     */
    @Override
	public void GetAlarms(IVisuStructAlarmTableElementCallParam3 param, IAlarmDataBlock2 block,
                          HashMap<Integer,AlarmGroupView> map, IGlobalContext context)
    {
        boolean hasRowId = false;
        int rowId = 0;
        try
        {
            ProjectSession session = WebVisuContext.loader.open(SERVICE_ID,
                    AlarmRequestCodes.ALARMS_REQUEST_ID, 2);
            exchangeRequests(session);
            TypedWriter setup = session.openChild(AlarmRequestCodes.ROWS_TO_SKIP_PART,
                    Slot.zero());
            setup.writeLong(param.Get_irowstoskip());
            setup.writeLong(param.Get_imaxrowstoread());
            if(param.Get_browidvalid())
            {
                setup = session.openChild(AlarmRequestCodes.ROW_ID_PART, Slot.zero());
                setup.writeInt(param.Get_dirowid());
            }
            ReaderCursor outer = session.openProject().openReader();
            while(outer.advance())
            {
                TypedReader part = outer.getCurrent();
                // Only parts with this tag carry the nested structure; other top-level parts are
                // passed over.
                if(AlarmRequestCodes.ALARMS_RESPONSE_ID == part.readTag())
                {
                    ReaderCursor inner = part.readStruct();
                    while(inner.advance())
                    {
                        part = inner.getCurrent();
                        switch(part.readTag())
                        {
                            case AlarmRequestCodes.RESULT_PART:
                                int code = part.readUnsignedShort();
                                // A non-zero code is logged, but parsing continues with the
                                // following parts.
                                reportResultCode(code);
                                break;
                            case AlarmRequestCodes.RESULT_COUNT_PART:
                                // The count is followed by that many fixed-layout records: four
                                // timestamps (last, active, inactive, acknowledge), three raw
                                // 8-byte values for the trigger and both latch variables, the
                                // group object id, the alarm id, a state byte and then three type
                                // bytes. The raw values are kept until their type bytes are read,
                                // because decoding needs the type.
                                int rows = part.readInt();
                                block.SetCountRows((short)rows, context);
                                for(short i = 0; i < rows; ++i)
                                {
                                    IAlarmStorageMetaObjectStub2 stub = (IAlarmStorageMetaObjectStub2) block.
                                            GetAlarmMetaObjectStub(i, (short)0, context);
                                    long timestamp = part.readLong();
                                    stub.SetTimestampLast(timestamp);
                                    timestamp = part.readLong();
                                    stub.SetTimestampActive(timestamp);
                                    timestamp = part.readLong();
                                    stub.SetTimestampInactive(timestamp);
                                    timestamp = part.readLong();
                                    stub.SetTimestampAcknowledge(timestamp);
                                    byte[] trigger = part.readBytes(8);
                                    byte[] latch1 = part.readBytes(8);
                                    byte[] latch2 = part.readBytes(8);
                                    int oid = part.readUnsignedInt();
                                    int alarmid = part.readUnsignedInt();
                                    AlarmGroupView owner = null;
                                    // An unknown group id leaves the stub's group name and ID
                                    // untouched. The ID is set only when the group is an
                                    // IndexedAlarmGroup that knows the alarm id, and then it is
                                    // that group's index for the alarm.
                                    if(null != (owner = map.get(oid)))
                                    {
                                        stub.SetAlarmGroup(owner.getNode().getName());
                                        Alarm alarm = owner.getAlarmById(alarmid);
                                        IndexedAlarmGroup mine = (owner instanceof IndexedAlarmGroup)
                                            ? (IndexedAlarmGroup)owner
                                            : null;
                                        if(null != alarm && null != mine)
                                        {
                                            stub.SetID(mine.getAlarmIndex(alarm));
                                        }
                                    }
                                    stub.SetState((short)part.readByte());
                                    // The trigger type byte is masked so it is read as an unsigned
                                    // value 0..255.
                                    IecType trgType = IecType.fromIndex((short)(part.readByte() & 0xFF));
                                    IecType latch1type = IecType.fromIndex(part.readByte());
                                    IecType latch2type = IecType.fromIndex(part.readByte());
                                    stub.SetTriggerValue(createTypedValue(trigger, trgType));
                                    stub.SetLatchVar1Value(createTypedValue(latch1, latch1type));
                                    stub.SetLatchVar2Value(createTypedValue(latch2, latch2type));
                                }
                                break;
                            case AlarmRequestCodes.RESULT_VALUE_PART:
                                // Row id from the service, written back into param at the end of
                                // the method.
                                rowId = part.readInt();
                                hasRowId = true;
                                break;
                            default:
                                ;
                        }
                    }
                }
            }
        }
        catch(IOException ex)
        {
            messageManager.AddError(ex.getMessage(), 0);
        }
        // Runs even after an IOException, so param always ends up with the values seen so far and
        // the same block.
        param.Set_browidvalid(hasRowId);
        param.Set_dirowid(rowId);
        param.Set_alarmdatablock(block);
    }

    /**
     * Writes the filter parts in this order: ERROR_PART with the version text, ROW_PART with the
     * alarm group ids, ALARM_PART with the alarm class ids and SORT_PART with two range bytes. The
     * group and class parts are left out when the resolver reports failure or returns null, and
     * SORT_PART is left out for the default range.
     */
    private void exchangeRequests(ProjectSession session) throws IOException
    {
        TypedWriter setup = session.openChild(AlarmRequestCodes.ERROR_PART, Slot.zero());
        // The version text goes out through a TextEncoder and is followed by a zero char.
        setup.writeString(WebVisuContext.settings.getVersion(), new TextEncoder("", 1));
        setup.writeChar((byte)0);
        AlarmGroupView[] data = null;
        Boolean failed = false;
        String title = runtimeContext.getTitle();
        // The resolver returns its results through these Holder objects, whose values are copied
        // back right after the call.
        Holder<AlarmGroupView[]> _groupData_ = new Holder<AlarmGroupView[]>((AlarmGroupView[])data);
        Holder<Boolean> _failed_ = new Holder<Boolean>((Boolean)failed);
        dataSource.resolveGroups(title, valueRegistry, _groupData_, _failed_);
        data = _groupData_.value;
        failed = _failed_.value;
        // An empty array still sends the part with count 0.
        if(!failed && null != data)
        {
            setup = session.openChild(AlarmRequestCodes.ROW_PART, Slot.zero());
            setup.writeInt(data.length);
            for(AlarmGroupView view : data)
            {
                setup.writeInt(view.getInternalId());
            }
        }
        AlarmClass[] classes = null;
        // Reset so that a failed group lookup does not suppress the class part.
        failed = false;
        String info = runtimeContext.getSource();
        Holder<AlarmClass[]> _groupData_1 = new Holder<AlarmClass[]>((AlarmClass[])classes);
        Holder<Boolean> _failed_1 = new Holder<Boolean>((Boolean)failed);
        dataSource.resolveAlarmClasses(info, valueRegistry, _groupData_1, _failed_1);
        classes = _groupData_1.value;
        failed = _failed_1.value;
        if(!failed && null != classes)
        {
            setup = session.openChild(AlarmRequestCodes.ALARM_PART, Slot.zero());
            setup.writeInt(classes.length);
            for(AlarmClass clazz : classes)
            {
                setup.writeInt(((AlarmClassDetails) (clazz)).getInternalId());
            }
        }
        short left = runtimeContext.getWidth();
        short top = runtimeContext.getHeight();
        // only sent when the range differs from the default 0..255
        if(0 != left || 255 != top)
        {
            setup = session.openChild(AlarmRequestCodes.SORT_PART, Slot.zero());
            // Each value is written as a single byte, so only its low 8 bits are sent.
            setup.writeByte((byte)left);
            setup.writeByte((byte)top);
            setup.writeChar((byte)0x00);
        }
    }

    /**
     * Logs a message for codes 1 to 3; 0 and any other code add nothing.
     */
    private void reportResultCode(int errorCode)
    {
        switch(errorCode)
        {
            case 1:
                messageManager.AddError("No alarm manager found in the PLC", 0);
                break;
            case 2:
                messageManager.AddError("Communication buffer is too small to retrieve all the required " +
                    "alarms from the alarm storage", 0);
                break;
            case 3:
                messageManager.AddError("No callback function in the runtime system handled the event, " +
                    "probably application name was invalid.", 0);
                break;
        }
    }

    /**
     * Decodes one raw 8-byte value with the given IEC type. When the type is None or has no web
     * DataType, the value stays null, but the type index is still kept in the result.
     */
    private ITypedValue createTypedValue(byte[] bytes, IecType latch1type)
    {
        DataType type = TypeMapper.mapToWebType(latch1type);
        Object pvEnum = null;
        if(null != type && IecType.None != latch1type)
        {
            pvEnum = ValueConverter.decodeValue(bytes, hasByteOrderFlag(), type,
                latch1type, -1, DataType.Undefined, IecType.None);
        }
        return new TypedAlarmValue(pvEnum, latch1type.getIndex());
    }

    /**
     * True when the loader's timeout is non-zero; createTypedValue passes this as the second
     * argument of decodeValue.
     */
    private boolean hasByteOrderFlag()
    {
        return 0 != WebVisuContext.loader.getTimeout();
    }

    /**
     * Immutable pair of one decoded value and its IEC type index; the getters ignore their context
     * argument.
     */
    private class TypedAlarmValue implements ITypedValue
    {
        private final long type;
        private final Object value;

        public TypedAlarmValue(Object val, long typeCode)
        {
        	super();
            value = val;
            type = typeCode;
        }

        @Override
		public Object GetValue(IGlobalContext context)
        {
            return value;
        }

        @Override
		public long GetType(IGlobalContext context)
        {
            return type;
        }
    }

    /**
     * Tag numbers of the request and response parts. Request and response tags share values;
     * ERROR_PART, SELECTOR_PART and RESULT_PART are all 0x01. A tag therefore has meaning only
     * together with the direction and nesting level in which it is read.
     */
    private class AlarmRequestCodes
    {
        static final int COUNT_REQUEST_ID = 0x81;
        static final int ALARMS_REQUEST_ID = 0x82;
        static final int ERROR_PART = 0x01;
        static final int ROW_PART = 0x02;
        static final int ALARM_PART = 0x03;
        static final int SORT_PART = 0x04;
        static final int ROWS_TO_SKIP_PART = 0x05;
        static final int ROW_ID_PART = 0x06;
        static final int SELECTOR_PART = 0x01;
        static final int ALARMS_RESPONSE_ID = 0x82;
        static final int RESULT_PART = 0x01;
        static final int RESULT_COUNT_PART = 0x02;
        static final int RESULT_VALUE_PART = 0x03;
    }
}
