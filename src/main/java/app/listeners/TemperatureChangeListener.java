/*
 * Receives a low and high pair from a range control, stores it in the shared options and marks the
 * option screen as changed. Mode 0 stores the pair as battery percent warning limits. Any other
 * mode stores it as temperature warning limits, which are kept in Celsius.
 */
package app.listeners;

import app.battery.AppConfig;
import app.battery.OptionData;
import app.battery.ValueListener;

import kotlin.jvm.internal.Intrinsics;

import midera.app.mybatteryok.fragment.OptionFragment;

public final class TemperatureChangeListener implements ValueListener {
    public final int mode;
    public final OptionFragment fragment;

    public TemperatureChangeListener(OptionFragment optionFragment, int mode) {
        this.mode = mode;
        this.fragment = optionFragment;
    }

    @Override
    public final void onValuePair(int low, int high) {
        OptionFragment optionFragment = this.fragment;
        switch (this.mode) {
            case 0:
                OptionData optionData2 = AppConfig.options;
                // Percentages are stored as received, with no unit conversion.
                optionData2.batteryPercentWarnLow = low;
                optionData2.batteryPercentWarnHigh = high;
                optionFragment.settingsChanged = true;
                return;

            default:
                OptionData optionData4 = AppConfig.options;
                String str = optionData4.temperatureUnit;
                // Values arrive in the display unit; store them in Celsius
                if (!Intrinsics.areEqual(str, "Celsius") && Intrinsics.areEqual(str, "Fahrenheit")) {
                    low = ((low - 32) * 5) / 9;
                    high = ((high - 32) * 5) / 9;
                }
                optionData4.batteryTemperatureWarnLow = low;
                optionData4.batteryTemperatureWarnHigh = high;
                optionFragment.settingsChanged = true;
                return;
        }
    }
}
