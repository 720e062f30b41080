/*
 * Collects every AddressInfo child of a list element, such as Operands or Indexes, in completion
 * order, where its parent keeps only the last one; toArray hands them back as an array.
 */
package _3S.CoDeSys.model.types.address;

import java.util.Vector;

final class OperandList extends AddressInfoElement {
	private final Vector<AddressInfo> items = new Vector<AddressInfo>( );

	OperandList( String tagName ) {
		super( tagName );
	}

	public void childCompleted( Object child ) {
		if ( child instanceof AddressInfo )
			this.items.addElement( (AddressInfo) child );
	}

	AddressInfo[] toArray() {
		return this.items.toArray( new AddressInfo[0] );
	}
}
