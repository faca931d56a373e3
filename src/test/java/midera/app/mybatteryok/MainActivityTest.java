/*
 * Starts MainActivity under Robolectric on saved preferences and checks what its first start does.
 * The saved options reach AppConfig.options. Version code 300 is stored and an exemption from
 * battery optimizations is requested. The bottom navigation holds four items with settings last, a
 * receiver for the app's update-UI broadcast is registered, and MyService is asked to start.
 */
package midera.app.mybatteryok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.battery.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startLoadsOptionsShowsFourScreensAndStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes at once rather than in the background, so the activity built just below
        // reads these values.
        app.getSharedPreferences("example_app_mybatteryok", 0).edit()
                .putInt("battery_percent_warn_low", 17).putString("temperature_unit", "Fahrenheit")
                .putBoolean("hideme_enable", false).commit();

        // setup() runs the whole create, start and resume sequence, so every effect asserted below
        // has already happened when it returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(17, AppConfig.options.batteryPercentWarnLow);
        assertEquals("Fahrenheit", AppConfig.options.temperatureUnit);
        assertFalse(AppConfig.options.hideMeEnable);
        // Version code 300 is new to the saved options: it is recorded and the exemption asked for.
        assertEquals(300L, AppConfig.prefs.getLong("run_version", 0));
        // Nothing saved sets alertForceIdle, yet it is true after this start.
        assertTrue(AppConfig.options.alertForceIdle);
        // getNextStartedActivity takes the oldest recorded launch off the queue, so this is the
        // first activity the start opened.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(app).getNextStartedActivity().getAction());

        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(4, menu.size());
        assertEquals(R.id.navigation_setting, menu.getItem(3).getItemId());
        // The receiver is matched on its action alone: the package name plus
        // ".broadcast.updateUI", the same intent MainFragmentTest sends to redraw the screen.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(app.getPackageName() + ".broadcast.updateUI")));
        // The service start is only recorded, not run; Start.java builds the service from this
        // same queued intent.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
