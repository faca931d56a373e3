// Stand-in: the shrunk name under which the fragments look up their views; hands on to
// androidx.viewbinding.ViewBindings.
package h0;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class F_2 {
    public static View h(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
