package _3S.CoDeSys.Session.Online;

import _3S.CoDeSys.VisuGenerated.IDialogInterface;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * The variables of one open dialog, by name (without case, as IEC names); VisuExternalMethods keeps one
 * per dialog.
 */
final class VisuDialogInterface implements IDialogInterface
{
    private final Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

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
