/*
 * Inflates activity_main and keeps its root and bottom navigation view, so the activity gets both
 * from one call.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import midera.app.mybatteryok.R;

/**
 * View binding of activity_main: the root and the bottom navigation.
 */
public final class ActivityMainBinding {
    public final View root;
    public final BottomNavigationView navView;

    private ActivityMainBinding(View root) {
        this.root = root;
        this.navView = root.findViewById(R.id.nav_view);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must add the root to a window
        // itself; navView is looked up once here.
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }

    public View getRoot() {
        return root;
    }
}
