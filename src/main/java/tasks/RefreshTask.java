/*
 * Wraps a chart update as a Runnable so it can be handed to another thread. Every path ends in
 * renderFrame, which draws whatever the earlier steps left in the chart's fields.
 */
package tasks;

import midera.app.mybatteryok.component.XGQChartSurfaceView;

/**
 * Redraws a chart off the UI thread. Mode 0 follows a touch and only moves the cursor; any other
 * mode follows new data and also recomputes the scale and the time labels.
 */
public final class RefreshTask implements Runnable {
    public final XGQChartSurfaceView chart;
    public final int mode;

    public RefreshTask(XGQChartSurfaceView chart, int mode) {
        this.chart = chart;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Any mode other than 0, including the 1 that SurfaceSizeTask passes, takes the full path.
        switch (this.mode) {
            case 0:
                chart.updateCursor();
                chart.renderFrame();
                return;
            default:
                chart.updateScale();
                chart.updateLabels();
                chart.updateCursor();
                chart.renderFrame();
                return;
        }
    }
}
