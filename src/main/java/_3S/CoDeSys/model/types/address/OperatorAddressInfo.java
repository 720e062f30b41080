/*
 * Describes an address built by applying an operator to a list of operand address infos. Parsing
 * pushes an OperandList for the Operands child, takes its array when it completes, and stores the
 * text of the Operator child. substitute and rename work on a copy from clone and replace each
 * operand with its recursed result, while containsName and placeholder collection walk the
 * operands in order. toString builds the text once and caches it, and the inherited equality and
 * hashing compare that text.
 */
package _3S.CoDeSys.model.types.address;

import app.protocol.AttributeReader;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Stack;

/**
 * IOperatorAddressInfo element handler
 */
public final class OperatorAddressInfo extends AddressInfoBase {
	/**
	 * Text of the Operator child, stored exactly as buffered.
	 */
	private String operator;
	/**
	 * Set from the Operands child, in document order.
	 */
	private AddressInfo[] operands;

	OperatorAddressInfo( AttributeReader atts ) {
		super( atts );
	}

	/**
	 * Private constructor for cloning.
	 * 
	 * @param size
	 */
	private OperatorAddressInfo( int size ) {
		super( size );
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.WebVisu.ElementHandler#getElementName()
	 */
	public String getElementName() {
		return "IOperatorAddressInfo"; //$NON-NLS-1$
	}

	public final void startElement( String namespaceUri, AttributeReader atts, Stack<ElementHandler> parsingStack ) {
		super.startElement( namespaceUri, atts, parsingStack );
		if ( namespaceUri.equalsIgnoreCase( "Operands" ) ) //$NON-NLS-1$
			parsingStack.push( new OperandList( "Operands" ) ); //$NON-NLS-1$
	}

	public final void childCompleted( Object child ) {
		// Only an OperandList child is taken, and its array replaces any earlier one.
		if ( child instanceof OperandList ) this.operands = ( (OperandList) child ).toArray();
	}

	public final void endElement( String namespaceUri, Stack<ElementHandler> parsingStack ) {
		// When closeIfMatches returns false, an Operator closing tag supplies the buffered text as
		// the operator.
		if ( !super.closeIfMatches( namespaceUri, parsingStack ) ) {
			String data = this.buffer.toString();
			if ( namespaceUri.equalsIgnoreCase( "Operator" ) ) //$NON-NLS-1$
				this.operator = data;
		}
	}

	/**
	 * @return "IOperatorAddressInfo"
	 */
	public String getTypeName() {
		return "IOperatorAddressInfo"; //$NON-NLS-1$
	}

	/**
	 * @return the operator
	 */
	public String getOperator() {
		return this.operator;
	}

	/**
	 * @return the operands
	 */
	public AddressInfo[] getOperands() {
		return this.operands;
	}

	protected Object clone() {
		// The copy shares the operator and the operand objects but owns a new array, so replacing
		// an entry in the copy leaves this instance untouched.
		OperatorAddressInfo res = new OperatorAddressInfo( super.getSize() );
		res.operator = this.operator;
		res.operands = new AddressInfo[this.operands.length];
		for ( int i = 0; i < this.operands.length; ++i ) res.operands[i] = this.operands[i];
		return res;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// For operator ADD with operands A and B, the text is an IOperatorAddressInfo element with
		// the size, an Operator line holding ADD and an Operands block listing A then B, each line
		// ending in CR LF.
		if ( null == this.cache ) {
			StringBuffer buff = new StringBuffer();
			buff.append( String.format( "<IOperatorAddressInfo Size=\"%1$s\">\r\n", super.getSize() ) ); //$NON-NLS-1$
			buff.append( String.format( "\t<Operator>%1$s</Operator>\r\n", this.operator ) ); //$NON-NLS-1$
			buff.append( "\t<Operands>\r\n" ); //$NON-NLS-1$
			for ( int i = 0; i < this.operands.length; ++i )
				buff.append( "\t\t" ).append( this.operands[i].toString() ).append( "\r\n" ); //$NON-NLS-1$ //$NON-NLS-2$
			buff.append( "\t</Operands>\r\n" ); //$NON-NLS-1$
			buff.append( "</IOperatorAddressInfo>" ); //$NON-NLS-1$
			this.cache = buff.toString();
		}
		return this.cache;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#collectPlaceholders(java.util.Collection)
	 */
	protected void collectPlaceholders( Collection<PlaceholderAddressInfo> c ) {
		// Placeholders are added in operand order, and each operand contributes its own nested
		// ones.
		for ( int i = 0; i < this.operands.length; ++i )
			super.collectChild( c, this.operands[i] );
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#substitute(java.util.Hashtable)
	 */
	public AddressInfoBase substitute( Hashtable<PlaceholderAddressInfo, AddressInfo> replacements ) {
		OperatorAddressInfo res = (OperatorAddressInfo) clone();
		// Each operand is read from the original array and its substitution result written into
		// the copy's array. An operand without placeholders may come back as the same instance.
		for ( int i = 0; i < this.operands.length; ++i )
			res.operands[i] = ( (AddressInfoBase) this.operands[i] )
					.substitute( replacements );
		return res;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#containsName(java.lang.String)
	 */
	public boolean containsName( String name ) {
		// True as soon as any operand contains the name, and the search stops there.
		return super.anyContainsName( this.operands, name );
	}

	public AddressInfoBase rename( String oldName, String newName ) {
		OperatorAddressInfo res = (OperatorAddressInfo) this.clone();
		for ( int i = 0; i < this.operands.length; ++i )
			res.operands[i] = ( (AddressInfoBase) this.operands[i] ).rename(
					oldName, newName );
		return res;
	}

}
