/*
 * Robolectric tests for the slot machine: the launch screen, repeated spins checked through the
 * main looper, and a Wheel run on its own with a recording listener. A small helper maps each
 * image view back to its index in MainActivity.imgs_array, so every check compares symbol indices
 * rather than drawables.
 */
package com.crystal.vnlvap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    // each wheel's column: its symbol, the one above, the one below
    private static final int[] IMGS = { R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5,
            R.id.img6, R.id.img7, R.id.img8, R.id.img9 };

    // @return index in imgs_array of the symbol a view shows, -1 for none
    private static int symbol(MainActivity activity, int id)
    {
        ImageView view = activity.findViewById(id);
        // The drawable's shadow gives the resource id it was inflated from, which is matched
        // against the eight entries of imgs_array.
        int resId = shadowOf(view.getDrawable()).getCreatedFromResId();
        for (int i = 0; i < 8; i++)
        {
            if (MainActivity.imgs_array[i] == resId)
            {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void launcherStartsTheGameScreen()
    {
        // The launch intent must resolve to MainActivity, so this also checks the manifest's
        // launcher entry.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.crystal.vnlvap");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertEquals("My Slot Machine", activity.getActionBar().getTitle().toString());
        for (int id : IMGS)
        {
            assertTrue(symbol(activity, id) >= 0);
        }
        Button button = activity.findViewById(R.id.start_button);
        assertEquals("Spin", button.getText().toString());
        assertTrue(button.isEnabled());
        assertEquals("", ((TextView) activity.findViewById(R.id.showstatus_textview)).getText().toString());
    }

    @Test
    public void eachSpinEndsOnTheResultShown() throws InterruptedException
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button button = activity.findViewById(R.id.start_button);
        TextView status = activity.findViewById(R.id.showstatus_textview);
        for (int spin = 0; spin < 3; spin++)
        {
            button.performClick();
            assertEquals("Spinning", button.getText().toString());
            assertFalse(button.isEnabled());
            assertEquals("", status.getText().toString());

            // all wheels turn by 500 ms, a step each 200 ms, in real time; the stop runs on the looper's clock
            int[] turning = new int[3];
            // Sleeping lets the wheel threads advance; idle then runs the queued main-looper work
            // before the views are read.
            Thread.sleep(600);
            shadowOf(Looper.getMainLooper()).idle();
            for (int wheel = 0; wheel < 3; wheel++)
            {
                turning[wheel] = symbol(activity, IMGS[3 * wheel]);
            }
            // At a step each 200 ms, 400 ms is about two steps, far short of the eight needed to
            // wrap back, so a still-turning wheel must show a different symbol.
            Thread.sleep(400);
            shadowOf(Looper.getMainLooper()).idle();
            for (int wheel = 0; wheel < 3; wheel++)
            {
                assertTrue(symbol(activity, IMGS[3 * wheel]) != turning[wheel]);
            }
            // Advancing the looper's clock by 1500 ms runs the delayed stops without waiting in
            // real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

            assertEquals("Spin", button.getText().toString());
            assertTrue(button.isEnabled());
            int[] shown = new int[3];
            for (int wheel = 0; wheel < 3; wheel++)
            {
                shown[wheel] = symbol(activity, IMGS[3 * wheel]);
                // The column's second and third views follow Wheel's order of index+1 then
                // index+7; for example, shown 0 expects 1 and 7.
                assertEquals((shown[wheel] + 1) % 8, symbol(activity, IMGS[3 * wheel + 1]));
                assertEquals((shown[wheel] + 7) % 8, symbol(activity, IMGS[3 * wheel + 2]));
            }
            // All three equal wins, all three different loses, and exactly two equal gives the
            // middle message; for example, 3, 3, 5 is "almost".
            String result = shown[0] == shown[1] && shown[1] == shown[2] ? "You win!"
                    : shown[0] != shown[1] && shown[1] != shown[2] && shown[0] != shown[2] ? "You lose."
                    : "You almost there!";
            assertEquals(result, status.getText().toString());
        }
    }

    @Test
    public void turnsInOrderAndStopsOnTheLastSymbolShown() throws InterruptedException
    {
        final List<int[]> frames = new ArrayList<>();
        // A 20 ms frame with no start delay gives about fifteen frames in 300 ms, well above the
        // two required.
        Wheel wheel = new Wheel(new Wheel.WheelListener()
        {
            @Override
            public void newImage(int img, int prev_img, int next_img)
            {
                frames.add(new int[] { img, prev_img, next_img });
            }
        }, 20L, 0L);
        wheel.start();
        Thread.sleep(300);
        int index = wheel.stopWheel();
        int count = frames.size();
        Thread.sleep(100);

        // No frame may arrive after stopWheel returns.
        assertEquals(count, frames.size());
        assertTrue(count > 2);
        int[] symbols = MainActivity.imgs_array;
        // The walk goes back from the last frame, which must show the returned index, stepping one
        // symbol back each time, since +7 mod 8 is -1; for example, index 2 gives frames at 2, 1,
        // 0, 7 and so on.
        for (int i = count - 1, at = index; i >= 0; i--, at = (at + 7) % 8)
        {
            assertArrayEquals(new int[] { symbols[at], symbols[(at + 1) % 8], symbols[(at + 7) % 8] }, frames.get(i));
        }
    }
}
