/*
 * Holds the about layout's views, already found by the caller, for the screen to attach the link,
 * the dialog opener and the version text to.
 */
package common;

import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * View binding of the about layout: the link button, the text that opens the about dialog and
 * the version text.
 */
public final class AboutBinding {
    public final CoordinatorLayout root;
    public final Button button;
    public final TextView linkText;
    public final TextView versionText;

    /**
     * Stores the references as given, with no checks.
     */
    public AboutBinding(CoordinatorLayout root, Button button, TextView linkText, TextView versionText) {
        this.root = root;
        this.button = button;
        this.linkText = linkText;
        this.versionText = versionText;
    }
}
