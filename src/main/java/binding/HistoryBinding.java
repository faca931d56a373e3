/*
 * Holds the history layout's views, already found by the caller, so the screen reaches both chart
 * surfaces and their header texts without further lookups.
 */
package binding;

import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import midera.app.mybatteryok.component.XGQChartSurfaceView;

/**
 * View binding of the history layout: the two charts and their headers.
 */
public final class HistoryBinding {
    public final CoordinatorLayout root;
    public final XGQChartSurfaceView idChartPercent;
    public final XGQChartSurfaceView idChartTemp;
    public final TextView firstText;
    public final TextView secondText;

    /**
     * Stores the references as given; the two charts share a type, as do the two texts, so swapped
     * arguments still compile.
     */
    public HistoryBinding(CoordinatorLayout root, XGQChartSurfaceView idChartPercent, XGQChartSurfaceView idChartTemp, TextView firstText, TextView secondText) {
        this.root = root;
        this.idChartPercent = idChartPercent;
        this.idChartTemp = idChartTemp;
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
