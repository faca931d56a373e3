/*
 * Shows and edits the battery options held in the shared AppConfig.options object, and stores them
 * in AppConfig.prefs. onCreateView inflates the layout and looks up each required child view,
 * throwing if one is absent. It then copies the current option values into the widgets, and only
 * after that attaches listeners, each constructed with this fragment. updateTemperatureRange
 * converts the stored temperature thresholds to the chosen unit and fits them to the seek bar's
 * bounds. onPause writes sixteen option values in one commit when settingsChanged is set, and
 * onDestroyView clears the binding.
 */
package midera.app.mybatteryok.fragment;

import app.battery.AppConfig;
import app.battery.OptionData;
import app.listeners.IntervalSeekBarListener;
import app.listeners.OptionClickListener;
import app.listeners.SettingsSwitchListener;
import app.listeners.TemperatureChangeListener;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import java.util.Arrays;

import midera.app.mybatteryok.DoubleValueSeekBarView;

import databinding.OptionFragmentBinding;

/**
 * Options screen backed by the shared AppConfig.options. onCreateView builds the view from it and attaches
 * the listeners, updateTemperatureRange fits the temperature bar to the current unit, and onPause writes
 * the options to AppConfig.prefs when settingsChanged is set.
 */
public final class OptionFragment extends Fragment {
    /**
     * Null before the first onCreateView and again after onDestroyView, so code that reaches the
     * widgets through this public field must run only while the view exists.
     */
    public OptionFragmentBinding binding;
    /**
     * onPause() saves the options only while this is true and clears it afterwards.
     */
    public boolean settingsChanged;
    /**
     * Starts true. In this class it is only ever set to false, just before the automatic update
     * click in onCreateView.
     */
    public boolean manualUpdateCheck = true;
    /**
     * Created once with the fragment and kept across view recreations, so each newly inflated
     * percent seek bar in onCreateView receives this same instance; it differs from the
     * temperature listener only in the int passed to TemperatureChangeListener.
     */
    public final TemperatureChangeListener percentRangeListener = new TemperatureChangeListener(this, 0);
    /**
     * Attached to the temperature seek bar in onCreateView; the same instance is reused each time
     * the view is rebuilt.
     */
    public final TemperatureChangeListener temperatureRangeListener = new TemperatureChangeListener(this, 1);

    /**
     * Only delegates; widgets are filled in onCreateView, not here, so resuming without a new view
     * does not reread AppConfig.options.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }

    // Writes the options back to the preferences when something was changed
    @Override
    public final void onPause() {
        // With the flag false nothing is written, so changes made to AppConfig.options without
        // setting the flag stay in memory only.
        if (settingsChanged) {
            SharedPreferences sharedPreferences = AppConfig.prefs;
            // All values go through one editor and land together in the single commit below,
            // rather than one write per key.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            OptionData toSave = AppConfig.options;
            // Every key is written on each save, changed or not, so a save makes the stored
            // preferences match the whole OptionData object at that moment.
            editor.putLong("run_version", toSave.runVersion);
            editor.putBoolean("notify_enable", toSave.notifyEnable);
            editor.putBoolean("hideme_enable", toSave.hideMeEnable);
            editor.putString("temperature_unit", toSave.temperatureUnit);
            editor.putBoolean("battery_percent_warn_enable", toSave.batteryPercentWarnEnable);
            editor.putInt("battery_percent_warn_low", toSave.batteryPercentWarnLow);
            editor.putInt("battery_percent_warn_high", toSave.batteryPercentWarnHigh);
            editor.putBoolean("battery_temperature_warn_enable", toSave.batteryTemperatureWarnEnable);
            editor.putInt("battery_temperature_warn_low", toSave.batteryTemperatureWarnLow);
            editor.putInt("battery_temperature_warn_high", toSave.batteryTemperatureWarnHigh);
            editor.putBoolean("alert_loop", toSave.alertLoopEnable);
            editor.putInt("alert_interval", toSave.alertInterval);
            editor.putBoolean("alert_force_idle", toSave.alertForceIdle);
            editor.putString("notify_type", toSave.notifyType);
            editor.putBoolean("update_auto_enable", toSave.updateAutoEnable);
            editor.putLong("update_auto_last_time", toSave.updateAutoLastTime);
            // commit writes synchronously and its boolean result is not checked, so
            // settingsChanged is cleared on the next line whatever the outcome.
            editor.commit();
            this.settingsChanged = false;
        }
        super.onPause();
    }

    // Sets the temperature seek bar range and values for the selected unit;
    // values outside the range fall back to defaults
    public final void updateTemperatureRange() {
        // current refers to the shared object itself, so the unit rewrite in the Fahrenheit branch
        // changes AppConfig.options directly.
        OptionData current = AppConfig.options;
        int low = current.batteryTemperatureWarnLow;
        int high = current.batteryTemperatureWarnHigh;
        // The stored thresholds are treated as Celsius and converted with integer arithmetic that
        // truncates toward zero before adding 32; for example 30 gives 270 / 5 = 54, plus 32 = 86,
        // and -7 gives -63 / 5 = -12, plus 32 = 20.
        int lowFahrenheit = ((low * 9) / 5) + 32;
        // Reads the field directly instead of the local high, which holds the same value at this
        // point.
        int highFahrenheit = ((current.batteryTemperatureWarnHigh * 9) / 5) + 32;
        // The comparison is exact, so "celsius" or any other spelling takes the Fahrenheit branch.
        if ("Celsius".equals(current.temperatureUnit)) {
            // The label is a string resource followed by the degree sign and C; the one-element
            // copied array is passed as the varargs array, and String.format uses the default
            // locale.
            String text = String.format("%s    \u00b0C", Arrays.copyOf(new Object[]{getString(2131951784)}, 1));
            this.binding.temperatureWarnBox.setText(text);
            // The Celsius bar spans -20 to 80; the bounds are set before the thumbs so the checks
            // below read the new limits back from the bar.
            this.binding.temperatureWarnSeekBar.setMinValue(-20);
            this.binding.temperatureWarnSeekBar.setMaxValue(80);
            int minValue = this.binding.temperatureWarnSeekBar.getMinValue();
            // An out-of-range threshold is replaced by a default (5 for low, 45 for high below)
            // instead of being clamped to the nearest edge, while a value equal to a bound is
            // kept. Example: stored low 90 gives 90 > 80, so low becomes 5.
            if (low > this.binding.temperatureWarnSeekBar.getMaxValue() || minValue > low) {
                low = 5;
            }
            int minValue2 = this.binding.temperatureWarnSeekBar.getMinValue();
            if (high > this.binding.temperatureWarnSeekBar.getMaxValue() || minValue2 > high) {
                high = 45;
            }
            // min and max order the thumbs, so a reversed pair or a fallback that lands past the
            // other value still gives low not above high; low 60 with high 120 becomes 60 and 45,
            // and the thumbs are set to 45 and 60. The return below keeps the Fahrenheit code from
            // running after this setup.
            this.binding.temperatureWarnSeekBar.setCurrentMinValue(Math.min(low, high));
            this.binding.temperatureWarnSeekBar.setCurrentMaxValue(Math.max(low, high));
            return;
        }
        // Any unit other than "Celsius", null included, is rewritten to "Fahrenheit" in the shared
        // options. This method does not set settingsChanged, so onPause() saves the rewrite only once
        // something else sets that flag.
        current.temperatureUnit = "Fahrenheit";
        // Same label format as the Celsius branch, with the Fahrenheit sign.
        String text2 = String.format("%s    \u00b0F", Arrays.copyOf(new Object[]{getString(2131951784)}, 1));
        this.binding.temperatureWarnBox.setText(text2);
        // These bounds are the Celsius span passed through the same conversion: -20 × 9 / 5 + 32 =
        // -4 and 80 × 9 / 5 + 32 = 176. Since the conversion never decreases, a stored value is in
        // range here exactly when it is in range in the Celsius branch; -21 gives -5 and 81 gives
        // 177, both outside.
        this.binding.temperatureWarnSeekBar.setMinValue(-4);
        this.binding.temperatureWarnSeekBar.setMaxValue(176);
        int minValue3 = this.binding.temperatureWarnSeekBar.getMinValue();
        // The checks run on the converted values, and the fallbacks are the Celsius defaults
        // converted: 5 × 9 / 5 + 32 = 41 and 45 × 9 / 5 + 32 = 113.
        if (lowFahrenheit > this.binding.temperatureWarnSeekBar.getMaxValue() || minValue3 > lowFahrenheit) {
            lowFahrenheit = 41;
        }
        int minValue4 = this.binding.temperatureWarnSeekBar.getMinValue();
        if (highFahrenheit > this.binding.temperatureWarnSeekBar.getMaxValue() || minValue4 > highFahrenheit) {
            highFahrenheit = 113;
        }
        // As in the Celsius branch the low thumb never exceeds the high one; the converted values
        // are only shown on the bar and are not written back to AppConfig.options here.
        this.binding.temperatureWarnSeekBar.setCurrentMinValue(Math.min(lowFahrenheit, highFahrenheit));
        this.binding.temperatureWarnSeekBar.setCurrentMaxValue(Math.max(lowFahrenheit, highFahrenheit));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // updateTemperatureRange dereferences binding, so it must only be called while a view
        // exists, between onCreateView and this method.
        this.binding = null;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Receives the ID of the first required view that is not found, for the exception message
        // at the end of the method.
        int missingId;
        // Inflated with attachToRoot false, so the returned root is not added to viewGroup here;
        // the fragment framework attaches the returned view.
        View view = layoutInflater.inflate(2131492912, viewGroup, false);
        // Assumes the layout's root is a CoordinatorLayout; any other root type throws
        // ClassCastException before any lookup runs.
        CoordinatorLayout root = (CoordinatorLayout) view;
        // Views are looked up in a fixed order and the nesting stops at the first null, so
        // missingId names the earliest absent view even when several are missing.
        CheckBox forceIdleBox = (CheckBox) ViewBindings.findChildViewById(view, 2131296481);
        if (forceIdleBox != null) {
            SeekBar intervalSeekBar = (SeekBar) ViewBindings.findChildViewById(view, 2131296482);
            if (intervalSeekBar != null) {
                CheckBox alertLoopBox = (CheckBox) ViewBindings.findChildViewById(view, 2131296483);
                if (alertLoopBox != null) {
                    // These eight CardView lookups only confirm that the views exist; none is kept
                    // or passed to the binding.
                    if ((CardView) ViewBindings.findChildViewById(view, 2131296488) != null) {
                        if ((CardView) ViewBindings.findChildViewById(view, 2131296489) != null) {
                            if ((CardView) ViewBindings.findChildViewById(view, 2131296490) != null) {
                                if ((CardView) ViewBindings.findChildViewById(view, 2131296491) != null) {
                                    if ((CardView) ViewBindings.findChildViewById(view, 2131296492) != null) {
                                        if ((CardView) ViewBindings.findChildViewById(view, 2131296493) != null) {
                                            if ((CardView) ViewBindings.findChildViewById(view, 2131296494) != null) {
                                                if ((CardView) ViewBindings.findChildViewById(view, 2131296495) != null) {
                                                    CheckBox hideMeBox = (CheckBox) ViewBindings.findChildViewById(view, 2131296507);
                                                    if (hideMeBox != null) {
                                                        CheckBox notifyBox = (CheckBox) ViewBindings.findChildViewById(view, 2131296514);
                                                        if (notifyBox != null) {
                                                            SwitchCompat notifyTypeSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, 2131296515);
                                                            if (notifyTypeSwitch != null) {
                                                                CheckBox percentWarnBox = (CheckBox) ViewBindings.findChildViewById(view, 2131296517);
                                                                if (percentWarnBox != null) {
                                                                    DoubleValueSeekBarView percentWarnSeekBar = (DoubleValueSeekBarView) ViewBindings.findChildViewById(view, 2131296518);
                                                                    if (percentWarnSeekBar != null) {
                                                                        CheckBox temperatureWarnBox = (CheckBox) ViewBindings.findChildViewById(view, 2131296522);
                                                                        if (temperatureWarnBox != null) {
                                                                            DoubleValueSeekBarView temperatureWarnSeekBar = (DoubleValueSeekBarView) ViewBindings.findChildViewById(view, 2131296524);
                                                                            if (temperatureWarnSeekBar != null) {
                                                                                SwitchCompat temperatureUnitSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, 2131296528);
                                                                                if (temperatureUnitSwitch != null) {
                                                                                    CheckBox updateAutoBox = (CheckBox) ViewBindings.findChildViewById(view, 2131296529);
                                                                                    if (updateAutoBox != null) {
                                                                                        Button updateCheckButton = (Button) ViewBindings.findChildViewById(view, 2131296530);
                                                                                        if (updateCheckButton != null) {
                                                                                            // Reached only after all twenty lookups succeeded,
                                                                                            // so the binding assigned here has every one of its
                                                                                            // thirteen widgets plus the root.
                                                                                            this.binding = new OptionFragmentBinding(root, forceIdleBox, intervalSeekBar, alertLoopBox, hideMeBox, notifyBox, notifyTypeSwitch, percentWarnBox, percentWarnSeekBar, temperatureWarnBox, temperatureWarnSeekBar, temperatureUnitSwitch, updateAutoBox, updateCheckButton);
                                                                                            // Created here but filled only where the interval
                                                                                            // label is built further down.
                                                                                            Object[] intervalArgs = new Object[2];
                                                                                            OptionData optionData = AppConfig.options;
                                                                                            // The widgets were just inflated and no listener is
                                                                                            // attached until the end of this block, so these
                                                                                            // setChecked and seek bar calls cannot reach the
                                                                                            // listeners created below.
                                                                                            this.binding.notifyBox.setChecked(optionData.notifyEnable);
                                                                                            this.binding.hideMeBox.setChecked(optionData.hideMeEnable);
                                                                                            this.binding.percentWarnBox.setChecked(optionData.batteryPercentWarnEnable);
                                                                                            // "%%" produces a literal percent sign after the
                                                                                            // string resource.
                                                                                            String percentText = String.format("%s    %%", Arrays.copyOf(new Object[]{getString(2131951783)}, 1));
                                                                                            this.binding.percentWarnBox.setText(percentText);
                                                                                            // The percent bar spans -10 to 110, and the stored
                                                                                            // low and high are passed through unchanged, with
                                                                                            // none of the bounds checks or reordering the
                                                                                            // temperature bar gets.
                                                                                            this.binding.percentWarnSeekBar.setMinValue(-10);
                                                                                            this.binding.percentWarnSeekBar.setMaxValue(110);
                                                                                            this.binding.percentWarnSeekBar.setCurrentMinValue(optionData.batteryPercentWarnLow);
                                                                                            this.binding.percentWarnSeekBar.setCurrentMaxValue(optionData.batteryPercentWarnHigh);
                                                                                            this.binding.temperatureWarnBox.setChecked(optionData.batteryTemperatureWarnEnable);
                                                                                            // Needs binding, assigned just above. It sets the
                                                                                            // temperature box text and the bar for the current
                                                                                            // unit, and may rewrite
                                                                                            // AppConfig.options.temperatureUnit to "Fahrenheit"
                                                                                            // before the unit switch below reads that field.
                                                                                            updateTemperatureRange();
                                                                                            this.binding.alertLoopBox.setChecked(optionData.alertLoopEnable);
                                                                                            intervalArgs[0] = getString(2131951777);
                                                                                            // alertInterval is in milliseconds and integer
                                                                                            // division drops the remainder, so 12500 is shown as
                                                                                            // 12s and 30000 as 30s in the label built next.
                                                                                            intervalArgs[1] = optionData.alertInterval / 1000;
                                                                                            String intervalText = String.format("%s:%ds", Arrays.copyOf(intervalArgs, 2));
                                                                                            this.binding.alertLoopBox.setText(intervalText);
                                                                                            // With bounds 2 to 100 and five seconds per step,
                                                                                            // the bar covers 10 to 500 seconds; for example
                                                                                            // 30000 ms gives progress 6, and a result below 2 or
                                                                                            // above 100 is held within the bar's bounds by
                                                                                            // SeekBar.
                                                                                            this.binding.intervalSeekBar.setMin(2);
                                                                                            this.binding.intervalSeekBar.setMax(100);
                                                                                            // One seek bar step is five seconds
                                                                                            this.binding.intervalSeekBar.setProgress(optionData.alertInterval / 5000);
                                                                                            this.binding.forceIdleBox.setChecked(optionData.alertForceIdle);
                                                                                            // Only the exact value "temperature" turns the
                                                                                            // switch on and picks the first label; any other
                                                                                            // notifyType, null included, shows it off with the
                                                                                            // other label.
                                                                                            this.binding.notifyTypeSwitch.setChecked("temperature".equals(optionData.notifyType));
                                                                                            String notifyTypeName = "temperature".equals(optionData.notifyType) ? getString(2131951816) : getString(2131951813);
                                                                                            String notifyTypeText = String.format("%s:%s", Arrays.copyOf(new Object[]{getString(2131951782), notifyTypeName}, 2));
                                                                                            this.binding.notifyTypeSwitch.setText(notifyTypeText);
                                                                                            // Read after updateTemperatureRange, so a unit
                                                                                            // rewritten there, null included, shows as
                                                                                            // Fahrenheit with the switch off.
                                                                                            this.binding.temperatureUnitSwitch.setChecked("Celsius".equals(optionData.temperatureUnit));
                                                                                            String unitName = "Celsius".equals(optionData.temperatureUnit) ? getString(2131951785) : getString(2131951786);
                                                                                            String unitText = String.format("%s:%s", Arrays.copyOf(new Object[]{getString(2131951787), unitName}, 2));
                                                                                            this.binding.temperatureUnitSwitch.setText(unitText);
                                                                                            this.binding.updateAutoBox.setChecked(optionData.updateAutoEnable);
                                                                                            // Each checkbox and switch gets its own
                                                                                            // SettingsSwitchListener, told apart only by the
                                                                                            // first argument, 0 through 8, and each is given
                                                                                            // this fragment.
                                                                                            this.binding.notifyBox.setOnCheckedChangeListener(new SettingsSwitchListener(0, this));
                                                                                            this.binding.hideMeBox.setOnCheckedChangeListener(new SettingsSwitchListener(1, this));
                                                                                            this.binding.percentWarnBox.setOnCheckedChangeListener(new SettingsSwitchListener(2, this));
                                                                                            this.binding.percentWarnSeekBar.setOnDoubleValueSeekBarChangeListener(this.percentRangeListener);
                                                                                            this.binding.temperatureWarnBox.setOnCheckedChangeListener(new SettingsSwitchListener(3, this));
                                                                                            this.binding.temperatureWarnSeekBar.setOnDoubleValueSeekBarChangeListener(this.temperatureRangeListener);
                                                                                            this.binding.alertLoopBox.setOnCheckedChangeListener(new SettingsSwitchListener(4, this));
                                                                                            // The interval bar uses a separate listener type
                                                                                            // that receives only the fragment.
                                                                                            this.binding.intervalSeekBar.setOnSeekBarChangeListener(new IntervalSeekBarListener(this));
                                                                                            this.binding.forceIdleBox.setOnCheckedChangeListener(new SettingsSwitchListener(5, this));
                                                                                            this.binding.temperatureUnitSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(6, this));
                                                                                            this.binding.notifyTypeSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(7, this));
                                                                                            this.binding.updateAutoBox.setOnCheckedChangeListener(new SettingsSwitchListener(8, this));
                                                                                            // Attached before the automatic click below, and
                                                                                            // performClick calls this listener synchronously. A
                                                                                            // stored updateAutoLastTime of 0 makes the elapsed
                                                                                            // time exceed the limit, so with auto update enabled
                                                                                            // the first view creation always clicks.
                                                                                            this.binding.updateCheckButton.setOnClickListener(new OptionClickListener(0, this));
                                                                                            // Checks for an update automatically when the last check is more than two days old
                                                                                            if (optionData.updateAutoEnable && System.currentTimeMillis() - optionData.updateAutoLastTime > 172800000L) {
                                                                                                // The flag is cleared before performClick because
                                                                                                // the check that the click starts reads it and must
                                                                                                // already see false.
                                                                                                this.manualUpdateCheck = false;
                                                                                                this.binding.updateCheckButton.performClick();
                                                                                            }
                                                                                            // The same root is both the fragment's view and the
                                                                                            // binding's root.
                                                                                            return root;
                                                                                        }
                                                                                        // From here each else records the ID whose lookup
                                                                                        // failed at that nesting level; only one of these
                                                                                        // assignments runs per call.
                                                                                        missingId = 2131296530;
                                                                                    } else {
                                                                                        missingId = 2131296529;
                                                                                    }
                                                                                } else {
                                                                                    missingId = 2131296528;
                                                                                }
                                                                            } else {
                                                                                missingId = 2131296524;
                                                                            }
                                                                        } else {
                                                                            missingId = 2131296522;
                                                                        }
                                                                    } else {
                                                                        missingId = 2131296518;
                                                                    }
                                                                } else {
                                                                    missingId = 2131296517;
                                                                }
                                                            } else {
                                                                missingId = 2131296515;
                                                            }
                                                        } else {
                                                            missingId = 2131296514;
                                                        }
                                                    } else {
                                                        missingId = 2131296507;
                                                    }
                                                } else {
                                                    missingId = 2131296495;
                                                }
                                            } else {
                                                missingId = 2131296494;
                                            }
                                        } else {
                                            missingId = 2131296493;
                                        }
                                    } else {
                                        missingId = 2131296492;
                                    }
                                } else {
                                    missingId = 2131296491;
                                }
                            } else {
                                missingId = 2131296490;
                            }
                        } else {
                            missingId = 2131296489;
                        }
                    } else {
                        missingId = 2131296488;
                    }
                } else {
                    missingId = 2131296483;
                }
            } else {
                missingId = 2131296482;
            }
        } else {
            missingId = 2131296481;
        }
        // getResourceName turns the ID into its resource name for the message; this throw is
        // reached only when some lookup returned null, and in that case this call does not assign
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
