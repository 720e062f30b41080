/*
 * Extends ParameterOwner with a method returning an array of Parameter objects.
 */
package _3S.CoDeSys.visualization;

public interface ParameterSource extends ParameterOwner {

    Parameter[] getParameters();
    
}
