/*
 * Runs MyService's loop one turn at a time and checks what a turn does. It records a level sample
 * in ring A and a temperature sample in ring B, sets and clears the four alerts, posts
 * notification 1, holds or releases a wake lock and broadcasts. cycle() runs TaskRunner 14 on its
 * own thread, waits for two new broadcasts and then interrupts the thread, which ends it in its
 * sleep. The alert tests steer repeats through setStartTime, which each turn compares against
 * alertInterval. AppConfig.options is shared static state, so each test sets every field it relies
 * on.
 */
package midera.app.mybatteryok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.battery.AppConfig;
import app.battery.BatteryViewModel;
import app.battery.OptionData;
import app.battery.SampleBuffer;
import app.listeners.TaskRunner;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    private static final int D = BatteryManager.BATTERY_STATUS_DISCHARGING, C = BatteryManager.BATTERY_STATUS_CHARGING;
    private final Application app = RuntimeEnvironment.getApplication();
    private final OptionData options = AppConfig.options;

    /**
     * The temperature is in tenths of a degree C, as EXTRA_TEMPERATURE carries it: 310 is 31.0 °C.
     */
    private void battery(int level, int status, int tenthsC) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsC));
    }

    /** One turn of the loop: waits for its two broadcasts, then ends the thread in its sleep. */
    private void cycle(MyService service) throws InterruptedException {
        // Counted before the thread starts, so the wait below looks only for broadcasts sent by
        // this turn.
        int sent = shadowOf(app).getBroadcastIntents().size();
        Thread thread = new Thread(new TaskRunner(14, service));
        // The empty handler swallows whatever the interrupted thread throws as it leaves its
        // sleep.
        thread.setUncaughtExceptionHandler((t, e) -> { });
        thread.start();
        // Two new broadcasts mark the end of a turn. The wait polls every 5 ms with no timeout, so
        // a turn that sends fewer hangs the test.
        while (shadowOf(app).getBroadcastIntents().size() < sent + 2) {
            Thread.sleep(5);
        }
        // Joining after the interrupt makes sure the thread is gone before the assertions read
        // shared state.
        thread.interrupt();
        thread.join();
    }

    @Test
    public void cycleRecordsSamplesAlertsNotifiesAndBroadcasts() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // state comes from the activity's BatteryViewModel, so the test can watch it go up by one
        // after a turn.
        MutableLiveData<Long> state = new ViewModelProvider(activity).get(BatteryViewModel.class).state;
        options.temperatureUnit = "Fahrenheit";
        options.notifyType = "percent";
        options.notifyEnable = options.batteryPercentWarnEnable = options.alertForceIdle = true;
        options.batteryPercentWarnLow = 20;
        // Both rings are emptied, so the turn's samples land at slot 0.
        SampleBuffer.headA = SampleBuffer.headB = -1;
        SampleBuffer.countA = SampleBuffer.countB = 0;
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create();
        MyService service = controller.get();
        // 15 % and discharging is below the 20 % low bound.
        battery(15, D, 310);
        long start = System.currentTimeMillis();
        cycle(service);

        assertEquals(1, SampleBuffer.countA);
        assertEquals(1, SampleBuffer.countB);
        // The level 15 is red because it is under the bound. The temperature, 31.0 °C, is stored
        // as 87 in Fahrenheit and green: 31 × 9 / 5 + 32 = 87.8, truncated.
        assertEquals(15, SampleBuffer.valuesA[0]);
        assertEquals(Color.RED, SampleBuffer.colorsA[0]);
        assertEquals(87, SampleBuffer.valuesB[0]);
        assertEquals(Color.GREEN, SampleBuffer.colorsB[0]);
        assertTrue(SampleBuffer.timesA[0] >= start);
        // Alert 0 is the low-level alert raised by this turn; its start time is stamped no earlier
        // than the sample.
        assertTrue(service.getSwitchStates()[0]);
        assertTrue(service.getStartTime() >= SampleBuffer.timesA[0]);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The percent notify type puts the level in the text of notification 1.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Power disconnected", shadowOf(notification).getContentTitle());
        assertEquals("15%", shadowOf(notification).getContentText());
        // With alertForceIdle on and an alert raised, the turn leaves a wake lock held.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast of the turn is addressed to the app's own package.
        assertEquals("widget refresh scoped to the app", app.getPackageName(), sent.get(sent.size() - 1).getPackage());
        long seen = state.getValue();
        // The view-model state is bumped through the main looper, so it moves only after idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(seen + 1, (long) state.getValue());

        // Second turn: charging, the temperature shown, and forced idle off.
        options.alertForceIdle = false;
        options.notifyType = "temperature";
        battery(15, C, 310);
        cycle(service);
        notification = shadowOf(manager).getNotification(1);
        assertEquals("Power connected", shadowOf(notification).getContentTitle());
        // 87°F is the same 31.0 °C, converted as it was for ring B.
        assertEquals("87°F", shadowOf(notification).getContentText());
        // With alertForceIdle off, the turn lets the lock go.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Destroyed while the lock is held, on a system below 34.
        options.alertForceIdle = true;
        // This turn takes the lock again before the service is destroyed.
        cycle(service);
        // SDK_INT is 33 only around destroy(); finally restores 35 even if destroy() throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
        try {
            controller.destroy();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // Destroy releases the held lock.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // A loop started after destroy must end by itself within two seconds and take no lock.
        Thread loop = new Thread(new TaskRunner(14, service));
        loop.start();
        loop.join(2000);
        assertFalse("the loop ends with its service", loop.isAlive());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void eachAlertRepeatsOnlyAfterTheIntervalAndOnlyWhenLooping() throws Exception {
        // All four alerts are on with a 30 s repeat; the bounds are 20–90 % and 5–43 °C.
        options.batteryPercentWarnEnable = options.batteryTemperatureWarnEnable = options.alertLoopEnable = true;
        options.alertInterval = 30000;
        options.batteryPercentWarnLow = 20;
        options.batteryPercentWarnHigh = 90;
        options.batteryTemperatureWarnLow = 5;
        options.batteryTemperatureWarnHigh = 43;
        MyService service = Robolectric.buildService(MyService.class).create().get();
        // Alerts 0 to 3 are low level, high level, low temperature and high temperature. 19 %
        // discharging is low and charging clears it; 91 % charging is high and discharging clears
        // it; 40 tenths (4.0 °C) is under 5 and 5.0 °C is not; 44.0 °C is over 43 and 43.0 °C is
        // not.
        alert(service, 0, new int[] {19, D, 250}, new int[] {19, C, 250});
        alert(service, 1, new int[] {91, C, 250}, new int[] {91, D, 250});
        alert(service, 2, new int[] {50, D, 40}, new int[] {50, D, 50});
        alert(service, 3, new int[] {50, D, 440}, new int[] {50, D, 430});
    }

    /** Alert i under battery state on (level, status, tenths of C); off clears it. */
    private void alert(MyService service, int i, int[] on, int[] off) throws InterruptedException {
        long now = System.currentTimeMillis();
        // A start time 1 s back lets the check below tell a fresh raise, which stamps the current
        // time, from no raise.
        service.setStartTime(now - 1000);
        battery(on[0], on[1], on[2]);
        cycle(service);
        assertTrue(service.getSwitchStates()[i]);
        assertTrue(service.getStartTime() >= now);
        // 20 s back is inside the 30 s interval, so the turn leaves the time untouched.
        service.setStartTime(now - 20000);
        cycle(service);
        assertEquals("not again within the interval", now - 20000, service.getStartTime());
        // 30 s back reaches the interval, so the alert repeats and stamps the time again.
        service.setStartTime(now - 30000);
        cycle(service);
        assertTrue("again after the interval", service.getStartTime() >= now);
        options.alertLoopEnable = false;
        // A time of 1 is far past any interval, yet with looping off the raised alert never
        // repeats.
        service.setStartTime(1);
        cycle(service);
        assertEquals("never again without looping", 1, service.getStartTime());
        options.alertLoopEnable = true;

        // Clearing the condition resets switch state i, so the next on state raises the alert anew
        // even though its start time is only 1 s old.
        battery(off[0], off[1], off[2]);
        cycle(service);
        assertFalse(service.getSwitchStates()[i]);
        battery(on[0], on[1], on[2]);
        service.setStartTime(now - 1000);
        cycle(service);
        assertTrue("raised again once cleared", service.getStartTime() >= now);
    }
}
