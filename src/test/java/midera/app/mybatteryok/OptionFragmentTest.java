/*
 * Tests the settings screen against the shared AppConfig.options and the saved preferences.
 * openSettings writes a clean preference set, starts MainActivity and selects the settings tab.
 * The tests then click each control, move the seek bars and pause the activity, which saves the
 * options, and check that a new start reads them back. The temperature bar shows Fahrenheit or
 * Celsius on screen, while the option always holds Celsius. The last test drives
 * DoubleValueSeekBarView with raw touch events to check which thumb a drag moves and where it
 * stops.
 */
package midera.app.mybatteryok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppTask;

import app.battery.AppConfig;
import app.battery.OptionData;

@RunWith(RobolectricTestRunner.class)
public class OptionFragmentTest {
    /** The saved options (version code already seen) plus the given pairs; the app started on the settings screen. */
    static ActivityController<MainActivity> openSettings(Object... saved) {
        // clear() drops whatever an earlier test saved; run_version 300 keeps the start off the
        // new-version path that MainActivityTest checks.
        SharedPreferences.Editor editor = prefs().edit().clear().putLong("run_version", 300);
        // saved holds key, value pairs; the value's class picks putBoolean, putLong or putInt, and
        // any other type fails the Integer cast.
        for (int i = 0; i < saved.length; i += 2) {
            if (saved[i + 1] instanceof Boolean) editor.putBoolean((String) saved[i], (Boolean) saved[i + 1]);
            else if (saved[i + 1] instanceof Long) editor.putLong((String) saved[i], (Long) saved[i + 1]);
            else editor.putInt((String) saved[i], (Integer) saved[i + 1]);
        }
        editor.commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_setting);
        // The tab switch completes on the main looper; idle() lets the settings fragment lay out
        // before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("example_app_mybatteryok", 0);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void everyControlChangesItsOptionAndPauseSavesThemForTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        // A fake app task is registered so the effect of the hide-me checkbox on recents can be
        // read from it.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(List.of(task));
        ActivityController<MainActivity> controller = openSettings();
        MainActivity activity = controller.get();
        OptionData options = AppConfig.options;
        assertTrue(((CheckBox) activity.findViewById(R.id.id_hideme)).isChecked());
        // The checked default is already applied to the task at start.
        assertTrue(shadowOf(task).isExcludedFromRecents());
        assertEquals("Alert interval:30s", text(activity, R.id.id_alert_loop));
        // Progress 6 is 30 s, and progress 7 below becomes 35 s, so one step is 5 s.
        assertEquals(6, ((SeekBar) activity.findViewById(R.id.id_alert_interval)).getProgress());
        // Shown values ran no listener: pausing writes nothing.
        controller.pause().resume();
        // The one entry left is the run_version that openSettings wrote.
        assertEquals(1, prefs().getAll().size());

        for (int id : new int[] {R.id.id_notify, R.id.id_hideme, R.id.id_percent_warn, R.id.id_temperature_warn,
                R.id.id_alert_loop, R.id.id_alert_force_idle, R.id.id_update_auto, R.id.id_unit, R.id.id_notify_type}) {
            // One click each flips the boolean options and moves the unit and the notify type to
            // their next value.
            activity.findViewById(id).performClick();
        }
        assertFalse(options.notifyEnable || options.hideMeEnable || options.batteryPercentWarnEnable
                || options.alertLoopEnable || options.alertForceIdle);
        assertTrue(options.batteryTemperatureWarnEnable && options.updateAutoEnable);
        assertFalse(shadowOf(task).isExcludedFromRecents());
        assertEquals("Fahrenheit", options.temperatureUnit);
        assertEquals("Temperature unit:Fahrenheit", text(activity, R.id.id_unit));
        // The temperature warning title follows the chosen unit.
        assertEquals("Battery temperature warning    °F", text(activity, R.id.id_temperature_warn));
        assertEquals("percent", options.notifyType);
        assertEquals("Notification shows:Battery level", text(activity, R.id.id_notify_type));

        ((DoubleValueSeekBarView) activity.findViewById(R.id.id_percent_warn_bar)).setCurrentMinValue(20);
        DoubleValueSeekBarView temperatureBar = activity.findViewById(R.id.id_temperature_warn_bar);
        // 113 °F is 45 °C on the Fahrenheit bar: 45 × 9 / 5 + 32.
        assertEquals(113, temperatureBar.getCurrentMaxValue());
        // 100 °F is stored as 37 °C: (100 − 32) × 5 / 9 = 37.8, truncated.
        temperatureBar.setCurrentMaxValue(100);
        ((SeekBar) activity.findViewById(R.id.id_alert_interval)).setProgress(7);
        assertEquals(20, options.batteryPercentWarnLow);
        // The high percent thumb was not moved and keeps 99.
        assertEquals(99, options.batteryPercentWarnHigh);
        assertEquals(5, options.batteryTemperatureWarnLow);
        assertEquals(37, options.batteryTemperatureWarnHigh);
        assertEquals(35000, options.alertInterval);
        assertEquals("Alert interval:35s", text(activity, R.id.id_alert_loop));

        controller.pause();
        // Pausing writes the options, so the file now holds 16 entries.
        assertEquals(16, prefs().getAll().size());
        String saved = options.toString();
        // The in-memory options are scrambled, so the equality below can only hold if the new
        // start reads them from the file.
        options.alertInterval = 0;
        options.temperatureUnit = "Celsius";
        options.batteryTemperatureWarnHigh = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(saved, options.toString());
    }

    @Test
    public void temperatureBarStoresCelsiusAndFallsBackOutOfRange() {
        MainActivity activity = openSettings("battery_temperature_warn_low", -30, "battery_temperature_warn_high", 90).get();
        DoubleValueSeekBarView bar = activity.findViewById(R.id.id_temperature_warn_bar);
        // -30 °C is below the Celsius bar: its thumb falls back to 5; 90 °C above: 45.
        assertEquals(List.of(-20, 80, 5, 45), List.of(bar.getMinValue(), bar.getMaxValue(), bar.getCurrentMinValue(), bar.getCurrentMaxValue()));
        // Switching to Fahrenheit rescales the bar: -20 to 80 °C becomes -4 to 176 °F.
        activity.findViewById(R.id.id_unit).performClick();
        // -22 °F and 194 °F are off the Fahrenheit bar: 41 and 113.
        assertEquals(List.of(-4, 176, 41, 113), List.of(bar.getMinValue(), bar.getMaxValue(), bar.getCurrentMinValue(), bar.getCurrentMaxValue()));
        // The fallback is only on screen; the stored low is still -30.
        assertEquals(-30, AppConfig.options.batteryTemperatureWarnLow);
        List<Integer> stored = new ArrayList<>();
        for (int fahrenheit : new int[] {-4, 0, 50}) {
            // Each move stores the Celsius value: -4 °F gives -20 and 50 °F gives 10.
            bar.setCurrentMinValue(fahrenheit);
            stored.add(AppConfig.options.batteryTemperatureWarnLow);
        }
        // Truncated toward zero: 0 °F is -17.8 °C.
        assertEquals(List.of(-20, -17, 10), stored);
        // Moving the low thumb also stored the high thumb's 113 °F, so the high is now 45 instead
        // of the saved 90.
        assertEquals(45, AppConfig.options.batteryTemperatureWarnHigh);
        // Back in Celsius, the thumbs show the stored 10 and 45.
        activity.findViewById(R.id.id_unit).performClick();
        assertEquals(List.of(10, 45), List.of(bar.getCurrentMinValue(), bar.getCurrentMaxValue()));
        // In Celsius the set value is stored unchanged.
        bar.setCurrentMinValue(12);
        assertEquals(12, AppConfig.options.batteryTemperatureWarnLow);
        assertEquals("Battery temperature warning    °C", text(activity, R.id.id_temperature_warn));
    }

    @Test
    public void draggingMovesTheNearerThumbWithinTheOther() {
        // The bar is built on its own, without the settings screen, so only its own touch handling
        // runs.
        DoubleValueSeekBarView bar = new DoubleValueSeekBarView(RuntimeEnvironment.getApplication(), null);
        // Each side keeps a 20 dp margin, so the measured width leaves 1000 px of track for the
        // 0–100 range: 10 px per value.
        float margin = 20 * bar.getResources().getDisplayMetrics().density;
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000 + (int) (2 * margin), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, bar.getMeasuredWidth(), 100);
        List<Integer> pairs = new ArrayList<>();
        // The listener records each change as a low, high pair.
        bar.setOnDoubleValueSeekBarChangeListener((low, high) -> { pairs.add(low); pairs.add(high); });
        bar.setCurrentMinValue(50);
        bar.setCurrentMaxValue(50);
        // Both thumbs are stacked at 50, and the pairs from setting them are dropped.
        pairs.clear();
        // Stacked thumbs: right of them the high one goes, left of them the low one.
        drag(bar, margin, 50, 70, 90);
        // Left of the stacked thumbs, the low thumb takes the drag.
        drag(bar, margin, 49, 30, 10);
        // The low thumb stops at the high one and the high thumb at the end of the bar.
        drag(bar, margin, 15, 95);
        // Stacked at 90 again, a press at 91 is right of them and takes the high thumb, which
        // stops at 100 for a move to 150.
        drag(bar, margin, 91, 150);
        // Six pairs, one per move; presses report nothing, and neither does the trailing move
        // after each release.
        assertEquals(List.of(50, 70, 50, 90, 30, 90, 10, 90, 90, 90, 90, 100), pairs);
        assertEquals(List.of(90, 100), List.of(bar.getCurrentMinValue(), bar.getCurrentMaxValue()));
    }

    /** Down at the first value's place, a move to each next one, up; one value is 10 px. */
    private static void drag(View bar, float margin, int... values) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < values.length; i++) {
            // The first value is the press and the rest are moves, all stamped at time t.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // x is the margin plus 10 px per value; y 50 is mid-height in the 100 px bar.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, margin + 10 * values[i], 50, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, margin + 10 * values[values.length - 1], 50, 0));
        // After the thumb is let go a move changes nothing.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, margin, 50, 0));
    }
}
