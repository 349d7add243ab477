package com.crystal.vnlvap;

// one wheel of the machine: turns through the symbols on its own thread until stopped
public class Wheel extends Thread
{
    public interface WheelListener
    {
        void newImage(int img, int prev_img, int next_img);
    }

    private final WheelListener listener;
    private final long frameDuration;
    private final long startIn;
    /**
     * The starting symbol is random, and every index here is taken mod 8, so imgs_array needs at
     * least eight entries.
     */
    private int index = MainActivity.RANDOM.nextInt(8);
    private boolean isStarted = true;

    public Wheel(WheelListener listener, long frameDuration, long startIn)
    {
        this.listener = listener;
        this.frameDuration = frameDuration;
        this.startIn = startIn;
    }

    @Override
    public void run()
    {
        try
        {
            // An interrupt during this start delay ends the thread before any frame is shown.
            Thread.sleep(startIn);
            while (nextImage())
            {
                Thread.sleep(frameDuration);
            }
        }
        catch (InterruptedException e)
        {
            // stopped while waiting
        }
    }

    // move on one symbol and show it; false once stopped
    private synchronized boolean nextImage()
    {
        if (!isStarted)
        {
            return false;
        }
        index = (index + 1) % 8;
        // The second argument is the following symbol and the third the previous one (index 7 mod
        // 8 is index minus 1), so index 0 sends symbols 0, 1 and 7.
        listener.newImage(MainActivity.imgs_array[index], MainActivity.imgs_array[(index + 1) % 8],
                MainActivity.imgs_array[(index + 7) % 8]);
        return true;
    }

    // @return index of the symbol the wheel stopped on
    public synchronized int stopWheel()
    {
        // The flag is cleared under the same lock as nextImage, so no frame follows this call and
        // the index returned is the last one shown.
        isStarted = false;
        interrupt();
        return index;
    }
}
