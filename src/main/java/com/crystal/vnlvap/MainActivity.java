/*
 * Runs a three-wheel slot machine screen. A button press clears the status text and starts three
 * Wheel objects, whose listeners push symbols into three columns of three image views, and it
 * schedules a stop 1500 ms later. The stop runnable halts the wheels in column order and redraws
 * each column from the index its Wheel returns. It then re-enables the button and compares the
 * three indices to choose a win, lose or near-miss message. The click listener and the delayed
 * runnable share the wheel fields and the isStarted flag, and onResume relies on the views that
 * onCreate looks up.
 */
package com.crystal.vnlvap;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class MainActivity extends AppCompatActivity
{
    /**
     * Shared generator behind randomLong.
     */
    public static final Random RANDOM = new Random();

    /**
     * Created in onResume on the main thread, so it is bound to the main looper and the delayed
     * stop runs on the UI thread.
     */
    Handler handler;
    
    Context context = MainActivity.this;

    ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9;

    TextView showstatus_TextView;

    Button startButton;
    /**
     * Assigned anew on every click; the delayed stop reads whichever Wheel objects these fields
     * hold when it fires.
     */
    private Wheel wheel1, wheel2, wheel3;
    /**
     * True from a click until the delayed stop finishes; onResume uses it to decide whether the
     * button starts out enabled.
     */
    private boolean isStarted;

    /**
     * Eight symbols, which is why every index below is reduced with % 8.
     */
    static int[] imgs_array= new int[] { R.drawable.symbol_1,
            R.drawable.symbol_2, R.drawable.symbol_3, R.drawable.symbol_4,
            R.drawable.symbol_5, R.drawable.symbol_6, R.drawable.symbol_7,
            R.drawable.symbol_8};

    // @return number between lower and upper
    public static long randomLong(long lower, long upper)
    {
        // nextDouble is in [0, 1) and the cast truncates, so for lower <= upper the result lies in
        // [lower, upper); randomLong(150, 400) with nextDouble 0.5 gives 150 + 125 = 275.
        return lower + (long) (RANDOM.nextDouble() * (upper - lower));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initialize image views
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        img5 = findViewById(R.id.img5);
        img6 = findViewById(R.id.img6);
        img7 = findViewById(R.id.img7);
        img8 = findViewById(R.id.img8);
        img9 = findViewById(R.id.img9);
        startButton = findViewById(R.id.start_button);
        showstatus_TextView = findViewById(R.id.showstatus_textview);

        getSupportActionBar().setTitle("My Slot Machine");
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        //Initialize handler for the stopping runnable
        handler = new Handler();


        // Keeps the button disabled if the activity resumes while a spin is still pending.
        startButton.setEnabled(!isStarted);
        //listeners
        startButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clears the last result. The stop is posted before the wheels are built, which
                // works because all three fields are assigned in this same call, long before the
                // 1500 ms delay elapses.
                showstatus_TextView.setText("");
                // stop the wheels after a delay and show the result
                handler.postDelayed(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {

                                // Every view is blanked before the final symbols are set.
                                img1.setImageBitmap(null);
                                img2.setImageBitmap(null);
                                img3.setImageBitmap(null);
                                img4.setImageBitmap(null);
                                img5.setImageBitmap(null);
                                img6.setImageBitmap(null);
                                img7.setImageBitmap(null);
                                img8.setImageBitmap(null);
                                img9.setImageBitmap(null);


                                // Stops the first wheel and keeps the index it returns; the later
                                // wheels are stopped one after another in column order.
                                final int index = wheel1.stopWheel();

                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The top view shows the index, the middle one the next
                                        // symbol and the bottom one the previous symbol, wrapping
                                        // at 8: index 0 shows symbols 0, 1 and 7.
                                        img1.setImageResource(imgs_array[index % 8]);
                                        img2.setImageResource(imgs_array[(index + 1) % 8]);
                                        img3.setImageResource(imgs_array[(index + 7) % 8]);
                                    }
                                });

                                final int index_2 = wheel2.stopWheel();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        img4.setImageResource(imgs_array[index_2 % 8]);
                                        img5.setImageResource(imgs_array[(index_2 + 1) % 8]);
                                        img6.setImageResource(imgs_array[(index_2 + 7) % 8]);
                                    }
                                });
                                final int index_3 = wheel3.stopWheel();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        img7.setImageResource(imgs_array[index_3 % 8]);
                                        img8.setImageResource(imgs_array[(index_3 + 1) % 8]);
                                        img9.setImageResource(imgs_array[(index_3 + 7) % 8]);
                                    }
                                });
                                // Re-arms the button and clears the flag so that a new spin can
                                // start.
                                startButton.setText("Spin");
                                startButton.setEnabled(true);
                                isStarted = false;

                                // All three indices equal wins, all three distinct loses, and
                                // exactly two equal, such as 3, 3, 5, gets the near-miss text.
                                if (index == index_2 && index_2 == index_3) {
                                    showstatus_TextView.setText("You win!");
                                } else if (index != index_2 && index_2 != index_3 && index != index_3) {
                                    showstatus_TextView.setText("You lose.");
                                } else {
                                    showstatus_TextView.setText("You almost there!");
                                }

                            }
                        }, 1500);

                // Each column gets its own listener, and runOnUiThread hands the view updates to
                // the UI thread, running them at once if already on it. The third arguments come
                // from different ranges per wheel (0 to 200, 150 to 400, 350 to 500), so the
                // wheels get different random values from overlapping ranges.
                wheel1 = new Wheel(new Wheel.WheelListener() {
                    @Override
                    public void newImage(final int img, final int prev_img, final int next_img) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                img1.setImageResource(img);
                                img2.setImageResource(prev_img);
                                img3.setImageResource(next_img);
                            }
                        });
                    }
                }, 200L, randomLong(0L, 200L));

                wheel1.start();

                wheel2 = new Wheel(new Wheel.WheelListener() {
                    @Override
                    public void newImage(final int img, final int prev_img, final int next_img) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                img4.setImageResource(img);
                                img5.setImageResource(prev_img);
                                img6.setImageResource(next_img);
                            }
                        });
                    }
                }, 200L, randomLong(150L, 400L));
                wheel2.start();
                wheel3 = new Wheel(new Wheel.WheelListener() {
                    @Override
                    public void newImage(final int img, final int prev_img, final int next_img) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                img7.setImageResource(img);
                                img8.setImageResource(prev_img);
                                img9.setImageResource(next_img);
                            }
                        });
                    }
                }, 200L, randomLong(350L, 500L));

                wheel3.start();


                // Disabling the button and setting isStarted stop a second click from starting
                // another set of wheels and another delayed stop while this spin runs.
                startButton.setText("Spinning");   //spinning signal
                startButton.setEnabled(false);
                
                isStarted = true;

            }
        });

    }

}
