/*
 * Keeps the alert interval setting in step with a seek bar. Each progress change is stored in the
 * shared options as milliseconds, shown back as whole seconds in the label next to the bar, and
 * marks the option screen as changed.
 */
package app.listeners;

import android.widget.SeekBar;

import java.util.Arrays;

import app.battery.AppConfig;
import app.battery.OptionData;

import databinding.OptionFragmentBinding;

import kotlin.jvm.internal.Intrinsics;

import midera.app.mybatteryok.fragment.OptionFragment;

public final class IntervalSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final OptionFragment fragment;

    public IntervalSeekBarListener(OptionFragment optionFragment) {
        this.fragment = optionFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "a");
        Object[] args = new Object[2];
        OptionData optionData2 = AppConfig.options;
        // Each step of the bar is five seconds
        optionData2.alertInterval = progress * 5000;
        OptionFragment optionFragment = this.fragment;
        OptionFragmentBinding optionFragmentBinding = optionFragment.binding;
        Intrinsics.checkNotNull(optionFragmentBinding);
        args[0] = optionFragment.getString(2131951777);
        args[1] = Integer.valueOf(optionData2.alertInterval / 1000);
        String format = String.format("%s:%ds", Arrays.copyOf(args, 2));
        optionFragmentBinding.alertLoopBox.setText(format);
        // Set on every progress change, including changes not made by the user, since fromUser is
        // not checked.
        optionFragment.settingsChanged = true;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "a");
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "a");
    }
}
