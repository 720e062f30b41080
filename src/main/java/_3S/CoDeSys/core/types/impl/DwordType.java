/*
 * Descriptor for IecType.DWord, which TypeFactory creates for the name "dword".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class DwordType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.DWord;
    }
}
