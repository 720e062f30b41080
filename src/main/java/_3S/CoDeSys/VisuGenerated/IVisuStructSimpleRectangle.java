package _3S.CoDeSys.VisuGenerated;

/**
 * Generator interface for struct type IVisuStructSimpleRectangle
 */
public interface IVisuStructSimpleRectangle
{
}
