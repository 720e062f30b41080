package _3S.CoDeSys.VisuGenerated.runtime;

import app.text.Holder;
import _3S.CoDeSys.core.online.ResultCode;

/**
 * This class provides functions to encode and decode error codes.
 *
 *
 */
public final class VisuErrorFlags {
    /**
     * No flag set.
     */
    public static final int NO_FLAG = 0;

    /**
     * The bit mask to encode an error flag.
     */
    private static final int ERROR_FLAG = 1 << 24;

    /**
     * The bit mask to encode a warning flag.
     */
    private static final int WARNING_FLAG = 1 << 25;

    /**
     * The bit mask to encode a message flag. See {@link #CUSTOM_MESSAGE_FLAG}.
     */
    private static final int MESSAGE_FLAG = 0x40000000;

    /**
     * The bit mask to encode an suspend flag.
     */
    private static final int SUSPENDED_FLAG = 0x80000000;

    /**
     * The bit mask to decode an zero flag.
     */
    private static final int ZERO_FLAG = 0;

    /**
     * The error code value which denotes a custom message.
     */
    public static final int CUSTOM_MESSAGE_FLAG = 0x40000000;

    /**
     * Encodes an error code into an error flag. If the result of the encoding is needed to be
     * stored into a short type, use {@link #encodeShortCode(short)} instead.
     *
     * @param errorCode The error code to encode.
     * @return Returns the encoded error.
     * @see #encodeShortCode(short)
     */
    public static int encodeErrorCode(ResultCode errorCode) {
        int code = errorCode.getCode();
        // Only the low 16 bits of the code are kept, so negative codes do not reach the flag
        // bits. For example, a code of -1 gives 0x0100FFFF.
        int result = ERROR_FLAG | ((short) code & 0xffff);
        if (errorCode == ResultCode.NotMonitoredYet ||
                errorCode == ResultCode.NotLoggedIn) {
            // NotMonitoredYet and NotLoggedIn also carry the top bit, which makes the int result
            // negative.
            result |= SUSPENDED_FLAG;
        }
        return result;
    }

    /**
     * Encodes a short code into a warning flag. If the result of the encoding is needed to be
     * stored into an int type, use {@link #encodeErrorCode(ResultCode)} instead.
     *
     * @param shortcode The error code to encode.
     * @return Returns the encoded error.
     * @see #encodeErrorCode(ResultCode)
     */
    public static int encodeShortCode(short shortcode) {
        // Only the low 16 bits of the shortcode are kept in the same way, so for example -2
        // gives 0x0200FFFE.
        return WARNING_FLAG | (shortcode & 0xffff);
    }

    /**
     * Extract a warning flag and a short code from an error code.
     *
     * @param ledErrorCode The encoded error code.
     * @param holder       Holder instance to receive the extracted short code.
     * @return Returns a boolean indicating if a warning flag has been found or not.
     */
    public static boolean extractWarning(long ledErrorCode, Holder<Short> holder) {
        boolean hasFlag = (ledErrorCode & WARNING_FLAG) != 0;
        // The holder always receives the low 16 bits, even when the flag is absent.
        holder.value = Short.valueOf((short) (ledErrorCode & 0xffff));
        return hasFlag;
    }

    /**
     * Extract an error flag and an error code from an encoded error information.
     *
     * @param ledErrorCode The encoded error code.
     * @param holder       Holder instance to receive the extracted error code.
     * @return Returns a boolean indicating if an error flag has been found or not.
     * @see #encodeErrorCode(ResultCode)
     */
    public static boolean extractError(long ledErrorCode, Holder<Short> holder) {
        boolean hasFlag = (ledErrorCode & ERROR_FLAG) != 0;
        holder.value = Short.valueOf((short) (ledErrorCode & 0xffff));
        return hasFlag;
    }

}
