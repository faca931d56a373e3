// Stand-in for the library object that hands an anchored drawable and its anchor to
// LayoutChangeListener.
package widget;

import android.view.View;

import drawable.ShadowDrawable;

public final class AnchorViewHolder {
    public View view;
    public ShadowDrawable shadowDrawable;
}
