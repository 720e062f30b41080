/*
 * Formats bytes into trace lines for subclasses, numbering them with a running index that logByte
 * advances on each call. The label is fetched once at construction, and only when debug output is
 * on.
 */
package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.WebVisu.WebVisuContext;

/**
 * Provides basic functionality for logging bytes.
 */
abstract class ByteLogger {

    private String name;

    protected int index;

    protected int category;

    protected boolean debugEnabled = WebVisuContext.settings.isDebug();

    protected ByteLogger() {
        if (debugEnabled)
            this.name = label();
    }

    /**
     * @return the label being used for logging this object
     */
    protected abstract String label();

    protected void logByte(byte b) {
        StringBuffer sb = new StringBuffer();

        sb.append(name + "[" + index + "]\t= " + b + "\t[0x");

        String hexbyte;
        // Values 0 to 15 give a single hex digit, so a zero is prepended: 5 becomes 05.
        if (0x10 > b && 0 <= b)
            sb.append("0");
        hexbyte = Integer.toHexString(b);

        // Negative bytes sign-extend to eight hex digits, so -1 gives "ffffffff" and only the last
        // two, "ff", are kept.
        if (2 < hexbyte.length())
            hexbyte = hexbyte.substring(hexbyte.length() - 2);
        sb.append(hexbyte + "]");

        if (0x20 < b)
            sb.append(" " + ((char) b));
        WebVisuContext.traceSink.trace(sb.toString(), category);

        index++;
    }
}
