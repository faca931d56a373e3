/*
 * Runs as a one-argument callback and never reads its argument; the mode picks which screen it
 * refreshes. Mode 0 fills the history screen: it writes the level and temperature lines, then
 * copies each chart's head index and sample count out of SampleBuffer while holding that class's
 * lock. It hands those values to the two chart views and starts a refresh thread for any chart
 * that is not yet running. Any other mode asks the main fragment to redraw its battery views. Both
 * paths return Unit, so the callback fits Kotlin's function type.
 */
package app.listeners;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

import binding.HistoryBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Arrays;

import app.battery.BatteryMonitor;
import app.battery.SampleBuffer;

import midera.app.mybatteryok.component.XGQChartSurfaceView;
import midera.app.mybatteryok.fragment.HistoryFragment;
import midera.app.mybatteryok.fragment.MainFragment;

import tasks.RefreshTask;

public final class ChartUpdateCallback implements Function1 {
    /**
     * 0 drives the history screen and casts the fragment to HistoryFragment; any other value casts
     * it to MainFragment, so the mode and the fragment must match.
     */
    public final int mode;
    public final Fragment fragment;

    public ChartUpdateCallback(int mode, Fragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                Object[] args = new Object[2];
                Object[] args2 = new Object[2];
                HistoryFragment historyFragment = (HistoryFragment) this.fragment;
                Intrinsics.checkNotNullParameter(historyFragment, "this$0");
                HistoryBinding historyBinding = historyFragment.binding;
                Intrinsics.checkNotNull(historyBinding);
                args[0] = historyFragment.getString(2131951813);
                args[1] = BatteryMonitor.levelText();
                String format = String.format("%s    %s", Arrays.copyOf(args, 2));
                historyBinding.firstText.setText(format);
                HistoryBinding historyBinding2 = historyFragment.binding;
                Intrinsics.checkNotNull(historyBinding2);
                args2[0] = historyFragment.getString(2131951816);
                args2[1] = BatteryMonitor.temperatureText();
                String format2 = String.format("%s    %s", Arrays.copyOf(args2, 2));
                historyBinding2.secondText.setText(format2);
                int firstCount = 0;
                int secondCount = 0;
                int firstHead = 0;
                int secondHead = 0;
                synchronized (SampleBuffer.class) {
                    // Both charts take their head and count values from this one read of the
                    // buffer.
                    int headA = SampleBuffer.headA;
                    int countA = SampleBuffer.countA;
                    int headB = SampleBuffer.headB;
                    firstCount = countA;
                    secondCount = SampleBuffer.countB;
                    firstHead = headA;
                    secondHead = headB;
                }
                HistoryBinding historyBinding3 = historyFragment.binding;
                Intrinsics.checkNotNull(historyBinding3);
                XGQChartSurfaceView firstChart = historyBinding3.idChartPercent;
                // The chart receives the values copied under the lock, not the live buffer fields.
                firstChart.currentIndex = firstHead;
                firstChart.dataCount = firstCount;
                // The running flag is set before the thread starts, so a later call on this thread
                // sees it and does not start a second refresh thread for the same chart.
                if (!firstChart.running) {
                    firstChart.running = true;
                    new Thread(new RefreshTask(firstChart, 1)).start();
                }
                HistoryBinding historyBinding4 = historyFragment.binding;
                Intrinsics.checkNotNull(historyBinding4);
                XGQChartSurfaceView secondChart = historyBinding4.idChartTemp;
                secondChart.currentIndex = secondHead;
                secondChart.dataCount = secondCount;
                if (!secondChart.running) {
                    secondChart.running = true;
                    new Thread(new RefreshTask(secondChart, 1)).start();
                }
                // Callers receive Unit; the argument passed to invoke is not read in either
                // branch.
                return Unit.INSTANCE;
            default:
                MainFragment mainFragment = (MainFragment) this.fragment;
                Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                // The main fragment does its own view update; nothing else is touched here.
                mainFragment.updateBatteryViews();
                return Unit.INSTANCE;
        }
    }
}
