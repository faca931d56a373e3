/*
 * Holds the main screen's views, already found by the caller. They are the battery gauge, text
 * views for the value, the status lines, remaining time and voltage, a rating bar for health and a
 * status image.
 */
package ui;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import midera.app.mybatteryok.component.XGQBatteryView;

/**
 * View binding of the main layout, in the order MainFragment looks the views up.
 */
public final class MainBinding {
    public final CoordinatorLayout root;
    public final XGQBatteryView batteryView;
    public final TextView valueText;
    public final RatingBar healthBar;
    public final TextView primaryText;
    public final TextView remainingText;
    public final ImageView statusImage;
    public final TextView secondaryText;
    public final TextView voltageText;

    /**
     * Parameters follow the field order; five are TextViews, so a swapped argument still compiles
     * and puts text in the wrong place.
     */
    public MainBinding(CoordinatorLayout root, XGQBatteryView batteryView, TextView valueText, RatingBar healthBar, TextView primaryText, TextView remainingText, ImageView statusImage, TextView secondaryText, TextView voltageText) {
        this.root = root;
        this.batteryView = batteryView;
        this.valueText = valueText;
        this.healthBar = healthBar;
        this.primaryText = primaryText;
        this.remainingText = remainingText;
        this.statusImage = statusImage;
        this.secondaryText = secondaryText;
        this.voltageText = voltageText;
    }
}
