package _3S.CoDeSys.VisuGenerated;

/**
 * Generator interface for struct type IVisuStructEvent
 */
public interface IVisuStructEvent
{

}
