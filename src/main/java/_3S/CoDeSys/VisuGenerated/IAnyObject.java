/*
 * Empty marker interface with no methods for implementers to supply.
 */
package _3S.CoDeSys.VisuGenerated;

public interface IAnyObject 
{
}
