package _3S.CoDeSys.Session.Online;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.visualization.PaintSettingsProvider;
import _3S.CoDeSys.VisuGenerated.IVisuSettingsMgr;

/**
 * Settings channel for the generated visualization. Only the paint buffer size is
 * taken from the paint settings provider; all other settings return their defaults.
 */
final class VisuSettingsManager implements IVisuSettingsMgr
{
    /**
     * Stores the component id for paint settings provider.
     */
    private static final app.core.ComponentId SETTINGS_COMPONENT_ID = new app.core.ComponentId("{4D3FDB8F-AB50-4c35-9D3A-D4BB9BB9A628}");

    private PaintSettingsProvider settingsProvider = null;

    @Override
    public String GetStringValue(String key, String defaultValue, IGlobalContext context)
    {
        // WE DO NOT Support string settings
        return defaultValue;
    }

    @Override
    public int GetDintValue(String key, int defaultValue, IGlobalContext context)
    {
        // Only this key is answered from the provider; every other integer key returns the
        // caller's default.
        if ("Memory.PaintbufferSize".equals(key))
        {
            PaintSettingsProvider provider = this.getSettingsProvider();
            // If the registry cannot create the provider, the default is returned and creation is
            // retried on the next call.
            if (null != provider)
                return provider.getPaintSettings().getPaintBufferSize();
        }

        return defaultValue;
    }

    private PaintSettingsProvider getSettingsProvider()
    {
        if (null == this.settingsProvider)
        {
            // Created on first request and cached for later calls on this instance.
            this.settingsProvider = (PaintSettingsProvider)ComponentRegistry.getInstance().createByGuid(SETTINGS_COMPONENT_ID);
        }

        return this.settingsProvider;
    }

    @Override
    public boolean GetBoolValue(String key, boolean defaultValue, IGlobalContext context)
    {
        // WE DO NOT Support boolean settings
        return defaultValue;
    }
}
