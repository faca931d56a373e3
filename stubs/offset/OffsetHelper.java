// Stand-in for the library's view offset helper that ViewOffsetBehavior drives: keeps a view
// moved down by offset from the top that layout gave it.
package offset;

import android.view.View;

public final class OffsetHelper {
    public Object view;
    public int layoutTop;
    public int layoutLeft;
    public int offset;

    public void applyOffsets() {
        View target = (View) view;
        // Only the vertical offset is applied and layoutLeft goes unused, unlike Material's
        // ViewOffsetHelper, which also shifts horizontally.
        target.offsetTopAndBottom(offset - (target.getTop() - layoutTop));
    }
}
