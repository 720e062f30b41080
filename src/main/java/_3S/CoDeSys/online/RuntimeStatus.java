package _3S.CoDeSys.online;

import _3S.CoDeSys.core.online.RemoteFile;

/**
 * The runtime's status as the client last saw it: whether the controller runs in demo mode and
 * whether that mode has expired (from the controller's answers), and whether the connection to its
 * web server is broken (from the transport).
 */
public class RuntimeStatus
{
    private final RemoteFile service;
    private volatile boolean online;
    private volatile boolean demoExpired;

    public RuntimeStatus(RemoteFile service)
    {
        this.service = service;
    }

    /**
     * True while the controller runs in demo mode (no licence), so the canvas shows its banner.
     */
    public boolean isOnline()
    {
        return online;
    }

    public void setOnline(boolean online)
    {
        this.online = online;
    }

    public boolean isDemoExpired()
    {
        return demoExpired;
    }

    public void setDemoExpired(boolean demoExpired)
    {
        this.demoExpired = demoExpired;
    }

    /**
     * True after the last exchange with the web server failed; the transport marks its service dirty then.
     */
    public boolean isConnectionBroken()
    {
        return service.isDirty();
    }
}
