/*
 * Shows the live battery screen: the level drawn in a battery view, level and temperature text, a
 * status color, a health rating, cycle count, voltage, and an estimated time at which the level
 * reaches the low warning. onCreateView gets the activity-scoped BatteryViewModel, inflates and
 * checks the layout, fills every view once through updateBatteryViews, and then observes the view
 * model's state with the view lifecycle. updateBatteryViews reads static state from
 * BatteryMonitor, SampleBuffer and AppConfig, not from the view model, and needs binding, which
 * exists only between onCreateView and onDestroyView.
 */
package midera.app.mybatteryok.fragment;

import app.listeners.LiveDataObserverAdapter;

import app.listeners.ChartUpdateCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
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

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import app.battery.AppConfig;
import app.battery.BatteryMonitor;
import app.battery.BatteryData;
import app.battery.SampleBuffer;
import app.battery.BatteryViewModel;

import midera.app.mybatteryok.Mylib;
import midera.app.mybatteryok.component.XGQBatteryView;

import ui.MainBinding;

public final class MainFragment extends Fragment {
    /**
     * Built in onCreateView and cleared in onDestroyView.
     */
    public MainBinding binding;
    /**
     * The same activity-scoped instance HistoryFragment gets, since both use the activity's store
     * and the same key.
     */
    public BatteryViewModel mViewModel;

    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern in the default time zone.
     * Any exception, for instance from a pattern SimpleDateFormat rejects, yields an empty string
     * instead of propagating.
     */
    public static String formatTime(long time, String pattern) {
        try {
            Date date = new Date(time);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            String format = simpleDateFormat.format(date);
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            return format;
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * Refreshes every view from BatteryMonitor and SampleBuffer. binding must be set, so call this
     * only after onCreateView and before onDestroyView.
     */
    public final void updateBatteryViews() {
        String label;
        MainBinding mainBinding = this.binding;
        Intrinsics.checkNotNull(mainBinding);
        XGQBatteryView batteryView = mainBinding.batteryView;
        int powerColor = BatteryMonitor.percentColor();
        BatteryData batteryData = BatteryMonitor.data;
        int level = batteryData.level;
        // When charge is 2, the label advances one step per call and wraps after index 4: 3
        // becomes 4, and 4 becomes 5 and is reset to 0. chargingLabels therefore needs at least
        // five entries, and because labelIndex is static, every call from anywhere advances it.
        if (2 == batteryData.charge) {
            BatteryMonitor.labelIndex++;
            if (BatteryMonitor.labelIndex > 4) {
                BatteryMonitor.labelIndex = 0;
            }
            label = BatteryMonitor.chargingLabels.get(BatteryMonitor.labelIndex);
        } else {
            // Any other charge value gives an empty label and leaves labelIndex where it was, so
            // the cycle resumes from that point later.
            label = "";
        }
        batteryView.getClass();
        Intrinsics.checkNotNullParameter(label, "str");
        // All three fields are set before invalidate, so the redraw it requests sees them
        // together.
        batteryView.powerColor = powerColor;
        batteryView.powerLevel = level;
        batteryView.label = label;
        batteryView.invalidate();
        MainBinding mainBinding2 = this.binding;
        Intrinsics.checkNotNull(mainBinding2);
        mainBinding2.primaryText.setText(BatteryMonitor.levelText());
        MainBinding mainBinding3 = this.binding;
        Intrinsics.checkNotNull(mainBinding3);
        mainBinding3.secondaryText.setText(BatteryMonitor.temperatureText());
        MainBinding mainBinding4 = this.binding;
        Intrinsics.checkNotNull(mainBinding4);
        mainBinding4.statusImage.setBackgroundColor(BatteryMonitor.statusColor());
        MainBinding mainBinding5 = this.binding;
        Intrinsics.checkNotNull(mainBinding5);
        RatingBar healthBar = mainBinding5.healthBar;
        // Map the health code to a star rating.
        float rating;
        // Codes 3, 5 and 7 all give two stars. Any code not listed, such as 6, falls to the
        // default of zero.
        switch (batteryData.health) {
            case 2:
                rating = 3.0f;
                break;
            case 3:
            case 5:
            case 7:
                rating = 2.0f;
                break;
            case 4:
                rating = 1.0f;
                break;
            default:
                rating = 0.0f;
                break;
        }
        healthBar.setRating(rating);
        MainBinding mainBinding6 = this.binding;
        Intrinsics.checkNotNull(mainBinding6);
        // Arrays.copyOf only wraps the single argument as the varargs array. %d prints the cycle
        // as a plain integer, and the voltage below gets an mV suffix.
        mainBinding6.valueText.setText(String.format("%d", Arrays.copyOf(new Object[]{Integer.valueOf(batteryData.cycle)}, 1)));
        MainBinding mainBinding7 = this.binding;
        Intrinsics.checkNotNull(mainBinding7);
        mainBinding7.voltageText.setText(String.format("%dmV", Arrays.copyOf(new Object[]{Integer.valueOf(batteryData.voltage)}, 1)));
        int headIndex;
        int sampleCount;
        // headA and countA are read together under the SampleBuffer class lock so the pair is
        // consistent. The arrays themselves are read after the lock is released.
        synchronized (SampleBuffer.class) {
            headIndex = SampleBuffer.headA;
            sampleCount = SampleBuffer.countA;
        }
        // With no samples, the method returns before setting remainingText, so that view keeps
        // whatever text it had.
        if (sampleCount < 1) {
            return;
        }
        // result starts as the current percent and the head index. If calcMaxPercent leaves it
        // untouched, maxPercent equals currentPercent and the placeholder text stays. result[0] is
        // read as a percent and result[1] as an index into timesA.
        int[] result = new int[2];
        int[] percentData = SampleBuffer.valuesA;
        int currentPercent = percentData[headIndex];
        result[0] = currentPercent;
        result[1] = headIndex;
        Mylib.instance.calcMaxPercent(currentPercent, percentData, sampleCount, headIndex, result);
        String timeText = "--:--:--";
        int maxPercent = result[0];
        // Estimate, from the recent drop rate, when the level reaches the threshold.
        if (maxPercent > currentPercent) {
            long[] percentTimes = SampleBuffer.timesA;
            // Milliseconds per percent over the span from result[1] to the head. Example: 80 at
            // index i and 70 now, 3,600,000 ms later, gives 3,600,000 / 10 = 360,000 ms per
            // percent. The long difference is cast to float before it is divided by the int.
            float msPerPercent = (float) (percentTimes[headIndex] - percentTimes[result[1]]) / (maxPercent - currentPercent);
            // A rate of zero or less, as with equal timestamps, leaves the placeholder.
            if (msPerPercent > 0.0f) {
                // A negative warning level is clamped to zero, so the target is never below empty.
                int max = Math.max(0, AppConfig.options.batteryPercentWarnLow);
                if (currentPercent > max) {
                    // Continuing the example with a warning level of 20: (70 - 20) * 360,000 =
                    // 18,000,000 ms. That is under 8.634E7, so only the clock time is shown;
                    // larger estimates add the month and day.
                    float remainingMs = (currentPercent - max) * msPerPercent;
                    timeText = (remainingMs < 8.634E7f ? formatTime(System.currentTimeMillis() + (long) remainingMs, "HH:mm:ss") : formatTime(System.currentTimeMillis() + (long) remainingMs, "MM-dd HH:mm:ss"));
                } else {
                    // At or below the warning level, the text is NOW instead of a time.
                    timeText = "NOW";
                }
            }
        }
        MainBinding mainBinding8 = this.binding;
        Intrinsics.checkNotNull(mainBinding8);
        // Reached whenever samples exist, so the text is a time, NOW or --:--:--.
        mainBinding8.remainingText.setText(timeText);
    }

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
        if (canonicalName != null) {
            this.mViewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, BatteryViewModel.class);
            View view = inflater.inflate(2131492911, viewGroup, false);
            CoordinatorLayout layout = (CoordinatorLayout) view;
            // missingId tracks the ID being looked up so the exception names the first missing view. Views
            // that are only checked are not kept in the binding.
            int missingId = 2131296485;
            XGQBatteryView batteryView = (XGQBatteryView) ViewBindings.findChildViewById(view, 2131296485);
            if (batteryView != null) {
                missingId = 2131296486;
                if (((CardView) ViewBindings.findChildViewById(view, 2131296486)) != null) {
                    missingId = 2131296487;
                    if (((CardView) ViewBindings.findChildViewById(view, 2131296487)) != null) {
                        missingId = 2131296496;
                        if (((CardView) ViewBindings.findChildViewById(view, 2131296496)) != null) {
                            missingId = 2131296497;
                            if (((CardView) ViewBindings.findChildViewById(view, 2131296497)) != null) {
                                missingId = 2131296498;
                                if (((CardView) ViewBindings.findChildViewById(view, 2131296498)) != null) {
                                    missingId = 2131296501;
                                    TextView valueText = (TextView) ViewBindings.findChildViewById(view, 2131296501);
                                    if (valueText != null) {
                                        missingId = 2131296502;
                                        if (((TextView) ViewBindings.findChildViewById(view, 2131296502)) != null) {
                                            missingId = 2131296505;
                                            RatingBar healthBar = (RatingBar) ViewBindings.findChildViewById(view, 2131296505);
                                            if (healthBar != null) {
                                                missingId = 2131296506;
                                                if (((TextView) ViewBindings.findChildViewById(view, 2131296506)) != null) {
                                                    missingId = 2131296512;
                                                    TextView primaryText = (TextView) ViewBindings.findChildViewById(view, 2131296512);
                                                    if (primaryText != null) {
                                                        missingId = 2131296513;
                                                        if (((TextView) ViewBindings.findChildViewById(view, 2131296513)) != null) {
                                                            missingId = 2131296519;
                                                            TextView remainingText = (TextView) ViewBindings.findChildViewById(view, 2131296519);
                                                            if (remainingText != null) {
                                                                missingId = 2131296520;
                                                                if (((TextView) ViewBindings.findChildViewById(view, 2131296520)) != null) {
                                                                    missingId = 2131296523;
                                                                    ImageView statusImage = (ImageView) ViewBindings.findChildViewById(view, 2131296523);
                                                                    if (statusImage != null) {
                                                                        missingId = 2131296525;
                                                                        TextView secondaryText = (TextView) ViewBindings.findChildViewById(view, 2131296525);
                                                                        if (secondaryText != null) {
                                                                            missingId = 2131296526;
                                                                            if (((TextView) ViewBindings.findChildViewById(view, 2131296526)) != null) {
                                                                                missingId = 2131296532;
                                                                                TextView voltageText = (TextView) ViewBindings.findChildViewById(view, 2131296532);
                                                                                if (voltageText != null) {
                                                                                    missingId = 2131296533;
                                                                                    if (((TextView) ViewBindings.findChildViewById(view, 2131296533)) != null) {
                                                                                        // binding must be assigned before
                                                                                        // updateBatteryViews, which reads it through
                                                                                        // checkNotNull.
                                                                                        this.binding = new MainBinding(layout, batteryView, valueText, healthBar, primaryText, remainingText, statusImage, secondaryText, voltageText);
                                                                                        Intrinsics.checkNotNullExpressionValue(layout, "getRoot(...)");
                                                                                        // Fills the views once right away, so the screen is
                                                                                        // populated before the observer below is registered.
                                                                                        updateBatteryViews();
                                                                                        BatteryViewModel batteryViewModel = this.mViewModel;
                                                                                        if (batteryViewModel == null) {
                                                                                            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                                                                                            throw null;
                                                                                        }
                                                                                        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                                                                                        ChartUpdateCallback chartUpdateCallback = new ChartUpdateCallback(1, this);
                                                                                        // The view lifecycle owner stops delivery once the
                                                                                        // view is destroyed, which keeps callbacks off the
                                                                                        // cleared binding. 1 is passed where HistoryFragment
                                                                                        // passes 0.
                                                                                        batteryViewModel.state.observe(lifecycleOwner, new LiveDataObserverAdapter(chartUpdateCallback, 1));
                                                                                        return layout;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Thrown only when getCanonicalName returns null, as it does for local and anonymous
        // classes.
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels".toString());
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // binding is null from here until onCreateView runs again, so updateBatteryViews must not be called
        // in between.
        this.binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
