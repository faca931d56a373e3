/*
 * Draws a track with two thumbs and turns touches into a low/high pair, keeping minValue ≤
 * currentMinValue ≤ currentMaxValue ≤ maxValue while minValue ≤ maxValue. Both the programmatic
 * setters and drags clamp first, then call notifyChanged, which redraws and reports the pair to
 * the listener. Changing the bounds re-clamps and redraws without notifying. valueToX and xToValue
 * map between values and pixels across the width less a margin on each side. onDraw uses the same
 * mapping to place the thumbs and their numbers.
 */
package midera.app.mybatteryok;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.battery.RangeLimit;
import app.battery.ValueListener;

/**
 * Seek bar with a low and a high thumb selecting a range inside minValue..maxValue. Setting a
 * current value or dragging a thumb reports the pair (currentMin, currentMax) to the listener.
 */
public class DoubleValueSeekBarView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Horizontal inset of the track from each edge, leaving room for a thumb and its centred
     * number.
     */
    private final float margin;
    private final float thumbRadius;
    private int minValue = 0;
    private int maxValue = 100;
    private int currentMinValue = 0;
    private int currentMaxValue = 100;
    /**
     * The thumb the current gesture drags; set on down, cleared on up or cancel, so a move without
     * a preceding down changes nothing.
     */
    private RangeLimit held = RangeLimit.NONE;
    private ValueListener listener;

    public DoubleValueSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        margin = 20.0f * density;
        thumbRadius = 8.0f * density;
        trackPaint.setColor(0xFFBDBDBD);
        trackPaint.setStrokeWidth(4.0f * density);
        rangePaint.setColor(0xFF43A047);
        rangePaint.setStrokeWidth(4.0f * density);
        thumbPaint.setColor(0xFF2E7D32);
        textPaint.setColor(0xFF424242);
        textPaint.setTextSize(12.0f * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getCurrentMinValue() {
        return currentMinValue;
    }

    public int getCurrentMaxValue() {
        return currentMaxValue;
    }

    public void setMinValue(int value) {
        minValue = value;
        // Re-clamps the current pair but never notifies the listener, even when a current value
        // moves.
        clampCurrent();
    }

    public void setMaxValue(int value) {
        maxValue = value;
        clampCurrent();
    }

    // Out-of-range values are clamped; a low value above the high one pushes the high one up.
    public void setCurrentMinValue(int value) {
        currentMinValue = clamp(value, minValue, maxValue);
        currentMaxValue = Math.max(currentMaxValue, currentMinValue);
        notifyChanged();
    }

    public void setCurrentMaxValue(int value) {
        currentMaxValue = clamp(value, minValue, maxValue);
        // Mirror of setCurrentMinValue: a high value below the low one pulls the low one down.
        currentMinValue = Math.min(currentMinValue, currentMaxValue);
        notifyChanged();
    }

    public void setOnDoubleValueSeekBarChangeListener(ValueListener listener) {
        this.listener = listener;
    }

    private void clampCurrent() {
        currentMinValue = clamp(currentMinValue, minValue, maxValue);
        // The high value is clamped against the already clamped low one so the pair stays ordered.
        // Example: bounds 0..50 with pair (60, 80) give low 50, then high clamp(80, 50, 50) = 50.
        currentMaxValue = clamp(currentMaxValue, currentMinValue, maxValue);
        invalidate();
    }

    private void notifyChanged() {
        invalidate();
        if (listener != null) {
            listener.onValuePair(currentMinValue, currentMaxValue);
        }
    }

    private static int clamp(int value, int low, int high) {
        // When low exceeds high the result is low, since max is applied last.
        return Math.max(low, Math.min(value, high));
    }

    private float valueToX(int value) {
        int range = maxValue - minValue;
        float span = getWidth() - 2.0f * margin;
        // A zero or negative range puts every value on the left margin instead of dividing by
        // zero. Example: width 400 px at density 1 gives span 360, and value 25 in 0..100 maps to
        // 20 + 360 * 25 / 100 = 110.
        return range <= 0 ? margin : margin + span * (value - minValue) / range;
    }

    private int xToValue(float x) {
        float span = Math.max(1.0f, getWidth() - 2.0f * margin);
        // Inverse of valueToX, rounded to the nearest value; the span is at least 1 px so a view
        // narrower than both margins cannot divide by zero. Results can fall outside the range, so
        // callers clamp. Example: x 110 at width 400 gives round(90 / 360 * 100) = 25.
        return Math.round(minValue + (x - margin) / span * (maxValue - minValue));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float xMin = valueToX(currentMinValue);
                float dMin = Math.abs(x - xMin);
                float dMax = Math.abs(x - valueToX(currentMaxValue));
                // The nearer thumb wins. On a tie, such as both thumbs on one value, a touch left
                // of them takes the low thumb and any other takes the high one, so overlapping
                // thumbs can be pulled apart either way.
                held = dMin < dMax || (dMin == dMax && x < xMin) ? RangeLimit.MIN : RangeLimit.MAX;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (held == RangeLimit.MIN) {
                    // Each thumb is clamped at the other, so a drag can never cross them.
                    currentMinValue = clamp(xToValue(x), minValue, currentMaxValue);
                    notifyChanged();
                } else if (held == RangeLimit.MAX) {
                    currentMaxValue = clamp(xToValue(x), currentMinValue, maxValue);
                    notifyChanged();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                held = RangeLimit.NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track sits at 65% of the height, leaving the space above for the numbers drawn 4dp
        // over the thumbs.
        float cy = getHeight() * 0.65f;
        float xMin = valueToX(currentMinValue);
        float xMax = valueToX(currentMaxValue);
        canvas.drawLine(margin, cy, getWidth() - margin, cy, trackPaint);
        // Drawn after the grey track so the selected span covers it, and before the thumbs so they
        // sit on top.
        canvas.drawLine(xMin, cy, xMax, cy, rangePaint);
        canvas.drawCircle(xMin, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(xMax, cy, thumbRadius, thumbPaint);
        float textY = cy - thumbRadius - 4.0f * density;
        canvas.drawText(String.valueOf(currentMinValue), xMin, textY, textPaint);
        canvas.drawText(String.valueOf(currentMaxValue), xMax, textY, textPaint);
    }
}
