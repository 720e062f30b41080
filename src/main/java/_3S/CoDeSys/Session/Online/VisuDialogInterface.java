package _3S.CoDeSys.Session.Online;

import _3S.CoDeSys.VisuGenerated.IDialogInterface;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The variables of one open dialog, by name; VisuExternalMethods keeps one per dialog.
 */
final class VisuDialogInterface implements IDialogInterface
{
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    @Override
    public Collection<String> getVariables()
    {
        return values.keySet();
    }

    @Override
    public void SetValue(String name, Object value)
    {
        values.put(name, value);
    }

    @Override
    public Object GetValue(String name)
    {
        return values.get(name);
    }
}
