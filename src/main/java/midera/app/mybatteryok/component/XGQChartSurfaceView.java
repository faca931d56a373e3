/*
 * Plots a series of integer samples on a SurfaceView as coloured points over a grid, with a touch
 * cursor that reads out one sample's value and time. Samples sit in three parallel ring buffers
 * (value, colour, timestamp), where currentIndex marks the newest slot and dataCount how many
 * samples are shown. updateScale, updateLabels and updateCursor turn these buffers and the sizes
 * into scales, label positions and cursor geometry, and renderFrame then paints the grid and then
 * the data from that state. The volatile running flag is shared with worker threads: size changes
 * and touches start a task only while it is clear, and renderFrame sets it for the length of a
 * frame and clears it afterwards.
 */
package midera.app.mybatteryok.component;

import tasks.SurfaceSizeTask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import tasks.RefreshTask;

public final class XGQChartSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Constant zero, fixed in the static initialiser.
     */
    public static final int ZERO_VALUE;

    static {
        ZERO_VALUE = 0;
    }

    /**
     * Slot of the newest sample in the ring buffers. Older samples are reached by stepping down
     * and wrapping.
     */
    public int currentIndex = 0;
    /**
     * How many samples back from the newest the cursor points: 0 is the newest and dataCount - 1
     * the oldest.
     */
    public int pointIndex = 0;
    /**
     * Value range mapped onto the plot height. A value equal to lowerLimit lands on baseY.
     */
    public int upperLimit = 100;
    public int lowerLimit = 0;
    /**
     * Pixels per sample horizontally and per value unit vertically, set by updateScale.
     */
    public float xScale = 1.0f;
    public float yScale = 1.0f;
    /**
     * Canvas translation for each frame, also used as the left edge when mapping touches to
     * samples.
     */
    public float scrollX = 0.0f;
    public float scrollY = 0.0f;
    /**
     * Physical length of the ring buffers, used when drawData walks back past slot 0.
     */
    public int bufferSize = 0;
    /**
     * Parallel ring buffers indexed by the same slot: sample value, point colour and timestamp in
     * milliseconds.
     */
    public int[] dataArray;
    public int[] colorArray;
    public long[] timeArray;
    public int sampleCount = 0;
    public int offsetIndex = 0;
    public int dataCount = 0;
    public int cursorOffset = 0;
    /**
     * Last touch x in view coordinates. It starts halfway across the default 600-pixel chart
     * width.
     */
    public float touchX = 300.0f;
    public float chartWidth = 600.0f;
    /**
     * Y pixel of the lowerLimit value, the bottom of the plot.
     */
    public float baseY = 600.0f;
    /**
     * Reference height for the time labels and cursor readouts, set by updateScale.
     */
    public float plotHeight = 0.0f;
    public final Paint textPaint;
    public final Paint guidePaint;
    public final Paint gridPaint;
    public final Paint cursorPaint;
    public final Paint pointPaint;
    public final String[] timeLabels = new String[]{"0", "0", "0"};
    public final String[] yLabels = new String[]{"0", "0", "0", "0", "0", "0"};
    public final float[] cursorLine = new float[]{0f, 0f, 0f, 0f};
    /**
     * Segment buffers for drawLines with four floats per segment, so 24 floats make 6 segments and
     * 100 make 25.
     */
    public final float[] gridLines = new float[24];
    public final float[] guideLines = new float[24];
    public final float[] horizontalGrid = new float[100];
    public final float[] timeLabelX = new float[3];
    public final float[] yLabelX = new float[6];
    public final float[] timeLabelY = new float[3];
    public final float[] yLabelY = new float[6];
    public String valueLabel = "100";
    public final float[] valuePos = new float[2];
    public String timeLabel = "00:00:00";
    public final float[] timePos = new float[2];
    /**
     * Written from the UI thread and from worker threads, hence volatile.
     */
    public volatile boolean running = false;

    public XGQChartSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        Paint paint = new Paint();
        gridPaint = paint;
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(5.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint = new Paint();
        guidePaint = paint;
        paint.setColor(Color.argb(31, 255, 255, 255));
        paint.setStrokeWidth(5.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint = new Paint();
        pointPaint = paint;
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5.0f);
        paint.setAntiAlias(true);
        paint = new Paint();
        textPaint = paint;
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2.0f);
        paint.setAntiAlias(true);
        paint.setTextSize(50.0f);
        paint = new Paint();
        cursorPaint = paint;
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(5.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        setClickable(true);
    }

    /**
     * Builds a new formatter in the default time zone on each call. Any exception gives a dashed
     * placeholder, so drawing goes on with that text.
     */
    public static String formatTime(long time) {
        try {
            DateFormat dateInstance = new SimpleDateFormat("HH:mm:ss");
            dateInstance.setTimeZone(TimeZone.getDefault());
            String format = dateInstance.format(new Date(time));
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            return format;
        } catch (Exception unused) {
            return "--:--:--";
        }
    }

    public final void renderFrame() {
        // Marks a frame in progress. The flag is cleared at the end even when the surface is
        // invalid or no canvas is returned.
        setRunning(true);
        if (getHolder().getSurface().isValid()) {
            Canvas canvas = getHolder().lockCanvas();
            // lockCanvas can return null, for example while the surface is being torn down, and
            // the frame is then skipped.
            if (canvas != null) {
                try {
                    SurfaceHolder holder = getHolder();
                    Intrinsics.checkNotNullExpressionValue(holder, "getHolder(...)");
                    // Drawing holds the holder's monitor, so other code synchronising on the same
                    // holder waits for the frame to finish.
                    synchronized (holder) {
                        canvas.translate(scrollX, scrollY);
                        // The grid goes first so the points, cursor and labels paint over it.
                        drawGrid(canvas);
                        drawData(canvas);
                    }
                } finally {
                    // Posting in finally releases the locked canvas even if drawing throws.
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
        }
        setRunning(false);
    }

    // Maps the touch position to a sample counted back from the newest one and places the cursor there.
    public final void updateCursor() {
        int count = dataCount;
        if (count < 1) {
            return;
        }
        float width = chartWidth;
        float x = touchX;
        float left = scrollX;
        if (!(x > left) || !(x < width + left)) {
            if (x <= left) {
                touchX = left;
                pointIndex = count - 1;
            } else if (x >= width + left) {
                touchX = width + left;
                pointIndex = 0;
            } else {
                // Reached only when touchX is NaN, since every comparison with NaN is false. The
                // cursor then picks the middle sample.
                pointIndex = (count - 1) / 2;
            }
        } else {
            // Distance from the right edge in samples. With width 600, scrollX 0, a touch at 300
            // and xScale 6, pointIndex is 50.
            pointIndex = (int) ((((width + left) - x) / xScale));
        }
        // Steps back from the newest slot and adds dataCount if the result falls below zero. With
        // currentIndex 10, pointIndex 50 and 100 samples this gives slot 60.
        int sampleIndex = currentIndex - (pointIndex % count);
        if (sampleIndex < 0) {
            sampleIndex += count;
        }
        // A vertical line from the top down to baseY at the touch x, shifted by scrollX because
        // the canvas is translated by that amount when drawn.
        float cursorX = touchX - left;
        float[] line = cursorLine;
        line[0] = cursorX;
        line[1] = 0f;
        line[2] = cursorX;
        line[3] = baseY;
        int[] values = dataArray;
        if (values != null) {
            valueLabel = String.valueOf(values[sampleIndex]);
            long[] times = timeArray;
            if (times != null) {
                timeLabel = formatTime(times[sampleIndex]);
                float labelX = touchX - scrollX;
                float[] valuePosition = valuePos;
                valuePosition[0] = labelX;
                // The value readout goes at 40% and the time readout at 90% of plotHeight, both at
                // the cursor x.
                valuePosition[1] = plotHeight * 0.4f;
                float[] timePosition = timePos;
                timePosition[0] = labelX;
                timePosition[1] = plotHeight * 0.9f;
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("timeArray");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dataArray");
        throw null;
    }

    public final void updateScale() {
        int count = dataCount;
        // With no samples the previous scales are kept.
        if (count >= 1) {
            float width = chartWidth;
            // A 600 chartWidth over 100 samples gives 6 pixels per sample. A 600 baseY over a 0 to
            // 100 range gives 6 pixels per unit, and cursorOffset 0 makes plotHeight 600. Equal
            // limits divide by zero in float, giving an infinite unit rather than an exception.
            float step = width / count;
            xScale = step;
            float height = baseY;
            float unit = height / (this.upperLimit - this.lowerLimit);
            yScale = unit;
            plotHeight = (this.upperLimit - cursorOffset) * unit;
        }
    }

    // Time labels for the oldest, middle and newest samples.
    public final void updateLabels() {
        int count = dataCount;
        if (count >= 1) {
            Rect rect = new Rect();
            textPaint.getTextBounds("00:00:00", 0, 8, rect);
            int head = currentIndex;
            // The oldest sample sits dataCount - 1 slots before the newest. currentIndex 10 with
            // 100 samples gives 10 - 99 = -89, which wraps to 11.
            int firstIndex = (0 - ((count - 1) % count)) + head;
            if (firstIndex < 0) {
                firstIndex += dataCount;
            }
            long[] times = timeArray;
            if (times != null) {
                timeLabels[0] = formatTime(times[firstIndex]);
                // Indices 0, 48 and 96 are the start x of segments 0, 12 and 24 of horizontalGrid,
                // and the three labels take their x from those.
                timeLabelX[0] = horizontalGrid[0];
                // The baseline is 1.25 text heights below plotHeight, so the top of the text sits
                // a quarter height below it.
                timeLabelY[0] = plotHeight + (rect.height() * 1.25f);
                int middleHead = currentIndex;
                int middleCount = dataCount;
                // The middle label is (dataCount - 1) / 2 slots back from the newest, which is 49
                // for 100 samples.
                int middleIndex = (0 - ((middleCount - 1) / 2 % middleCount)) + middleHead;
                if (middleIndex < 0) {
                    middleIndex += dataCount;
                }
                long[] middleTimes = timeArray;
                if (middleTimes != null) {
                    timeLabels[1] = formatTime(middleTimes[middleIndex]);
                    timeLabelX[1] = horizontalGrid[48];
                    timeLabelY[1] = plotHeight + (rect.height() * 1.25f);
                    int lastHead = currentIndex;
                    int lastCount = dataCount;
                    // The newest label uses the current slot itself.
                    int lastIndex = (0 - (0 % lastCount)) + lastHead;
                    if (lastIndex < 0) {
                        lastIndex += lastCount;
                    }
                    long[] lastTimes = timeArray;
                    if (lastTimes != null) {
                        timeLabels[2] = formatTime(lastTimes[lastIndex]);
                        timeLabelX[2] = horizontalGrid[96];
                        timeLabelY[2] = plotHeight + (rect.height() * 1.25f);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("timeArray");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("timeArray");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("timeArray");
            throw null;
        }
    }

    public final void drawGrid(Canvas canvas) {
        // Fills the whole surface so nothing from an earlier frame shows through.
        canvas.drawColor(Color.GRAY);
        canvas.drawLines(horizontalGrid, 0, 100, gridPaint);
        canvas.drawLines(guideLines, 0, 24, guidePaint);
        canvas.drawLines(gridLines, 0, 24, gridPaint);
        Paint paint = textPaint;
        // textPaint's alignment is shared state. It is set to right here for the axis labels and
        // to centre in drawData, so this method must run first in each frame.
        paint.setTextAlign(Paint.Align.RIGHT);
        int len = yLabels.length;
        for (int i = 0; i < len; i++) {
            canvas.drawText(yLabels[i], yLabelX[i], yLabelY[i], paint);
        }
    }

    public final void drawData(Canvas canvas) {
        // With no samples only the grid is drawn, with no time labels, points or cursor.
        if (dataCount < 1) {
            return;
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < 3; i++) {
            canvas.drawText(timeLabels[i], timeLabelX[i], timeLabelY[i], textPaint);
        }
        // Walks the ring buffer backwards from the newest sample.
        int currentIndex = this.currentIndex;
        int dataCount = this.dataCount;
        // Each pass draws one point. Its x is the position count (dataCount down to 1) times
        // xScale, so the newest sample lands at dataCount * xScale and the oldest at xScale. Its y
        // rises from baseY by yScale per unit above lowerLimit.
        while (dataCount > 0) {
            float dataIndex = dataCount * xScale;
            float bottom = baseY;
            float unit = yScale;
            int[] values = dataArray;
            if (values != null) {
                float dataValue = bottom - (unit * (values[currentIndex] - lowerLimit));
                int[] colors = colorArray;
                if (colors == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("colorArray");
                    throw null;
                }
                pointPaint.setColor(colors[currentIndex]);
                canvas.drawPoint(dataIndex, dataValue, pointPaint);
                currentIndex--;
                // Wraps at bufferSize, so the walk follows the full ring past slot 0.
                if (currentIndex < 0) {
                    currentIndex = bufferSize - 1;
                }
                dataCount--;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("dataArray");
                throw null;
            }
        }
        // The cursor and readouts are drawn after the points so they stay on top.
        canvas.drawLines(cursorLine, cursorPaint);
        canvas.drawText(valueLabel, valuePos[0], valuePos[1], textPaint);
        canvas.drawText(timeLabel, timePos[0], timePos[1], textPaint);
    }

    public final boolean getRunning() {
        return running;
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Zero-sized surfaces are ignored, and no task starts while running is already set.
        if (!(width == 0 || height == 0 || getRunning())) {
            // The flag is set before the thread starts, so another size change in the meantime
            // starts no second task.
            setRunning(true);
            new Thread(new SurfaceSizeTask(this, width, 2)).start();
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        Intrinsics.checkNotNullParameter(surfaceHolder, "holder");
        // Clearing the flag on creation and destruction lets the next size change or touch start a
        // task again.
        running = false;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        running = false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            // Masking removes the pointer index bits. Only down, up and move update touchX, which
            // is taken from the last pointer.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
                touchX = event.getX(event.getPointerCount() - 1);
            }
        }
        if (!getRunning()) {
            // Set before the thread starts, so later touches start no second one.
            setRunning(true);
            new Thread(new RefreshTask(this, 0)).start();
        }
        // Consumes every event so that move and up events keep arriving after the down.
        return true;
    }
}
