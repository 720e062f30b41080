/*
 * Creates the string buffer and display-option objects for the alarm table. The buffer is built
 * from a size and a long pointer value.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuInterfaceExtensions.StringUtils.ICharBufferString;

public interface IGeneratedAlarmTableAssemblyObjectFactory2 {
    ICharBufferString CreateICharBufferString(int bufferSize, long pointerToBuffer, IGlobalContext context);
    IVisuStructAlarmDisplayOptions CreateIVisuStructAlarmDisplayOptions(IGlobalContext context);
}
