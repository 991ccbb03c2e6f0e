/*
 * Draws slices clockwise from twelve o'clock and maps a lifted touch back to the slice under it.
 * onDraw and sliceAt compute the same radius, total and sweeps, so the hit test matches the
 * drawing. The selected index changes through setDate, removeSelectedPie or a touch, and each of
 * these redraws.
 */
package fennotix.servicemanager.manager_activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

// A pie with one slice per helper, sized by its share of the total. A touch on a slice selects it
// and reports its index; a touch outside the pie clears the selection and reports -999.
public class PieView extends View {

    public interface OnPieClickListener {
        void onPieClick(int index);
    }

    static final int NO_SELECTION = -999;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ArrayList<PieHelper> pieHelpers = new ArrayList<>();
    private OnPieClickListener onPieClickListener;
    private int selected = NO_SELECTION;

    public PieView(Context context) {
        super(context);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDate(ArrayList<PieHelper> pieHelpers) {
        this.pieHelpers = pieHelpers;
        selected = NO_SELECTION;
        invalidate();
    }

    public void removeSelectedPie() {
        selected = NO_SELECTION;
        invalidate();
    }

    public void setOnPieClickListener(OnPieClickListener listener) {
        onPieClickListener = listener;
    }

    private int total() {
        int total = 0;
        for (PieHelper helper : pieHelpers) {
            total += helper.getValue();
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The pie uses 90% of half the shorter side and draws the selected slice at the full half;
        // for example, a 200x100 view gives radius 45 and a selected radius of 50.
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        int total = total();
        // With no helpers or a zero total nothing is drawn, which also avoids dividing by zero.
        if (total == 0) {
            return;
        }
        // Canvas angles start at three o'clock and run clockwise, so -90 starts at twelve; for
        // example, values 1 and 3 give sweeps of 90 and 270.
        float start = -90f;
        for (int i = 0; i < pieHelpers.size(); i++) {
            float sweep = 360f * pieHelpers.get(i).getValue() / total;
            // the selected slice stands out of the pie
            float r = i == selected ? radius / 0.9f : radius;
            oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
            paint.setColor(pieHelpers.get(i).getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Accepting the down event is what lets the view receive the matching up event.
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        selected = sliceAt(event.getX(), event.getY());
        invalidate();
        if (onPieClickListener != null) {
            onPieClickListener.onPieClick(selected);
        }
        return true;
    }

    private int sliceAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        // The hit test uses the unselected radius, so the outer rim of a selected slice counts as
        // outside.
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        int total = total();
        if (total == 0 || dx * dx + dy * dy > radius * radius) {
            return NO_SELECTION;
        }
        // clockwise from twelve o'clock, as the slices are drawn
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
        float start = 0f;
        for (int i = 0; i < pieHelpers.size(); i++) {
            float sweep = 360f * pieHelpers.get(i).getValue() / total;
            if (angle < start + sweep) {
                return i;
            }
            start += sweep;
        }
        return NO_SELECTION;
    }
}
