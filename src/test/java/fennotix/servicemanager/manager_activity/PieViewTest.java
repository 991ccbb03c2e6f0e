/*
 * Checks under Robolectric that PieView turns a tap into the index of the slice under it, with
 * slices laid clockwise from twelve o'clock in proportion to their values, and that a tap off the
 * pie gives -999.
 */
package fennotix.servicemanager.manager_activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PieViewTest {
    int picked;

    private void tap(PieView pie, float x, float y) {
        long now = SystemClock.uptimeMillis();
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void touchReportsTheSliceClockwiseFromTwelveOrMinus999Outside() {
        PieView pie = new PieView(RuntimeEnvironment.getApplication());
        // The view has no parent here, so layout alone gives it a 200 by 200 box centred on (100,
        // 100), which the tap points below rely on.
        pie.layout(0, 0, 200, 200);
        ArrayList<PieHelper> slices = new ArrayList<>();
        slices.add(new PieHelper(1, Color.RED));    // 0 to 90 degrees
        slices.add(new PieHelper(1, Color.GREEN));  // 90 to 180
        slices.add(new PieHelper(2, Color.BLUE));   // 180 to 360
        pie.setDate(slices);
        pie.setOnPieClickListener(index -> picked = index);

        tap(pie, 150, 50);
        assertEquals(0, picked);
        tap(pie, 150, 150);
        assertEquals(1, picked);
        tap(pie, 50, 150);
        assertEquals(2, picked);
        tap(pie, 50, 50);
        assertEquals(2, picked);
        // (199, 1) is about 140 px from the centre, beyond the 100 px half-width, so it lies
        // inside the view but off the pie.
        tap(pie, 199, 1);
        assertEquals(-999, picked);
    }
}
