package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuInterfaceExtensions.StringUtils.ICharBufferString;

/**
 * STAND-IN (see AssemblyAccess): the char-buffer string of the generated code's string library,
 * which the alarm table's element call creates (CreateICharBufferString) to hand a message pattern
 * to ReplaceAlarmPlaceholders and to get the message back. It works on the buffer it is given: the
 * text is the chars up to the first NUL, a text written into it is cut to the buffer's size less the
 * NUL.
 */
final class CharBufferString implements ICharBufferString
{
    private char[] buffer = new char[0];
    private int size;

    /**
     * Takes ps as the buffer, of which size chars are used.
     */
    @Override
    public boolean InitConverted(char[] ps, int size, IGlobalContext context)
    {
        this.buffer = ps;
        this.size = Math.min(size, ps.length);
        return true;
    }

    /**
     * The text with its NUL.
     */
    @Override
    public char[] AsWString(IGlobalContext context)
    {
        return (toString() + '\0').toCharArray();
    }

    @Override
    public boolean FromString(String string, IGlobalContext context)
    {
        if (0 == size)
            return false;
        int length = Math.min(string.length(), size - 1);
        string.getChars(0, length, buffer, 0);
        buffer[length] = 0;
        return length == string.length();
    }

    @Override
    public int Copy(ICharBufferString icharbufferstring, IGlobalContext context)
    {
        throw new UnsupportedOperationException("The stand-in's strings are not copied");
    }

    @Override
    public long __getStringType(IGlobalContext context)
    {
        throw new UnsupportedOperationException("The stand-in's strings are not asked for their type");
    }

    @Override
    public String toString()
    {
        int end = 0;
        while (end < size && 0 != buffer[end])
            end++;
        return new String(buffer, 0, end);
    }
}
