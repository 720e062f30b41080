package _3S.CoDeSys.Session;

/**
 * The reason of an error state; the canvas shows the expired demo banner for DemoModeExpired.
 */
public enum StatusCode
{
    None,
    DemoModeExpired
}
