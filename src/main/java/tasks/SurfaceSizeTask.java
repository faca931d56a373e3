/*
 * Computes the chart's layout for a surface width: y labels and their width, plot origin and size,
 * and the grid and guide segments. All of it is written into the chart's fields before a full
 * RefreshTask redraw, so the redraw sees the new geometry. Every gap derives from the height of
 * the digit 0 in the chart's text paint, so a larger text size widens the margins.
 */
package tasks;

import android.graphics.Paint;
import android.graphics.Rect;

import midera.app.mybatteryok.component.XGQChartSurfaceView;

/**
 * Lays the chart out for a surface of the given width and the view's height, then redraws it as
 * RefreshTask does for new data. All positions are relative to the plot origin (scrollX, scrollY).
 */
public final class SurfaceSizeTask implements Runnable {
    public final XGQChartSurfaceView chart;
    public final int width;
    public final int mode;

    public SurfaceSizeTask(XGQChartSurfaceView chart, int width, int mode) {
        this.chart = chart;
        this.width = width;
        this.mode = mode;
    }

    @Override
    public final void run() {
        XGQChartSurfaceView chart = this.chart;
        Paint paint = chart.textPaint;
        Rect rect = new Rect();
        paint.getTextBounds("0", 0, 1, rect);
        float textHeight = rect.height();
        float gap = textHeight / 2;
        int lower = chart.lowerLimit;
        // A zero or inverted range counts as 1, so the mapping below never divides by zero.
        int range = Math.max(1, chart.upperLimit - lower);
        float labelWidth = 0f;
        for (int i = 0; i < 6; i++) {
            // Whole-number steps of a fifth of the range: limits 0..100 give 0, 20, 40, 60, 80,
            // 100, and a range not divisible by 5 rounds each step down.
            chart.yLabels[i] = String.valueOf(lower + range * i / 5);
            labelWidth = Math.max(labelWidth, paint.measureText(chart.yLabels[i]));
        }
        // The first and last time labels are centred on the plot edges, so each margin leaves
        // room for half of one.
        float halfTime = paint.measureText("00:00:00") / 2;
        // The left margin fits the widest y label plus a gap on each side, but is never less than
        // half a time label.
        float left = Math.max(labelWidth + 2 * gap, halfTime);
        float chartWidth = width - left - halfTime;
        // Below the plot there are two text heights for the time labels.
        float baseY = chart.getHeight() - gap - 2 * textHeight;
        chart.scrollX = left;
        chart.scrollY = gap;
        chart.chartWidth = chartWidth;
        chart.baseY = baseY;
        for (int i = 0; i < 25; i++) {
            float x = chartWidth * i / 24;
            // Twenty-five segments at x = chartWidth * i / 24 split the plot into 24 equal
            // columns, the first on the left edge and the last on the right.
            setSegment(chart.horizontalGrid, i, x, 0f, x, baseY);
        }
        // Label values are whole numbers, so their y is mapped like the data rather than spaced
        // evenly. Guide lines run midway between neighbouring levels; the sixth stays empty.
        float unit = baseY / range;
        float previousY = baseY;
        for (int i = 0; i < 6; i++) {
            // Example: range 180 with baseY 180 gives unit 1, so i = 1 lands at 180 - 36 = 144.
            float y = baseY - (range * i / 5) * unit;
            chart.yLabelX[i] = -gap;
            // Text height is 2 * gap, so a baseline gap below the line centres the digits on it.
            chart.yLabelY[i] = y + gap;
            setSegment(chart.gridLines, i, 0f, y, chartWidth, y);
            if (i > 0) {
                float middle = (previousY + y) / 2;
                setSegment(chart.guideLines, i - 1, 0f, middle, chartWidth, middle);
            }
            previousY = y;
        }
        // Mode 1 is not 0, so the new layout is followed by a rescale, relabel, cursor update and
        // render.
        new RefreshTask(chart, 1).run();
    }

    private static void setSegment(float[] lines, int index, float x0, float y0, float x1, float y1) {
        // Each segment takes four floats, x0 y0 x1 y1, as Canvas.drawLines reads them, so an array
        // needs 4 entries per segment.
        int offset = index * 4;
        lines[offset] = x0;
        lines[offset + 1] = y0;
        lines[offset + 2] = x1;
        lines[offset + 3] = y1;
    }
}
