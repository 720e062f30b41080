package _3S.CoDeSys.VisuGenerated;

/**
 * Generator interface for struct type IVisuStructElementTexts
 */
public interface IVisuStructElementTexts
{

}
