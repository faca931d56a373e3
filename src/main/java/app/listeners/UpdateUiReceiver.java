/*
 * Bumps the counter in the activity's BatteryViewModel on each broadcast, so its observers rerun;
 * they respond to the change, not to the number itself.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import app.battery.BatteryViewModel;

import midera.app.mybatteryok.MainActivity;

/**
 * MainActivity's receiver of the UI-update broadcast: moves BatteryViewModel.state on, so the
 * screens observing it refresh.
 */
public final class UpdateUiReceiver extends BroadcastReceiver {
    public final int mode;
    public final MainActivity activity;

    public UpdateUiReceiver(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // ViewModelProvider returns the activity-scoped instance, creating it on first use.
        BatteryViewModel viewModel = new ViewModelProvider(activity).get(BatteryViewModel.class);
        // setValue must run on the main thread, and a null current value would fail when unboxed,
        // so state needs an initial value.
        viewModel.state.setValue(viewModel.state.getValue() + 1);
    }
}
