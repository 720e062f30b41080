package _3S.CoDeSys.VisuGenerated.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import _3S.CoDeSys.VisuGenerated.VisuMessages;
import _3S.CoDeSys.core.online.ResultCode;
import app.text.Holder;

import org.junit.jupiter.api.Test;

class ErrorMessageMapperTest
{
	@Test
	void resultCodeIsEncodedDecodedAndMapped()
	{
		int code = VisuErrorFlags.encodeErrorCode(ResultCode.InvalidIndex);
		Holder<Short> decoded = new Holder<Short>(null);

		assertTrue(VisuErrorFlags.extractError(code, decoded));
		assertEquals((short) ResultCode.InvalidIndex.getCode(), decoded.value.shortValue());
		assertFalse(VisuErrorFlags.extractWarning(code, decoded));
		assertEquals(VisuMessages.invalidArrayIndexMessage(), new ErrorMessageMapper().messageForCode(code));
	}

	@Test
	void suspendingCodesCarryTheTopBit()
	{
		assertTrue(VisuErrorFlags.encodeErrorCode(ResultCode.NotLoggedIn) < 0);
		assertEquals(VisuMessages.notLoggedInMessage(),
			new ErrorMessageMapper().messageForCode(VisuErrorFlags.encodeErrorCode(ResultCode.NotLoggedIn)));
	}

	@Test
	void freeTextGetsAWarningCodeThatMapsBack()
	{
		ErrorMessageMapper mapper = new ErrorMessageMapper();
		int first = mapper.errorCodeOf("first problem");
		int second = mapper.errorCodeOfException(new IllegalStateException("second problem"));

		assertTrue(VisuErrorFlags.extractWarning(first, new Holder<Short>(null)));
		assertEquals(first, mapper.errorCodeOf("first problem"));
		assertNotEquals(first, second);
		assertEquals("first problem", mapper.messageForCode(first));
		assertEquals("second problem", mapper.messageForCode(second));
	}

	@Test
	void unknownCodesGetTheFallbackTexts()
	{
		ErrorMessageMapper mapper = new ErrorMessageMapper();

		assertEquals(VisuMessages.activationFailedMessage(), mapper.messageForCode(VisuErrorFlags.CUSTOM_MESSAGE_FLAG));
		assertEquals(VisuMessages.unknownErrorMessage(), mapper.messageForCode(VisuErrorFlags.encodeShortCode((short) 77)));
		assertEquals(VisuMessages.unknownOnlineStateMessage(), mapper.messageForCode(VisuErrorFlags.encodeErrorCode(ResultCode.Good) + 300));
		assertEquals(VisuMessages.unknownElementErrorMessage(), mapper.messageForCode(VisuErrorFlags.NO_FLAG));
	}
}
