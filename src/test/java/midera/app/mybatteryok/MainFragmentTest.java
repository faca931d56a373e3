/*
 * Drives the main screen from battery broadcasts and from sample ring A. battery() posts a sticky
 * ACTION_BATTERY_CHANGED whose temperature, voltage and cycle count are all derived from the
 * level, then makes BatteryMonitor read it. start() empties the ring and opens the activity with a
 * 20 % low bound. update() sends the update-UI broadcast and drains the main looper so the
 * fragment redraws. lowAt fills the ring with evenly spaced samples and reads the estimated low
 * time, which assertClock accepts for either end of the window the test ran in. The last test
 * calls Mylib's ring walk directly.
 */
package midera.app.mybatteryok;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import app.battery.BatteryMonitor;
import app.battery.SampleBuffer;
import midera.app.mybatteryok.component.XGQBatteryView;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /**
     * Every extra is a function of the level, so one number checks every field: level 70 gives 250
     * + 70 = 320 tenths (32 °C), 4070 mV and 140 cycles.
     */
    private void battery(int level, int status, int health) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 250 + level).putExtra(BatteryManager.EXTRA_VOLTAGE, 4000 + level)
                .putExtra(BatteryManager.EXTRA_HEALTH, health).putExtra(BatteryManager.EXTRA_CYCLE_COUNT, 2 * level));
        // refresh makes BatteryMonitor read the state just posted, so the screen can be checked
        // without waiting for a receiver.
        BatteryMonitor.refresh(app);
    }

    private void start() {
        // A head of -1 with a count of 0 is the empty ring, so each test starts with no samples.
        SampleBuffer.headA = -1;
        SampleBuffer.countA = 0;
        // The 20 % low bound is the level the low-time estimates below count down to.
        app.getSharedPreferences("example_app_mybatteryok", 0).edit().putInt("battery_percent_warn_low", 20).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void update() {
        app.sendBroadcast(new Intent(app.getPackageName() + ".broadcast.updateUI"));
        // The broadcast is delivered on the main looper; idle() runs it and any work it posts
        // before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private float stars() {
        return ((RatingBar) activity.findViewById(R.id.id_health_bar)).getRating();
    }

    /** Puts these levels in the ring, one every step ms up to now, and asks for the estimate. */
    private String lowAt(long step, int... levels) {
        SampleBuffer.headA = -1;
        SampleBuffer.countA = 0;
        long now = System.currentTimeMillis();
        for (int i = 0; i < levels.length; i++) {
            // Levels go in oldest first, so the last one is the newest and lands at now: step
            // 600000 with 80, 70 puts 80 ten minutes ago and 70 now.
            SampleBuffer.addFirstSample(levels[i], 0, now - (levels.length - 1 - i) * step);
        }
        update();
        return text(R.id.id_remaining_value);
    }

    /** The clock ahead ms after a time between since and now, as the screen may show it. */
    private static void assertClock(String shown, long since, long ahead, String pattern) {
        // The screen computes its time from the clock when it renders, so both the test's start
        // and now are accepted; only these two instants pass.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        assertTrue(shown, Arrays.asList(format.format(new Date(since + ahead)),
                format.format(new Date(System.currentTimeMillis() + ahead))).contains(shown));
    }

    @Test
    public void showsTheBatteryTheLowTimeAndFollowsUpdates() {
        battery(70, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
        start();
        assertEquals("70%", text(R.id.id_level_value));
        assertEquals("32°C", text(R.id.id_temperature_value));
        assertEquals("4070mV", text(R.id.id_voltage_value));
        assertEquals("140", text(R.id.id_cycle_value));
        // BATTERY_HEALTH_GOOD shows as three stars.
        assertEquals(3f, stars(), 0f);
        long since = System.currentTimeMillis();
        // 80 to 70 in ten minutes is 1 % per 60000 ms; the 50 % left above the 20 % bound takes
        // 3000000 ms, under a day, so only the time of day is shown.
        assertClock(lowAt(600000, 80, 70), since, 3000000, "HH:mm:ss");

        battery(65, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_DEAD);
        // With labelIndex set to 4, the next update shows "+" on the charging gauge and the one
        // after shows "++".
        BatteryMonitor.labelIndex = 4;
        update();
        assertEquals("65%", text(R.id.id_level_value));
        // 250 + 65 = 315 tenths, which is 31.5 °C, shown as 31°C.
        assertEquals("31°C", text(R.id.id_temperature_value));
        assertEquals("4065mV", text(R.id.id_voltage_value));
        assertEquals("130", text(R.id.id_cycle_value));
        // BATTERY_HEALTH_DEAD shows as one star.
        assertEquals(1f, stars(), 0f);
        XGQBatteryView gauge = activity.findViewById(R.id.id_battery_view);
        assertEquals(65, gauge.powerLevel);
        assertEquals("+", gauge.label);
        update();
        assertEquals("++", gauge.label);
    }

    @Test
    public void lowTimeTakesTheDateAfterADayAndNowAtTheBound() {
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE);
        start();
        // An unspecified failure shows no stars.
        assertEquals(0f, stars(), 0f);
        // COLD health is shown as two stars once lowAt redraws the screen.
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_COLD);
        long since = System.currentTimeMillis();
        // 10 % in ten hours: the 50 % left to the bound take 50 hours.
        assertClock(lowAt(36000000, 80, 70), since, 180000000, "MM-dd HH:mm:ss");
        assertEquals(2f, stars(), 0f);
        // 30 to 20 already reaches the 20 % bound, so the estimate is NOW instead of a time.
        assertEquals("NOW", lowAt(600000, 30, 20));
        // A rising level gives no estimate.
        assertEquals("--:--:--", lowAt(600000, 60, 70));
        // An unchanged level gives the dashes too, since the rate is zero.
        assertEquals("--:--:--", lowAt(600000, 70, 70));
    }

    @Test
    public void walkWrapsAtTheRingEndKeepsTheNewestPeakAndStopsAtACharge() {
        // Newest first from slot 0: 70, 80, 90, 90, then 60 that rose to 90 (a charge), then 95.
        int[] ring = {70, 95, 60, 90, 90, 80};
        // result goes in as {current level, 0} and comes out as {highest level found before a
        // charge, its slot}.
        int[] result = {70, 0};
        // With 6 as the count and 0 as the head, the walk goes back from slot 0 and wraps to 5:
        // 80, then 90 at slot 4. The equal 90 at slot 3 does not replace the newer peak, and the
        // earlier charge ends the walk.
        Mylib.instance.calcMaxPercent(70, ring, 6, 0, result);
        assertArrayEquals(new int[] {90, 4}, result);
        result = new int[] {70, 0};
        // With a count of 2 only slots 0 and 5 are walked, so the peak is 80 at slot 5.
        Mylib.instance.calcMaxPercent(70, ring, 2, 0, result);
        assertArrayEquals(new int[] {80, 5}, result);
    }
}
