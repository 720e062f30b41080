package _3s.codesys.visugenerated;

import _3S.CoDeSys.VisuGenerated.IGeneratedPaintResult;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN (see AssemblyAccess): the paint buffer. The elements write paint records in the client's
 * format, [int32 length with the 8-byte header][int32 command][payload], in intel byte order; after
 * a paint the records are the paint result until the client releases them.
 */
final class PaintBuffer implements IGeneratedPaintResult
{
    private static final ByteOrder ORDER = ByteOrder.LITTLE_ENDIAN;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private int count;
    private byte[] paintInformation;
    private int paintCount;
    /** Where the origin of the element coordinates is (a dialog or a frame's visualization is painted moved). */
    private int originX;
    private int originY;

    /**
     * Starts the records of a new paint.
     */
    void begin()
    {
        bytes.reset();
        count = 0;
        originX = 0;
        originY = 0;
    }

    /**
     * Moves the origin of the following shapes by dx, dy.
     */
    void translate(int dx, int dy)
    {
        originX += dx;
        originY += dy;
    }

    /**
     * Makes the records written since begin the paint result.
     */
    void end()
    {
        paintInformation = bytes.toByteArray();
        paintCount = count;
    }

    @Override
    public boolean getIsPaintInformationValid()
    {
        return null != paintInformation;
    }

    @Override
    public byte[] getPaintInformation()
    {
        return paintInformation;
    }

    @Override
    public void ReleasePaintInformation()
    {
        paintInformation = null;
        paintCount = 0;
    }

    @Override
    public int getAvailableCommandCount()
    {
        return paintCount;
    }

    @Override
    public boolean getIsIntelByteOrder()
    {
        return true;
    }

    private void record(int command, Object... fields)
    {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        for (Object f : fields)
        {
            ByteBuffer b;
            if (f instanceof Short)
                b = ByteBuffer.allocate(2).order(ORDER).putShort((Short)f);
            else if (f instanceof Integer)
                b = ByteBuffer.allocate(4).order(ORDER).putInt((Integer)f);
            else
            {
                byte[] s = ((String)f).getBytes(StandardCharsets.ISO_8859_1);
                b = ByteBuffer.allocate(2 + s.length).order(ORDER).putShort((short)s.length).put(s);
            }
            payload.writeBytes(b.array());
        }
        bytes.writeBytes(ByteBuffer.allocate(8).order(ORDER).putInt(8 + payload.size()).putInt(command).array());
        bytes.writeBytes(payload.toByteArray());
        count++;
    }

    private static Short s(int v)
    {
        return (short)v;
    }

    /**
     * Pen and fill of the following shapes; a fill color with the top byte 0 is no fill.
     */
    void pen(int penColor, int fillColor, int width)
    {
        record(8, penColor, fillColor, s(width), s(0));
    }

    void rect(int l, int t, int r, int b)
    {
        l += originX;
        r += originX;
        t += originY;
        b += originY;
        record(1, 0, s(l), s(t), s(r), s(t), s(r), s(b), s(l), s(b));
    }

    void ellipse(int l, int t, int r, int b)
    {
        record(20, s(l + originX), s(t + originY), s(r + originX), s(b + originY));
    }

    void line(int x1, int y1, int x2, int y2)
    {
        record(3, s(x1 + originX), s(y1 + originY), s(x2 + originX), s(y2 + originY));
    }

    void font(int color, int flags, int size, String name)
    {
        record(6, color, flags, s(size), name);
    }

    void text(int l, int t, int r, int b, int align, String text)
    {
        record(4, s(l + originX), s(t + originY), s(r + originX), s(b + originY), s(align), text);
    }

    /**
     * 1: the following records draw into the client's back buffer, 0: straight onto the screen.
     */
    void renderLocation(int location)
    {
        record(18, s(location));
    }

    /**
     * Marks an area as changed: the client shows what was painted there.
     */
    void invalidate(int l, int t, int r, int b)
    {
        record(7, s(l), s(t), s(r), s(b));
    }
}
