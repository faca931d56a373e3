/*
 * Opens the main activity, switches the bottom navigation to the item that hosts the about screen,
 * and checks the version text, the about dialog's title, message and dismissal, and the link's
 * view intent. Last, it clicks a listener built on a fresh, never-attached fragment and checks
 * that nothing starts.
 */
package midera.app.mybatteryok.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.listeners.AboutClickListener;
import midera.app.mybatteryok.MainActivity;
import midera.app.mybatteryok.R;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    @Test
    public void aboutScreenShowsVersionDialogAndLink() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        // Idling lets the navigation change finish before the about screen's views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mybatteryok_v3.0", ((TextView) activity.findViewById(R.id.id_version)).getText().toString());

        activity.findViewById(R.id.id_show_about).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.about_title), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(app.getString(R.string.about_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dismissal is posted to the main looper, so isShowing stays true until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // Clearing makes sure the intent read next comes from the link tap and not from anything
        // started earlier.
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.id_open_link).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app.getString(R.string.about_link), intent.getDataString());
        // A detached fragment's button does nothing.
        new AboutClickListener(new AboutFragment(), 1).onClick(null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
