/*
 * Declares one method that reports a paint buffer size as an int.
 */
package _3S.CoDeSys.visualization;

public interface ItemCounter
{
  int getPaintBufferSize ();
}
