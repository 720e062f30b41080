package _3S.CoDeSys.client;

import _3S.CoDeSys.WebVisu.Logger;

/**
 * Ticks the canvas: every period it hands the canvas its level, which sends queued events and
 * refreshes. It starts paused; resumeTimer lets it tick, stopTimer ends the thread.
 */
public class VisuTimer extends Thread
{
    private final Logger target;
    private final int period;
    private final int level;
    private volatile boolean paused = true;
    private volatile boolean stopped = false;

    public VisuTimer(Logger target, int period, int level, boolean daemon)
    {
        super("VisuTimer");
        this.target = target;
        this.period = Math.max(1, period);
        this.level = level;
        setDaemon(daemon);
    }

    @Override
    public void run()
    {
        while (!stopped)
        {
            if (!paused)
                target.setLevel(level);
            try
            {
                Thread.sleep(period);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    public void resumeTimer()
    {
        paused = false;
    }

    public void pause()
    {
        paused = true;
    }

    public void stopTimer()
    {
        stopped = true;
        interrupt();
    }
}
