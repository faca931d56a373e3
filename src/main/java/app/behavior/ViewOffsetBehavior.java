/*
 * CoordinatorLayout behavior that lays out its child normally, then records the child's laid-out
 * top and left in an OffsetHelper and reapplies its offset. A nonzero pendingOffset is applied at
 * the next layout and then cleared.
 */
package app.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import offset.OffsetHelper;

public abstract class ViewOffsetBehavior extends CoordinatorLayout.Behavior {
    /**
     * Zero means nothing pending, so an offset of zero cannot be queued.
     */
    public int pendingOffset;

    public ViewOffsetBehavior() {
        this.pendingOffset = 0;
    }

    public ViewOffsetBehavior(int i) {
        this.pendingOffset = 0;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view, int i) {
        layoutChild(coordinatorLayout, view, i);
        // The helper is created on the first layout and bound to that view.
        if (this.offsetHelper == null) {
            OffsetHelper helper = new OffsetHelper();
            helper.view = view;
            this.offsetHelper = helper;
        }
        OffsetHelper helper2 = this.offsetHelper;
        View view2 = (View) helper2.view;
        helper2.layoutTop = view2.getTop();
        helper2.layoutLeft = view2.getLeft();
        this.offsetHelper.applyOffsets();
        int i2 = this.pendingOffset;
        if (i2 == 0) {
            return true;
        }
        if (this.offsetHelper.offset != i2) {
            this.offsetHelper.offset = i2;
            this.offsetHelper.applyOffsets();
        }
        // Cleared so the queued value applies at only one layout.
        this.pendingOffset = 0;
        return true;
    }

    public void layoutChild(CoordinatorLayout coordinatorLayout, View view, int i) {
        coordinatorLayout.onLayoutChild(view, i);
    }

    public OffsetHelper offsetHelper;
}
