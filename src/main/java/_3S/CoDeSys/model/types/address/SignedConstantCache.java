/*
 * Hands out one shared ConstantInfo per value, created on the first request. Entries are keyed by
 * value alone, so getConstant(5, 2) followed by getConstant(5, 4) returns the size 2 instance both
 * times.
 */
package _3S.CoDeSys.model.types.address;

import java.util.Hashtable;

final class SignedConstantCache {
	private static SignedConstantCache instance;

	private Hashtable<Long, ConstantInfo> cache = new Hashtable<Long, ConstantInfo>();

	static SignedConstantCache getInstance() {
		if ( null == instance ) instance = new SignedConstantCache();
		return instance;
	}

	private SignedConstantCache() {
		super();
	}

	ConstantInfo getConstant( long constant, int size ) {
		Long value = Long.valueOf( constant );
		ConstantInfo res = this.cache.get( value );
		if ( null == res ) {
			res = new ConstantInfo( constant, size );
			this.cache.put( value, res );
		}
		return res;
	}

}
