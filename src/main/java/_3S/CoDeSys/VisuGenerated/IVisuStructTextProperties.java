package _3S.CoDeSys.VisuGenerated;

/**
 * Generator interface for struct type IVisuStructTextProperties
 */
public interface IVisuStructTextProperties
{

}
