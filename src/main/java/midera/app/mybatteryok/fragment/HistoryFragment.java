/*
 * Shows two history charts backed by the static sample arrays in SampleBuffer. onCreateView gets
 * the BatteryViewModel from the host activity's store and inflates and checks the layout. It then
 * points the percent chart at the A arrays with a 0 to 100 range, and the temperature chart at the
 * B arrays with a range chosen by the configured unit. Finally it observes the view model's state
 * through the view lifecycle. onPause and onResume hide and show both charts through binding, and
 * onDestroyView clears binding, so those two depend on a view existing.
 */
package midera.app.mybatteryok.fragment;

import app.listeners.LiveDataObserverAdapter;

import app.listeners.ChartUpdateCallback;

import binding.HistoryBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

import app.battery.AppConfig;
import app.battery.SampleBuffer;
import app.battery.BatteryViewModel;

import midera.app.mybatteryok.component.XGQChartSurfaceView;

public final class HistoryFragment extends Fragment {
    /**
     * Set by onCreateView and cleared by onDestroyView. While it is null, onPause and onResume
     * fail in checkNotNull with a NullPointerException.
     */
    public HistoryBinding binding;
    /**
     * Comes from the activity's ViewModelStore, so it outlives this fragment's view.
     */
    public BatteryViewModel mViewModel;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        FragmentActivity activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        Intrinsics.checkNotNullParameter(store, "store");
        Intrinsics.checkNotNullParameter(factory, "factory");
        ViewModelProvider provider = new ViewModelProvider(store, factory);
        String canonicalName = BatteryViewModel.class.getCanonicalName();
        // getCanonicalName returns null for local and anonymous classes, among others. That case
        // skips to the IllegalArgumentException at the end of the method.
        if (canonicalName != null) {
            // The key has the form ViewModelProvider uses by default for a class. MainFragment
            // builds the same key against its activity's store, so within one activity both
            // fragments get this same instance.
            mViewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, BatteryViewModel.class);
            View view = inflater.inflate(2131492910, viewGroup, false);
            CoordinatorLayout layout = (CoordinatorLayout) view;
            // missingId tracks the ID being looked up so the exception names the first missing view. The
            // two CardViews are checked but not kept.
            int missingId = 2131296499;
            XGQChartSurfaceView percentChartView = (XGQChartSurfaceView) ViewBindings.findChildViewById(view, 2131296499);
            if (percentChartView != null) {
                missingId = 2131296500;
                XGQChartSurfaceView temperatureChartView = (XGQChartSurfaceView) ViewBindings.findChildViewById(view, 2131296500);
                if (temperatureChartView != null) {
                    missingId = 2131296508;
                    if (((CardView) ViewBindings.findChildViewById(view, 2131296508)) != null) {
                        missingId = 2131296509;
                        if (((CardView) ViewBindings.findChildViewById(view, 2131296509)) != null) {
                            missingId = 2131296510;
                            TextView firstText = (TextView) ViewBindings.findChildViewById(view, 2131296510);
                            if (firstText != null) {
                                missingId = 2131296511;
                                TextView secondText = (TextView) ViewBindings.findChildViewById(view, 2131296511);
                                if (secondText != null) {
                                    binding = new HistoryBinding(layout, percentChartView, temperatureChartView, firstText, secondText);
                                    percentChartView.setClickable(true);
                                    HistoryBinding historyBinding = binding;
                                    Intrinsics.checkNotNull(historyBinding);
                                    int[] percentData = SampleBuffer.valuesA;
                                    int[] percentColors = SampleBuffer.colorsA;
                                    long[] percentTimes = SampleBuffer.timesA;
                                    XGQChartSurfaceView percentChart = (XGQChartSurfaceView) historyBinding.idChartPercent;
                                    // Both charts get bufferSize 17280 and the SampleBuffer arrays
                                    // by reference. Nothing is copied here, so later writes to
                                    // those arrays are reachable through the chart's fields
                                    // without reassigning them.
                                    percentChart.bufferSize = 17280;
                                    percentChart.dataArray = percentData;
                                    percentChart.colorArray = percentColors;
                                    percentChart.timeArray = percentTimes;
                                    HistoryBinding historyBinding2 = binding;
                                    Intrinsics.checkNotNull(historyBinding2);
                                    ((XGQChartSurfaceView) historyBinding2.idChartPercent).lowerLimit = 0;
                                    percentChart.cursorOffset = 0;
                                    percentChart.upperLimit = 100;
                                    HistoryBinding historyBinding3 = binding;
                                    Intrinsics.checkNotNull(historyBinding3);
                                    ((XGQChartSurfaceView) historyBinding3.idChartTemp).setClickable(true);
                                    HistoryBinding historyBinding4 = binding;
                                    Intrinsics.checkNotNull(historyBinding4);
                                    // The temperature chart reads the B arrays, a series separate
                                    // from the A arrays the percent chart uses.
                                    int[] tempData = SampleBuffer.valuesB;
                                    int[] tempColors = SampleBuffer.colorsB;
                                    long[] tempTimes = SampleBuffer.timesB;
                                    XGQChartSurfaceView temperatureChart = (XGQChartSurfaceView) historyBinding4.idChartTemp;
                                    temperatureChart.bufferSize = 17280;
                                    temperatureChart.dataArray = tempData;
                                    temperatureChart.colorArray = tempColors;
                                    temperatureChart.timeArray = tempTimes;
                                    // Calling equals on the literal avoids a NullPointerException.
                                    // Any other unit value, including null, takes the else branch.
                                    if ("Celsius".equals(AppConfig.options.temperatureUnit)) {
                                        HistoryBinding historyBinding5 = binding;
                                        Intrinsics.checkNotNull(historyBinding5);
                                        ((XGQChartSurfaceView) historyBinding5.idChartTemp).lowerLimit = -20;
                                        temperatureChart.cursorOffset = 0;
                                        temperatureChart.upperLimit = 80;
                                    } else {
                                        HistoryBinding historyBinding6 = binding;
                                        Intrinsics.checkNotNull(historyBinding6);
                                        ((XGQChartSurfaceView) historyBinding6.idChartTemp).lowerLimit = -4;
                                        temperatureChart.cursorOffset = 32;
                                        temperatureChart.upperLimit = 176;
                                    }
                                    HistoryBinding historyBinding7 = binding;
                                    Intrinsics.checkNotNull(historyBinding7);
                                    CoordinatorLayout root = (CoordinatorLayout) historyBinding7.root;
                                    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                    BatteryViewModel batteryViewModel = this.mViewModel;
                                    // mViewModel was assigned at the top of this method, so the
                                    // throw after this block is reached only if provider.get
                                    // handed back null.
                                    if (batteryViewModel != null) {
                                        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                                        // Index 0 here, where MainFragment passes 1, is the only
                                        // difference between the two fragments' callback and
                                        // adapter arguments.
                                        ChartUpdateCallback chartUpdateCallback = new ChartUpdateCallback(0, this);
                                        LiveDataObserverAdapter liveDataObserverAdapter = new LiveDataObserverAdapter(chartUpdateCallback, 0);
                                        // Observing with the view lifecycle owner means LiveData
                                        // stops delivering once the view is destroyed, so the
                                        // callback is not run against a cleared binding. A new
                                        // observer is registered on every onCreateView.
                                        batteryViewModel.state.observe(lifecycleOwner, liveDataObserverAdapter);
                                        return root;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                                    throw null;
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null. missingId still holds the ID of that lookup.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels".toString());
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // binding stays null until onCreateView runs again.
        this.binding = null;
    }

    @Override
    public final void onPause() {
        HistoryBinding historyBinding = this.binding;
        Intrinsics.checkNotNull(historyBinding);
        XGQChartSurfaceView percentChart = (XGQChartSurfaceView) historyBinding.idChartPercent;
        Intrinsics.checkNotNullExpressionValue(percentChart, "idChartPercent");
        // Both charts are set to GONE before super.onPause and return in onResume. binding is
        // still set here, because onPause runs before onDestroyView.
        percentChart.setVisibility(View.GONE);
        HistoryBinding historyBinding2 = this.binding;
        Intrinsics.checkNotNull(historyBinding2);
        XGQChartSurfaceView temperatureChart = (XGQChartSurfaceView) historyBinding2.idChartTemp;
        Intrinsics.checkNotNullExpressionValue(temperatureChart, "idChartTemp");
        temperatureChart.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public final void onResume() {
        HistoryBinding historyBinding = this.binding;
        Intrinsics.checkNotNull(historyBinding);
        XGQChartSurfaceView percentChart = (XGQChartSurfaceView) historyBinding.idChartPercent;
        Intrinsics.checkNotNullExpressionValue(percentChart, "idChartPercent");
        // onResume follows onCreateView in the fragment lifecycle, so binding is set here. This
        // undoes the GONE set in onPause.
        percentChart.setVisibility(View.VISIBLE);
        HistoryBinding historyBinding2 = this.binding;
        Intrinsics.checkNotNull(historyBinding2);
        XGQChartSurfaceView temperatureChart = (XGQChartSurfaceView) historyBinding2.idChartTemp;
        Intrinsics.checkNotNullExpressionValue(temperatureChart, "idChartTemp");
        temperatureChart.setVisibility(View.VISIBLE);
        super.onResume();
    }
}
