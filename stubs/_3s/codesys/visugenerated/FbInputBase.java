package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IInputDelegate;
import _3S.CoDeSys.VisuGenerated.IVisuFbInputBase2;

/**
 * STAND-IN (see AssemblyAccess): the function block VisuFbInputBase, which hands an element's input to the
 * client's input delegate (the runtime's InputDispatcher).
 */
final class FbInputBase implements IVisuFbInputBase2
{
    IInputDelegate delegate;

    @Override
    public void SetInputDelegate(IInputDelegate pDelegate, IGlobalContext globalContext)
    {
        this.delegate = pDelegate;
    }
}
