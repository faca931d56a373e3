/*
 * Listens for layout changes and acts on the stored target according to mode. For any mode other
 * than 0, the target is an anchor-view holder. When its view is visible and a shadow drawable
 * exists, the drawable's bounds are reset to the view's drawing rectangle and the drawable is
 * re-anchored to that view.
 */
package ui.layout;

import android.graphics.Rect;
import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;

import drawable.ShadowDrawable;

import widget.AnchorViewHolder;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int mode;

    public LayoutChangeListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    public final Object target;

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int mode = this.mode;
        Object obj = this.target;
        switch (mode) {
            case 0:
                ((BottomAppBar.Behavior) obj).getClass();
                throw null;

            default:
                View anchorView = ((AnchorViewHolder) obj).view;
                // Hidden or gone anchors are skipped, so their drawable keeps its last bounds.
                if (anchorView.getVisibility() != View.VISIBLE) {
                    return;
                }
                // Re-align the drawable with the anchor view's current drawing area
                ShadowDrawable shadowDrawable = ((AnchorViewHolder) obj).shadowDrawable;
                if (shadowDrawable != null) {
                    // getDrawingRect fills this with the view's visible area in its own
                    // coordinates, which includes the scroll offset.
                    Rect rect = new Rect();
                    anchorView.getDrawingRect(rect);
                    shadowDrawable.setBounds(rect);
                    shadowDrawable.updateAnchor(anchorView, null);
                    return;
                }
                return;
        }
    }
}
