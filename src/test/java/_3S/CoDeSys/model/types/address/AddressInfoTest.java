package _3S.CoDeSys.model.types.address;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import _3S.CoDeSys.WebVisu.ResourceLoader;

import java.io.StringReader;
import java.util.Collection;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class AddressInfoTest
{
	private static AddressInfoBase parse(String xml) throws Exception
	{
		AddressInfoElement root = new AddressInfoElement("Root");
		new ResourceLoader(root).parse(new StringReader("<Root>" + xml + "</Root>"));
		return (AddressInfoBase) root.getInfo();
	}

	@Test
	void buildsEveryKindAndSubstitutesAndRenames() throws Exception
	{
		ArrayAccessAddressInfo array = (ArrayAccessAddressInfo) parse("<IArrayAccessAddressInfo Size=\"2\">"
				+ "<Base><ICompoAddressInfo Size=\"20\"><Base><IDeRefAccessInfo Size=\"40\"><Base>"
				+ "<IAbsoluteAddressInfo Size=\"4\" Area=\"1\" Offset=\"16\" BitOffset=\"0\"/>"
				+ "</Base><Offset>0</Offset></IDeRefAccessInfo></Base><Offset>8</Offset></ICompoAddressInfo></Base>"
				+ "<Indexes><IOperatorAddressInfo Size=\"4\"><Operator>+</Operator><Operands>"
				+ "<IPlaceholderAddressInfo Size=\"4\" Name=\"i\" Visualization=\"Visu\"/>"
				+ "<ISignedConstantAddressInfo Size=\"4\"><Value>1</Value></ISignedConstantAddressInfo>"
				+ "</Operands></IOperatorAddressInfo>"
				+ "<IElementHandledPlaceholderAddressInfo Size=\"4\" Name=\"__INDEX__\" Type=\"INT\"/></Indexes>"
				+ "<Bounds><IArrayBounds LowerBound=\"0\" UpperBound=\"9\"/></Bounds><BaseSize>2</BaseSize>"
				+ "</IArrayAccessAddressInfo>");
		CompoAddressInfo compo = (CompoAddressInfo) array.getBase();
		AbsoluteAddressInfo absolute = (AbsoluteAddressInfo) ((DerefAddressInfo) compo.getBase()).getBase();
		assertEquals(8, compo.getOffset());
		assertEquals(16, absolute.getOffset());
		assertEquals(9, array.getBounds()[0].getEnd());
		assertEquals(2, array.getBaseSize());
		OperatorAddressInfo operator = (OperatorAddressInfo) array.getIndexes()[0];
		assertEquals("+", operator.getOperator());
		assertEquals(1, ((ConstantValue) operator.getOperands()[1]).getValue());
		BitAddressInfo bit = (BitAddressInfo) parse("<IBitAddressInfo Size=\"1\"><Base>"
				+ "<IAbsoluteAddressInfo Size=\"1\" Area=\"2\" Offset=\"3\" BitOffset=\"0\"/></Base>"
				+ "<BitOffset>5</BitOffset></IBitAddressInfo>");
		assertEquals(5, bit.getOffset());

		Collection<PlaceholderAddressInfo> placeholders = array.getPlaceholders();
		assertEquals(1, placeholders.size());
		PlaceholderAddressInfo placeholder = placeholders.iterator().next();
		assertEquals("i", placeholder.getName());
		Hashtable<PlaceholderAddressInfo, AddressInfo> replacements = new Hashtable<PlaceholderAddressInfo, AddressInfo>();
		replacements.put(placeholder, bit);
		ArrayAccessAddressInfo substituted = (ArrayAccessAddressInfo) array.substitute(replacements);
		assertSame(bit, ((OperatorAddressInfo) substituted.getIndexes()[0]).getOperands()[0]);
		assertTrue(substituted.getPlaceholders().isEmpty());
		assertEquals(1, array.getPlaceholders().size());

		assertTrue(array.containsName("__INDEX__"));
		ArrayAccessAddressInfo renamed = (ArrayAccessAddressInfo) array.rename("__INDEX__", "7");
		assertEquals(7, ((ConstantValue) renamed.getIndexes()[1]).getValue());
		assertEquals(array.getBase(), renamed.getBase());
		assertThrows(NumberFormatException.class, () -> array.rename("__INDEX__", "x"));
	}
}
