/*
 * Instruction list opcodes, keywords, operators and type names, each with an integer code that is
 * set explicitly rather than taken from the declaration order. As the enum is initialized, each
 * constant's constructor puts itself into a shared map from code to constant. fromCode reads that
 * map back, so a stored code keeps its meaning even if the constants are reordered.
 */
package _3S.CoDeSys.core.types;

import java.util.HashMap;

public enum IlOpCode {
	None(0), __Reloc(1), __Copy(2), __Lazy(3), Any(4), AnyBit(5), AnyDate(6), AnyInt(7), AnyNum(8), AnyReal(9), Bit(10), Bool(11), Byte(12), Word(13), DWord(14), LWord(15), SInt(16), Int(17), DInt(18), LInt(19), USInt(
			20), UInt(21), UDInt(22), ULInt(23), Real(24), LReal(25), String(26), WString(27), Time(28), LTime(29), Date(30), DateAndTime(31), TimeOfDay(32), Adr(33), BitAdr(34), IndexOf(
					35), SizeOf(36), Ini(37), Abs(38), Limit(39), Min(40), Max(41), Trunc(42), Mux(43), Sel(44), Rol(45), Ror(46), Shl(47), Shr(48), Exp(49), Expt(50), Sqrt(51), Ln(52), Log(
						53), Sin(54), Cos(55), Tan(56), ASin(57), ACos(58), ATan(59), Action(60), Array(61), Params(62), At(63), By(64), Case(65), Constant(66), Do(67), Else(68), Elsif(
							69), EndAction(70), EndCase(71), EndFor(72), EndFunction(73), EndFunctionBlock(74), EndIf(75), EndProgram(76), EndRepeat(77), EndStruct(78), EndUnion(
								79), EndType(80), EndVar(81), EndWhile(82), Exit(83), Continue(84), For(85), From(86), Function(87), FunctionBlock(88), If(89), Of(90), Persistent(91), Pointer(
									92), Program(93), ReadOnly(94), ReadWrite(95), Repeat(96), Retain(97), Return(98), Struct(99), Union(100), Then(101), To(102), Type(
										103), Until(104), Var(105), VarAccess(106), VarConfig(107), VarExternal(108), VarGlobal(109), VarInput(110), VarInOut(111), VarOutput(112), VarTemp(
											113), VarStat(114), While(115), Extends(116), Implements(117), Method(118), Interface(119), This(120), Super(121), Add(
												122), Sub(123), Mul(124), Div(125), Mod(126), And(127), AndN(128), Or(129), OrN(130), Xor(131), XorN(132), Not(133), Eq(134), Ne(135), Ge(136), Gt(137), Le(138), Lt(139), Cal(
													140), CalC(141), CalCN(142), Jmp(143), JmpC(144), JmpCN(145), Ret(146), RetC(147), RetCN(148), Ld(149), LdN(150), St(151), StN(152), Move(153), TestAndSet(
														154), R(155), S(156), Plus(157), Minus(158), Times(159), Power(160), Divide(161), Period(162), Colon(163), Assign(164), SetAssign(165), ResetAssign(
															166), LeftParenthesis(167), RightParenthesis(168), LeftBracket(169), RightBracket(170), Comma(171), Semicolon(172), Range(173), AssignOut(
																174), Less(175), Greater(176), LessEqual(177), GreaterEqual(178), Equal(179), NotEqual(180), Ampersand(181), VerticalLine(182), DeRef(183), Conversion(
																	184), RefAssign(185), Reference(186), Property(187), TruncInt(188), FupAssign(189), __LocalOffset(190), __VarInfo(191), __SystemScope(192), __TypeOf(
																		193), __CRC(194), __MaxOffset(195), __Init(196), __IsValidRef(197), __QueryInterface(198), __QueryPointer(199), __New(200), __Delete(201), __Cast(
																			202), __AdrInst(203), __RefAdr(204);


	// Created lazily because the constants register themselves before static fields are initialized.
	static private synchronized HashMap<Integer, IlOpCode> getByCodeMap () {
		if (IlOpCode.BY_CODE == null)
			IlOpCode.BY_CODE = new HashMap<Integer, IlOpCode>();

		return IlOpCode.BY_CODE;
	}


	private IlOpCode(int code) {
		this.code = code;
		// Registration happens during class initialization. If two constants shared a code, the
		// later one would replace the earlier one in the map.
		IlOpCode.getByCodeMap().put(code, this);
	}


	/**
	 * Returns the code given in the declaration, not the ordinal.
	 */
	public int getCode() {
		return this.code;
	}


	static public IlOpCode fromCode(int code) {
		// Returns null for any code that has no constant, for example fromCode(205); fromCode(0)
		// gives None.
		return (IlOpCode.getByCodeMap().get(code));
	}


	private int code;

	/**
	 * This field has no initializer, so static initialization, which runs after the constants are
	 * built, leaves the map they filled as it is. Giving it an initializer such as = null or = new
	 * HashMap would run after the constants and throw away every registration.
	 */
	static private HashMap<Integer, IlOpCode> BY_CODE;
}
