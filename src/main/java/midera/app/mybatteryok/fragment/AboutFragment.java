/*
 * Builds the about screen: it inflates a layout, checks that every expected child view exists, and
 * keeps a button and two text views in an AboutBinding. It then puts click listeners on the link
 * text and the button, and shows the installed package's version name. Any failure, including a
 * checked exception from the package lookup, leaves unchanged through rethrow. onDestroyView drops
 * the binding, so the binding exists only while the view does.
 */
package midera.app.mybatteryok.fragment;

import common.AboutBinding;

import app.listeners.AboutClickListener;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.fragment.app.Fragment;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class AboutFragment extends Fragment {
    /**
     * Set in onCreateView once all lookups succeed. Null before that and after onDestroyView.
     */
    public AboutBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        try {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            // attachToRoot is false, so the returned view is the layout's own root, which the next
            // line casts. The fragment manager attaches it later.
            View view = inflater.inflate(2131492909, viewGroup, false);
            CoordinatorLayout root = (CoordinatorLayout) view;
            // missingId always holds the ID being looked up, so a failure names the first missing view.
            // Two ImageViews and one TextView are only checked for presence, not kept.
            int missingId = 2131296503;
            if (((ImageView) ViewBindings.findChildViewById(view, 2131296503)) != null) {
                missingId = 2131296504;
                if (((ImageView) ViewBindings.findChildViewById(view, 2131296504)) != null) {
                    missingId = 2131296516;
                    Button button = (Button) ViewBindings.findChildViewById(view, 2131296516);
                    if (button != null) {
                        missingId = 2131296521;
                        TextView linkText = (TextView) ViewBindings.findChildViewById(view, 2131296521);
                        if (linkText != null) {
                            missingId = 2131296527;
                            if (((TextView) ViewBindings.findChildViewById(view, 2131296527)) != null) {
                                missingId = 2131296531;
                                TextView versionText = (TextView) ViewBindings.findChildViewById(view, 2131296531);
                                if (versionText != null) {
                                    // Reached only when all six lookups succeed. binding is
                                    // assigned before the listener and version steps below read it
                                    // back through checkNotNull.
                                    binding = new AboutBinding(root, button, linkText, versionText);
                                    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                    AboutBinding aboutBinding = binding;
                                    Intrinsics.checkNotNull(aboutBinding);
                                    ((TextView) aboutBinding.linkText).setOnClickListener(new AboutClickListener(this, 0));
                                    AboutBinding aboutBinding2 = binding;
                                    Intrinsics.checkNotNull(aboutBinding2);
                                    ((Button) aboutBinding2.button).setOnClickListener(new AboutClickListener(this, 1));
                                    // getPackageInfo declares a checked exception for a package it
                                    // cannot find. That exception reaches the catch below and
                                    // leaves through rethrow without being wrapped.
                                    PackageInfo packageInfo = requireContext().getPackageManager().getPackageInfo("example.app.mybatteryok", 0);
                                    AboutBinding aboutBinding3 = binding;
                                    Intrinsics.checkNotNull(aboutBinding3);
                                    ((TextView) aboutBinding3.versionText).setText(String.format("mybatteryok_v%s", Arrays.copyOf(new Object[]{packageInfo != null ? packageInfo.versionName : null}, 1)));
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } catch (Throwable thrown) {
            // rethrow never returns. The throw keyword only marks this path as ending, for Java's
            // return rules.
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // binding stays null until onCreateView builds the view again.
        this.binding = null;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to a type variable is unchecked and erased, so the original Throwable, checked
        // or not, is thrown as it is.
        throw (T) thrown;
    }
}
