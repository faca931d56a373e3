// Stand-in for the library drawable that follows an anchor view (LayoutChangeListener).
package drawable;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ShadowDrawable extends Drawable {
    public abstract void updateAnchor(View anchor, ViewGroup parent);
}
