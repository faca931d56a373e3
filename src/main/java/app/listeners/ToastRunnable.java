/*
 * Shows a long toast on the option screen with one of two messages, picked by mode, and does
 * nothing if the fragment is no longer attached. OptionClickListener posts mode 0 when the update
 * check fails and mode 1 when no newer version is found.
 */
package app.listeners;

import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import midera.app.mybatteryok.fragment.OptionFragment;

public final class ToastRunnable implements Runnable {
    public final int mode;
    public final OptionFragment fragment;

    public ToastRunnable(OptionFragment optionFragment, int mode) {
        this.mode = mode;
        this.fragment = optionFragment;
    }

    @Override
    public final void run() {
        // The screen may have closed while the update check ran.
        if (!this.fragment.isAdded()) return;
        // Only 0 is special; any other mode shows the second message.
        switch (this.mode) {
            case 0:
                OptionFragment optionFragment = this.fragment;
                Intrinsics.checkNotNullParameter(optionFragment, "this$0");
                Toast.makeText(optionFragment.getActivity(), optionFragment.getString(2131951791), Toast.LENGTH_LONG).show();
                return;
            default:
                OptionFragment optionFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(optionFragment2, "this$0");
                Toast.makeText(optionFragment2.getActivity(), optionFragment2.getString(2131951793), Toast.LENGTH_LONG).show();
                return;
        }
    }
}
