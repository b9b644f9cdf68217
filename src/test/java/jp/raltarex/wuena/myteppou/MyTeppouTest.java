/*
 * Drives the MyTeppou view through its launched Activity under Robolectric and checks its public
 * counters after drawn frames and touches. launch builds the Activity from the package's launcher
 * intent, takes the content view and sizes an off-screen canvas to it. frame draws onto that
 * canvas, touch sends a three-event gesture through the Activity, and frameAsksForNext reports
 * whether a draw invalidated the view again. Each test uses the Activity, view and canvas that
 * launch sets up before it.
 */
package jp.raltarex.wuena.myteppou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyTeppouTest {

    Activity activity;
    MyTeppou view;
    Canvas canvas;

    /** Starts the app as the launcher does: the package's launch intent, resolved by the host. */
    @Before
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // The intent is resolved from the manifest, so the test fails here if no launcher Activity
        // is declared.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("jp.raltarex.wuena.myteppou");
        assertNotNull("no launcher entry", intent);
        Class<? extends Activity> main =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(main, intent).setup().get();
        // setContentView makes the view the content frame's only child, so child 0 is that view.
        view = (MyTeppou) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        canvas = new Canvas(Bitmap.createBitmap(
                view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
    }

    /** Plays one frame, as the screen would after invalidate(). */
    void frame() {
        view.draw(canvas);
    }

    /** One gesture on the screen, through the Activity: down, a move and up, three events, so a
     *  view that counted every event would step the cycle back to where it was. */
    void touch() {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates are needed because the event enters through the Activity, which hands
        // it down to the view; the gesture aims at the view's centre.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Each event comes 10 ms and 5 px after the previous one and shares the same down
            // time, so the three form one gesture.
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, actions[i], x + i * 5, y, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Plays one frame and tells whether it asked for the next one. */
    boolean frameAsksForNext() {
        // Clearing the flag first makes wasInvalidated reflect only this frame's draw.
        shadowOf(view).clearWasInvalidated();
        frame();
        return shadowOf(view).wasInvalidated();
    }

    @Test
    public void launchShowsTheBoardUnderTheTitleBarAndFiresTheFirstShot() {
        assertEquals("MyTeppou", activity.getTitle().toString());
        assertTrue(activity.getActionBar().isShowing());
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);

        frame();
        assertEquals(1, view.ct1);
        assertEquals(1, view.ct3);
    }

    @Test
    public void everyFrameFiresOneShotAndTheTwentiethSettlesTheExperiment() {
        boolean succeeded = false, failed = false;
        for (int experiment = 1; experiment <= 300; experiment++) {
            int successes = view.seikou;
            for (int shot = 1; shot <= 20; shot++) {
                // A new experiment starts from zero hits, so the first shot is compared against 0
                // rather than the previous experiment's final count.
                int hits = shot == 1 ? 0 : view.ct2;
                frame();
                assertEquals(shot, view.ct1);
                assertEquals(experiment, view.ct3);
                assertEquals("a hit is a shot within the target's radius",
                        view.r1 < 0.1 ? hits + 1 : hits, view.ct2);
            }
            assertEquals(view.ct2 > 0 ? successes + 1 : successes, view.seikou);
            // A delta of 0 requires the view's float division to match this one exactly.
            assertEquals((float) view.seikou / experiment, view.ritu, 0f);
            succeeded |= view.ct2 > 0;
            failed |= view.ct2 == 0;
        }
        // The test passes only if the 300 experiments include at least one with a hit and one
        // without.
        assertTrue(succeeded && failed);
    }

    @Test
    public void eachTouchStepsAutoRunStopAndReset() {
        frame();
        touch();
        assertEquals(1, view.flag);
        assertTrue("auto-run asks for the next frame", frameAsksForNext());

        touch();
        assertEquals(2, view.flag);
        assertFalse("stopped asks for no frame", frameAsksForNext());

        // While stopped the view asks for no frames, so frames are drawn by hand until there is a
        // hit and a success for the reset to clear.
        while (view.ct2 == 0 || view.seikou == 0) { // every counter in use
            frame();
        }
        touch();
        assertEquals(0, view.flag);
        assertEquals(0, view.ct1);
        assertEquals(0, view.ct2);
        assertEquals(0, view.ct3);
        assertEquals(0, view.seikou);
        assertEquals(0f, view.ritu, 0f);
        // After the reset, the next frame still fires a shot and starts experiment 1, but it asks
        // for no further frame.
        assertFalse(frameAsksForNext());
        assertEquals(1, view.ct1);
        assertEquals(1, view.ct3);
        assertEquals(0, view.seikou);

        touch();
        assertEquals(1, view.flag);
        assertTrue(frameAsksForNext());
    }
}
