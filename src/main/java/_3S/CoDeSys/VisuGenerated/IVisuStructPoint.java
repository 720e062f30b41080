package _3S.CoDeSys.VisuGenerated;

/**
 * Generator interface for struct type IVisuStructPoint
 */
public interface IVisuStructPoint
{
}
