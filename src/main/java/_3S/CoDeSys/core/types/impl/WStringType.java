/*
 * A StringType that reports WString and keeps the inherited length, which defaults to 80.
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class WStringType extends StringType {

    @Override
    public IecType getIecType() {
        return IecType.WString;
    }
    
}
