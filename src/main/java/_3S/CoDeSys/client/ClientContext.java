package _3S.CoDeSys.client;

import _3S.CoDeSys.WebVisu.paint.ShapeHolder;
import _3S.CoDeSys.WebVisu.paint.Sized;
import _3S.CoDeSys.WebVisu.paint.VisuView;
import _3S.CoDeSys.WebVisu.util.Mode;

import java.awt.Dimension;
import java.awt.Shape;
import java.util.Vector;

/**
 * The client's view settings, one per process: the render location the controller chose (command 18),
 * the sizes of the measured strings (commands 32 to 34) and a shape.
 */
public final class ClientContext implements VisuView, ShapeHolder, Sized
{
    private static final ClientContext instance = new ClientContext();

    private Mode model;
    private Object data;
    private Shape shape;
    private final Vector<Dimension> sizes = new Vector<Dimension>();

    private ClientContext()
    {
    }

    public static ClientContext getInstance()
    {
        return instance;
    }

    public Mode getModel()
    {
        return model;
    }

    public void setModel(Mode model)
    {
        this.model = model;
    }

    public Object getData()
    {
        return data;
    }

    public void setData(Object data)
    {
        this.data = data;
    }

    public ShapeHolder getHolder()
    {
        return this;
    }

    public Sized getSizeHolder()
    {
        return this;
    }

    public Shape getShape()
    {
        return shape;
    }

    public void setShape(Shape shape)
    {
        this.shape = shape;
    }

    /**
     * Adds the size of one measured string.
     */
    public void setSize(Dimension size)
    {
        sizes.add(size);
    }

    /**
     * Starts a new measurement: the sizes measured before are dropped.
     */
    public void update()
    {
        sizes.clear();
    }

    public Dimension[] getSizes()
    {
        return sizes.toArray(new Dimension[0]);
    }
}
