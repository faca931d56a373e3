/*
 * Runs the whole app once under Robolectric, with the battery state taken from system properties,
 * and prints what the main screen and the service's notification show. After setup it starts
 * MyService from the intent the activity queued. It then polls up to 100 times, 50 ms apart, for
 * notification 1 to carry a title other than mybatteryok, and drains the main looper before
 * reading the screen. If no such notification arrives within about five seconds, only the screen
 * line is printed.
 */
package midera.app.mybatteryok;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host (see README): the battery state comes from -Dlevel, -Dstatus,
 * -Dtemperature (tenths of a degree C), -Dvoltage (mV) and -Dhealth.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Integer.getInteger reads -Dname as an int and falls back to the default when it is
        // missing or not a number: 80 %, discharging, 31.0 °C, 4200 mV and good health.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 80))
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, Integer.getInteger("status", BatteryManager.BATTERY_STATUS_DISCHARGING))
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("temperature", 310))
                .putExtra(BatteryManager.EXTRA_VOLTAGE, Integer.getInteger("voltage", 4200))
                .putExtra(BatteryManager.EXTRA_HEALTH, Integer.getInteger("health", BatteryManager.BATTERY_HEALTH_GOOD)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The system's part: start the service the activity asked for.
        Robolectric.buildService(MyService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        for (int i = 0; i < 100 && notification == null; i++) {
            Thread.sleep(50);
            Notification posted = shadowOf(manager).getNotification(1);
            // Notification 1 titled mybatteryok is passed over, so the loop waits for a later post
            // to replace it.
            if (posted != null && !"mybatteryok".equals(shadowOf(posted).getContentTitle().toString())) {
                notification = posted;
            }
        }
        // Posted UI work runs here, so the screen shows the service's latest update.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("main screen: level " + text(activity, R.id.id_level_value)
                + ", temperature " + text(activity, R.id.id_temperature_value)
                + ", voltage " + text(activity, R.id.id_voltage_value)
                + ", cycles " + text(activity, R.id.id_cycle_value)
                + ", low at " + text(activity, R.id.id_remaining_value));
        if (notification != null) {
            System.out.println("notification: " + shadowOf(notification).getContentTitle() + " | " + shadowOf(notification).getContentText());
        }
    }

    /**
     * Returns the CharSequence as shown, so the print concatenation turns it into a string.
     */
    private static CharSequence text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
