// Stand-in for MPAndroidChart's BarChart (not served on Maven Central): it keeps the data and draws
// plain bars, each as high as its share of the largest value, with its x label below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    // Zooming, scrolling and animation are the library's; plain bars need none of them.
    public void setVisibleXRangeMaximum(float maxXRange) {
    }

    public void moveViewToX(float xIndex) {
    }

    public void setScaleMinima(float scaleX, float scaleY) {
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getXVals().isEmpty()) {
            return;
        }
        BarDataSet set = data.getDataSet();
        float max = 1f;
        for (BarEntry e : set.getEntries()) {
            max = Math.max(max, e.getVal());
        }
        float slot = getWidth() / (float) data.getXVals().size();
        float textSize = Math.max(10f, slot / 5f);
        float base = getHeight() - textSize * 1.5f;
        paint.setTextSize(textSize);
        for (int i = 0; i < set.getEntries().size(); i++) {
            BarEntry e = set.getEntries().get(i);
            float left = e.getXIndex() * slot + slot * 0.15f;
            paint.setColor(set.getColor(i));
            canvas.drawRect(left, base - base * 0.9f * e.getVal() / max, left + slot * 0.7f, base, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(data.getXVals().get(e.getXIndex()), left, base + textSize, paint);
        }
    }
}
