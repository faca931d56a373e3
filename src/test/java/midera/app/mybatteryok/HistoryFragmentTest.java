/*
 * Exercises the history screen end to end with Robolectric, then checks the chart's cursor, scale
 * and label maths in isolation. The first test resets the static SampleBuffer, opens the dashboard
 * tab and feeds five samples per chart with the UI-update broadcast. It then lays both charts out
 * and checks the drawn frame, the touch cursor, and that pausing hides the charts. The second sets
 * chart fields directly to cover an empty ring, a full ring that wraps, and touches outside the
 * plot. Samples are 5 s apart from T0.
 */
package midera.app.mybatteryok;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.battery.BatteryMonitor;
import app.battery.SampleBuffer;
import midera.app.mybatteryok.component.XGQChartSurfaceView;
import tasks.SurfaceSizeTask;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    /**
     * Fixed start instant; sample i sits at T0 + 5000 * i ms.
     */
    static final long T0 = 1_700_000_000_000L;

    @Test
    public void historyScreenChartsTheSamplesAndFollowsTheTouch() throws Exception {
        // SampleBuffer is static, so it is reset to an empty ring before the activity reads it;
        // another test's samples would otherwise change the counts checked below.
        SampleBuffer.headA = SampleBuffer.headB = -1;
        SampleBuffer.countA = SampleBuffer.countB = 0;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dashboard);
        // Idling runs the pending navigation so the history views exist before the lookups.
        shadowOf(Looper.getMainLooper()).idle();
        XGQChartSurfaceView percent = activity.findViewById(R.id.id_chart_percent);
        XGQChartSurfaceView temp = activity.findViewById(R.id.id_chart_temp);
        // The observer's first call started a RefreshTask thread per chart. Robolectric's holder has
        // no Surface, so renderFrame fails there and leaves running set: wait for that.
        for (int i = 0; i < 200 && !(percent.running && temp.running); i++) Thread.sleep(10);

        for (int i = 0; i < 5; i++) {
            // Percent falls from 84 to 80 and temperature rises from 27 to 31, so the newest
            // sample of each sits in slot 4.
            SampleBuffer.addFirstSample(84 - i, Color.GREEN, T0 + 5000 * i);
            SampleBuffer.addSecondSample(27 + i, Color.GREEN, T0 + 5000 * i);
        }
        // The header texts come from BatteryMonitor.data, not the ring, so it is set to the newest
        // sample's values directly.
        BatteryMonitor.data.level = 80;
        BatteryMonitor.data.temperature = 31;
        // The package-prefixed UI-update action; after idling, the headers and both charts'
        // counters show the new samples.
        activity.sendBroadcast(new Intent(activity.getPackageName() + ".broadcast.updateUI"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(2131951813) + "    80%", text(activity, R.id.id_history_percent));
        assertEquals(activity.getString(2131951816) + "    31°C", text(activity, R.id.id_history_temp));
        for (XGQChartSurfaceView chart : new XGQChartSurfaceView[]{percent, temp}) {
            assertEquals(4, chart.currentIndex);
            assertEquals(5, chart.dataCount);
        }
        layOut(percent);
        layOut(temp);
        // Six y labels split the limits into fifths: -20..80 for temperature and 0..100 for
        // percent, steps of 20 each.
        frame(temp, "-20", "0", "20", "40", "60", "80");
        List<String> texts = frame(percent, "0", "20", "40", "60", "80", "100");
        // After the six y labels come three time labels: the oldest, middle and newest samples,
        // slots 0, 2 and 4.
        assertEquals(Arrays.asList(time(0), time(2), time(4)), texts.subList(6, 9));

        // A touch at the plot's middle: 5 / 2 = 2 samples back from the newest.
        touch(percent, percent.scrollX + percent.chartWidth / 2);
        // The cursor step runs on the test thread so its fields can be checked at once.
        percent.updateCursor();
        // Slot 4 - 2 = 2 holds 84 - 2 = 82, and the cursor sits at half the plot width from the
        // origin.
        assertEquals("82", percent.valueLabel);
        assertEquals(time(2), percent.timeLabel);
        assertEquals(percent.chartWidth / 2, percent.cursorLine[0], 0.01f);
        // Left of the plot clamps to the oldest sample, slot 0 holding 84, with the cursor on the
        // left edge.
        touch(percent, percent.scrollX - 10);
        percent.updateCursor();
        assertEquals("84", percent.valueLabel);
        assertEquals(time(0), percent.timeLabel);
        assertEquals(0f, percent.cursorLine[0], 0f);

        controller.pause();
        assertEquals(View.GONE, percent.getVisibility());
        assertEquals(View.GONE, temp.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, percent.getVisibility());
        assertEquals(View.VISIBLE, temp.getVisibility());
    }

    @Test
    public void cursorScaleAndTimeLabelsFollowTheRingAndTheRange() {
        XGQChartSurfaceView chart = new XGQChartSurfaceView(RuntimeEnvironment.getApplication(), null);
        // With currentIndex -1 there is no sample to point at, and the label reads 100 after
        // updateCursor.
        chart.currentIndex = -1;
        chart.updateCursor(); // no samples yet: nothing to point at
        assertEquals("100", chart.valueLabel);

        // A full ring whose newest sample sits in slot 1, on the Fahrenheit range.
        chart.bufferSize = chart.dataCount = 17280;
        chart.currentIndex = 1;
        chart.dataArray = new int[17280];
        chart.timeArray = new long[17280];
        for (int i = 0; i < 17280; i++) {
            chart.dataArray[i] = i;
            chart.timeArray[i] = T0 + 5000L * i;
        }
        // Limits -4..176 span 180, equal to baseY, so yScale is 1; chartWidth equals the sample
        // count, so xScale is 1.
        chart.lowerLimit = -4;
        chart.upperLimit = 176;
        // The offset line lands at baseY - (32 - lowerLimit) * yScale = 180 - 36 = 144.
        chart.cursorOffset = 32;
        chart.chartWidth = 17280;
        chart.baseY = 180;
        chart.scrollX = 10;
        chart.updateScale();
        assertEquals(1f, chart.xScale, 0f);
        assertEquals(1f, chart.yScale, 0f);
        assertEquals(144f, chart.plotHeight, 0f); // the 32°F line
        chart.updateLabels();
        // With the newest in slot 1 the oldest is the next ring slot, 2, and the middle is 8640
        // slots on from it, slot 8642.
        assertArrayEquals(new String[]{time(2), time(8642), time(1)}, chart.timeLabels);

        // The 3.5 px offset is cut to 3 whole samples, and 1 - 3 = -2 wraps to 17280 - 2 = 17278.
        chart.touchX = 10 + 17280 - 3.5f; // 3 samples back from slot 1, across the wrap
        chart.updateCursor();
        assertEquals("17278", chart.valueLabel);
        assertEquals(time(17278), chart.timeLabel);
        chart.touchX = 10 + 17280 + 50; // right of the plot: the newest, cursor on the edge
        chart.updateCursor();
        assertEquals("1", chart.valueLabel);
        assertEquals(17280f, chart.cursorLine[0], 0f);
    }

    /** As surfaceChanged does; the redraw at its end needs a Surface, which Robolectric lacks. */
    static void layOut(XGQChartSurfaceView chart) {
        try {
            // All layout fields are set before the closing redraw, so swallowing its
            // NullPointerException still leaves the chart laid out.
            new SurfaceSizeTask(chart, chart.getWidth(), 2).run();
        } catch (NullPointerException noSurface) {
        }
    }

    /** Draws the frame as renderFrame does; checks the grid, y labels and the points. */
    static List<String> frame(XGQChartSurfaceView chart, String... yLabels) {
        List<String> texts = new ArrayList<>();
        List<Integer> lines = new ArrayList<>();
        List<float[]> points = new ArrayList<>();
        // A recording canvas: text, line batches and points are captured instead of drawn, so the
        // frame can be checked as data.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
            @Override public void drawLines(float[] pts, int offset, int count, Paint paint) { lines.add(count); }
            @Override public void drawPoint(float x, float y, Paint paint) { points.add(new float[]{x, y}); }
        };
        chart.drawGrid(canvas);
        chart.drawData(canvas);
        // drawLines counts are floats: 100 for the 25 column lines, 24 for six grid lines, 24 for
        // six guide slots including the empty one, and 4 for a single segment.
        assertEquals(Arrays.asList(100, 24, 24, 4), lines);
        // Index 96 = 24 * 4 is the x of the 25th column line, which must lie on the plot's right
        // edge.
        assertEquals(chart.chartWidth, chart.horizontalGrid[96], 0.01f);
        assertEquals(Arrays.asList(yLabels), texts.subList(0, 6));
        assertEquals(5, points.size());
        float unit = chart.baseY / (chart.upperLimit - chart.lowerLimit);
        // Points run newest first: point k is slot 4 - k at x = chartWidth * (5 - k) / 5, so the
        // newest lies on the right edge and the oldest a fifth of the way in.
        for (int k = 0; k < 5; k++) {
            int slot = 4 - k;
            assertArrayEquals(new float[]{chart.chartWidth * (5 - k) / 5,
                    chart.baseY - unit * (chart.dataArray[slot] - chart.lowerLimit)}, points.get(k), 0.01f);
        }
        return texts;
    }

    static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // A single down event; the tests only vary x.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
    }

    static String time(int i) {
        // Formats in the JVM's default time zone and locale.
        return new SimpleDateFormat("HH:mm:ss").format(new Date(T0 + 5000L * i));
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
