/*
 * Interface that takes element handles to process and resolves parameter infos for a dialog mode.
 */
package _3S.CoDeSys.visualization;

public interface ParameterResolver {
    void process(ElementHandle element);

    ParameterInfo[] resolve(DialogMode mode);
}
