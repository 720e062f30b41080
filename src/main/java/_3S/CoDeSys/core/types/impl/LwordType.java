/*
 * Descriptor for IecType.LWord, which TypeFactory creates for the name "lword".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class LwordType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.LWord;
    }
}
