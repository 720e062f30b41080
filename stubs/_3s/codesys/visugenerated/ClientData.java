package _3s.codesys.visugenerated;

import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisuStructGlobalClientData;
import _3S.CoDeSys.VisuGenerated.IVisu_InputData;
import _3S.CoDeSys.VisuGenerated.IVisu_EditboxInput;

/**
 * STAND-IN (see AssemblyAccess): the struct VisuStructClientData of the one client of this instance.
 */
final class ClientData implements IVisuStructClientData, IVisuStructGlobalClientData, IVisu_InputData
{
    final int clientId;
    private short flags;
    private String currentLanguage = "";
    private final EditboxInput editboxInput = new EditboxInput();

    ClientData(int clientId)
    {
        this.clientId = clientId;
    }

    @Override
    public IVisu_InputData Get_inputdata()
    {
        return this;
    }

    @Override
    public IVisuStructGlobalClientData Get_globaldata()
    {
        return this;
    }

    @Override
    public void Set_flags(short iVisuFlags)
    {
        this.flags = iVisuFlags;
    }

    @Override
    public short Get_flags()
    {
        return flags;
    }

    @Override
    public void Set_currentlanguage(String value)
    {
        this.currentLanguage = value;
    }

    @Override
    public String Get_currentlanguage()
    {
        return currentLanguage;
    }

    @Override
    public IVisu_EditboxInput Get_editboxinput()
    {
        return editboxInput;
    }
}
