package _3S.CoDeSys.VisuGenerated;

/**
 * Generator interface for struct type IVisuStructDynamicTexts
 */
public interface IVisuStructDynamicTexts
{

}
