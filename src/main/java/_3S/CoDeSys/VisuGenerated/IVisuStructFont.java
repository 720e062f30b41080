package _3S.CoDeSys.VisuGenerated;

/**
 * Generator interface for struct type IVisuStructFont
 */
public interface IVisuStructFont
{

}
