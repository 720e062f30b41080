/*
 * Descriptor for IecType.Word, which TypeFactory creates for the name "word".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class WordType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.Word;
    }
}
