package _3S.CoDeSys.Session.Online;

import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.Runtime.Config.VisuClient;
import _3S.CoDeSys.Session.ConnectionState;
import _3S.CoDeSys.Session.ConnectionStatus;
import _3S.CoDeSys.Session.DataBlock;
import _3S.CoDeSys.Session.ErrorState;
import _3S.CoDeSys.Session.ResponseData;
import _3S.CoDeSys.Session.VisuRequest;
import _3S.CoDeSys.VisuGenerated.IGeneratedPaintResult;
import _3S.CoDeSys.VisuGenerated.IGeneratedVisualizationInstance;
import _3S.CoDeSys.VisuGenerated.IVisuGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisuStructPoint;
import _3S.CoDeSys.VisuGenerated.IVisuStructSimpleRectangle;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.DisplayController;
import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.WebVisu.util.ClientIdentity;
import _3S.CoDeSys.WebVisu.util.ResultHolder;
import app.text.Holder;

import java.awt.Rectangle;
import java.util.Date;

import javax.swing.SwingUtilities;

/**
 * Online state of the integrated visualization: posts the events to the generated
 * visualization instance and returns its paint data.
 */
public class IntegratedOnlineState extends BaseOnlineState
{
    /**
     * Not read anywhere; send uses its own minTime.
     */
    private static final int MIN_PAINT_INTERVAL_MS = 200;

    // the display(s)
    private final DisplayController visuData;

    // store the time of the last paint. If there is too short time between
    // two paints the paint has to be skipped.
    private long lastPaintTime = 0;

    // set true if the current call is the first  paint. The first paint is always
    // generated even if the time specification says different.
    private boolean firstPaint = true;
    
    /**
     * If set to <b>true</b> the language has already been applied. So it shall not be done again.
     */
    private boolean languageApplied = false;

    public IntegratedOnlineState(VisualizationBase connection, DisplayController dat)
    {
        super(connection);
        this.visuData = dat;
    }

    @Override
    public BaseOnlineState connect()
    {
        throw new app.core.VisuException("Calling Connect on the IntegratedVisuOnlineState is not allowed");
    }

    /**
     * Disposes the visualizations and the external methods before resetting the state.
     */
    @Override
    public ConnectionState reset()
    {
        // Visualizations are disposed before the external methods, and the display is reactivated
        // before the state moves on.
        for (IVisualisationIEC vis : this.getContext().getVisualisations())
        {
            if (vis instanceof app.core.Disposable)
                ((app.core.Disposable)vis).Dispose();
        }
        this.visuData.activate();
        this.getContext().getExternalMethods().Dispose();
        return super.reset();
    }

    @Override
    public ClientIdentity getId()
    {
        // A new ClientIdentity is built on every call from the instance's current client id.
        return new ClientIdentity(this.getContext().getVisualizationInstance().getClientId());
    }

    @Override
    public ConnectionStatus getStatus()
    {
        return ConnectionStatus.RegisteredInVisualization;
    }

    @Override
    public boolean isReady()
    {
        return true;
    }
    
    @Override
    public boolean isBusy()
    {
    	// Overrides the base value: this state always reports busy.
    	return true;
    }
    
    private void applyStartupLanguage(IGeneratedVisualizationInstance vis)
    {
    	IVisuStructClientData cData = vis.getVisualizationData().getClientData();
    	if (null != cData)
    	{
    		// apply startup language
    		if (!this.languageApplied)
    		{
    			VisuClient cDyn = new VisuClient(WebVisuContext.loader);
    			String value = cDyn.queryStringValue("CmpDynamicText", "StartupLanguage");
    			// A missing or empty configured value leaves the current language untouched, but
    			// still counts as applied.
    			if (null != value && !value.isEmpty())
    			{
    				cData.Get_globaldata().Set_currentlanguage(value);
    			}
    		
    			this.languageApplied = true;
    		}
    	}
    }

    @Override
    public ResponseData send(VisuRequest cmd, ResultHolder<ConnectionState> newState)
    {
        ResponseData response = null;
        try
        {
            // get and check the visualization
        	Holder<IGeneratedVisualizationInstance> visu = new Holder<IGeneratedVisualizationInstance>(null);

            // The event is posted before paint data is read, so the paint reflects this request.
            this.dispatchEvent(cmd, visu);

            IGeneratedVisualizationInstance vis = visu.value;
            assert null != vis : "visualization must not be null";

            this.resetState();
            IGeneratedPaintResult paintResult = vis.getPaintResult();
            assert null != paintResult : "paint result must not be null";

            response = null;

            long now = new Date().getTime();

            // minimum interval between two paints
            long minTime = Math.max(50, 30);
            // The first paint bypasses the interval; firstPaint only clears once a valid paint
            // block was produced.
            if (this.firstPaint || (now - this.lastPaintTime) > minTime)
            {
                this.lastPaintTime = now;
                response = this.buildPaintData(vis, paintResult, cmd);
                // Applied after the first paint, once the client data exists.
                this.applyStartupLanguage(vis);
            }
            // Paint information is released only after it was copied into a response.
            if (null != response)
            {
                paintResult.ReleasePaintInformation();
            }

            // finally return the state
            newState.value = this;
            return response;
        }
        catch (RuntimeException e)
        {
            newState.value = new ErrorState(this.getConnection(), e);
            return null;
        }
    }

    @Override
    public boolean isOnline()
    {
        return true;
    }

    /**
     * Post the specified event to the visualization.
     */
    @Override
    public ConnectionState postEvent(VisuRequest cmd)
    {
        try
        {
        	Holder<IGeneratedVisualizationInstance> visu = new Holder<IGeneratedVisualizationInstance>(null);
            this.dispatchEvent(cmd, visu);
            // The visualization is fetched only so dispatchEvent validates it; the value is
            // unused.
            IGeneratedVisualizationInstance vis = (IGeneratedVisualizationInstance)visu.value;

            return this;
        }
        catch (RuntimeException e)
        {
            return new ErrorState(this.getConnection(), e);
        }
    }

    private void resetState()
    {
    }

    /**
     * Retrieves the paint information from the specified visualization.
     *
     * @param vis The visualization to retrieve the paint information from.
     *
     * @return The paint information
     */
    private ResponseData buildPaintData(IGeneratedVisualizationInstance vis,
            IGeneratedPaintResult result, VisuRequest cmd)
    {
        assert null != vis : "visualization must not be null";
        assert null != result : "paint result must not be null";
        assert null != cmd : "command must not be null";

        // run one cycle of the visualization
        vis.CyclicCall();

        this.visuData.reset();

        // now build the response
        ResponseData response = null;
        if (result.getIsPaintInformationValid())
        {
            // Tag 513 produces no paint response; instead the UI is closed asynchronously on the
            // Swing event thread.
            if (cmd.tag.getValue() != 513)
            {
                // put the valid byte block to the response
                response = new ResponseData(result.getAvailableCommandCount(), result.getPaintInformation(), result.getIsIntelByteOrder());
            }
            else
            {
                // handled on the UI thread
                javax.swing.SwingUtilities.invokeLater(new Runnable()
                {
                   @Override
                   public void run()
                   {
                       WebVisu.getInstance().close(0);
                   }
                });
            }
            // Cleared only for valid paint information, so the throttle is skipped until one valid
            // paint happened.
            this.firstPaint = false;
        }
        return response;
    }

    /**
     * Dispatches the network event to the visualization. 
     */
    private void dispatchEvent(VisuRequest cmd, Holder<IGeneratedVisualizationInstance> visu)
    {
        // get the visualization, the event receiver
        visu.value = this.getContext().getVisualizationInstance();
        assert null != visu.value : "visualization must not be null";

        // arrange the parameters: rectangle, act. cursor pos, event, clientid
        IVisuStructSimpleRectangle area = null;
        // A missing area is sent as an empty rectangle at the origin, never as null.
        if (null != cmd.area)
            area = toVisuRectangle(cmd.area, this.getContext().getAssemblyFactory(), visu.value);
        else
            area = toVisuRectangle(new Rectangle(0, 0, 0, 0), this.getContext().getAssemblyFactory(), visu.value);
        short[] payload = toShortArray(cmd.payload);
        // Length is 0 whenever payload is null, keeping both arguments consistent.
        int nPayLoadlen = getArrayLength(cmd.payload);

        visu.value.getEventQueue().PostEvent(cmd.tag.getValue(), cmd.param1.getValue(), cmd.param2.getValue(), cmd.clientId.getValue(), area, payload, nPayLoadlen, visu.value.getGlobalContext());
    }

    /**
     * Converts a byte block to the array of shorts.
     */
    private static short[] toShortArray(DataBlock chunk)
    {
        if (null != chunk && chunk.hasData())
        {
            short[] result = new short[chunk.getBytes().length];
            for (int i = 0; i < chunk.getBytes().length; i++)
                result[i] = (short)(chunk.getBytes()[i] & 0xFF);

            return result;
        }
        else
            return null;
    }

    private static int getArrayLength(DataBlock chunk)
    {
        if (null != chunk && chunk.hasData())
        {
            return chunk.getBytes().length;
        }
        else
            return 0;
    }

    /**
     * Converts the specified rectangle to the corresponding visualization rectangle.
     *
     * @param rect The rectange to convert.
     *
     * @return The converted rectangle.
     */
    private static IVisuStructSimpleRectangle toVisuRectangle(Rectangle rect, IGeneratedAssemblyObjectFactory factory, IGeneratedVisualizationInstance vis)
    {
        assert null != rect : "rectangle must not be null";
        assert null != factory : "factory must not be null";
        assert null != vis : "visualisation must not be null";

        IGlobalContext gc = vis.getGlobalContext();

        IVisuGeneratedAssemblyObjectFactory tmpFact = (IVisuGeneratedAssemblyObjectFactory)factory;
        IVisuStructPoint topLeft = tmpFact.CreateIVisuStructPoint((short)rect.x, (short)rect.y, gc);
        // Coordinates are truncated to short; values above 32767 wrap around to negative numbers.
        IVisuStructPoint bottomRight = tmpFact.CreateIVisuStructPoint((short)(rect.x + rect.width), (short)(rect.y + rect.height), gc);
        return tmpFact.CreateIVisuStructSimpleRectangle(topLeft, bottomRight, gc);
    }

}
