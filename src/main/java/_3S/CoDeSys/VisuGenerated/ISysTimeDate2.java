package _3S.CoDeSys.VisuGenerated;

/**
 * Holds the Date and Time Values.
 */
public interface ISysTimeDate2 extends ISysTimeDate  
{
}
