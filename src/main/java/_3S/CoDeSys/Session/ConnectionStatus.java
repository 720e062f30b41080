package _3S.CoDeSys.Session;

/**
 * Where a connection stands with the visualization; the canvas draws the loading screen, the
 * visualization or the error text from it.
 */
public enum ConnectionStatus
{
    RegisteringInVisualization,
    RegisteredInVisualization,
    Error
}
