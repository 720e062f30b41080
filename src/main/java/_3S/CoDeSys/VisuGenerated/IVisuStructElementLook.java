package _3S.CoDeSys.VisuGenerated;

/**
 * Generator interface for struct type IVisuStructElementLook
 */
public interface IVisuStructElementLook
{

}
