/*
 * Serves several click actions chosen by mode, and each casts the stored target to a different
 * type. Mode 0 runs an update check: from the UI thread it re-enters itself on a new thread,
 * records the check time, and runs the network task on a further thread while waiting for it. It
 * then compares the reported version with the installed one and posts a toast or an update dialog
 * back to the activity. Modes 1 to 3 act on text inputs: they clear a field, forward an end-icon
 * click or toggle password masking. Any throwable, checked or not, is rethrown unchanged.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.battery.AppConfig;
import app.battery.UpdateInfo;

import kotlin.jvm.internal.Intrinsics;

import textinput.ClearTextHandler;
import textinput.EndIconHandler;
import textinput.PasswordToggleHandler;

import midera.app.mybatteryok.fragment.OptionFragment;

public final class OptionClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Its type depends on mode: OptionFragment for 0, ClearTextHandler for 1, EndIconHandler for 2
     * and PasswordToggleHandler for 3; a mismatch fails with ClassCastException. Other modes fall
     * through the switch and do nothing.
     */
    public final Object target;

    public OptionClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        try {
            int mode = this.mode;
            Object obj = this.target;
            switch (mode) {
                case 0:
                    OptionFragment optionFragment = (OptionFragment) obj;
                    Intrinsics.checkNotNullParameter(optionFragment, "this$0");
                    // On the UI thread the check starts over on a background thread, so the UI
                    // never waits for the network; its results are posted back to the UI thread.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        new Thread(() -> onClick(view)).start();
                        return;
                    }

                    // Update the last update time
                    AppConfig.options.updateAutoLastTime = System.currentTimeMillis();
                    // Starts as a failure result with empty fields; checkResult stays -1 unless
                    // the task replaces it, and that is how failure is detected below.
                    final UpdateInfo updateInfo = new UpdateInfo();
                    updateInfo.checkResult = -1;
                    updateInfo.versionCode = 0L;
                    updateInfo.versionFilename = "";
                    updateInfo.versionInfo = "";
                    updateInfo.downloadUrl = "";

                    final Thread backgroundThread = new Thread(new TaskRunner(0, updateInfo));
                    backgroundThread.start();
                    // Joining blocks only this worker thread, not the UI thread, and it makes the
                    // task's writes to updateInfo visible before they are read.
                    backgroundThread.join();

                    // Toasts for failure and for no update appear only when manualUpdateCheck is
                    // set; the update dialog is shown regardless.
                    if (-1 == updateInfo.checkResult) {
                        // Failure
                        if (optionFragment.manualUpdateCheck) {
                            Activity activity = optionFragment.getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new ToastRunnable(optionFragment, 0));
                            }
                        }

                    } else {
                        // Valid response
                        // The button's context, as the fragment may have closed while the check ran.
                        long appVersion = view
                                .getContext()
                                .getPackageManager()
                                .getPackageInfo("example.app.mybatteryok", 0)
                                .getLongVersionCode();

                        // For example, an installed version code of 41 and a reported 42 show the
                        // dialog; an equal or lower code counts as no update.
                        if (updateInfo.versionCode > appVersion) {
                            Activity activity = optionFragment.getActivity();
                            if (activity != null) activity.runOnUiThread(() -> {
                                // The screen may have closed while the check ran.
                                if (!optionFragment.isAdded()) return;
                                AlertDialog.Builder builder = new AlertDialog.Builder(optionFragment.getContext());
                                builder.setCancelable(false);
                                builder.setTitle(optionFragment.getString(2131951792));
                                builder.setMessage(updateInfo.versionInfo);
                                final AlertDialog adiag = builder.create();
                                // The positive button hands the dialog, fragment and result to the
                                // download listener. The negative one uses the platform-dialog
                                // mode of DismissClickListener, since this builder creates a
                                // platform AlertDialog.
                                adiag.setButton(AlertDialog.BUTTON_POSITIVE, optionFragment.getString(2131951794), new UpdateDownloadClickListener(adiag, optionFragment, updateInfo));
                                adiag.setButton(AlertDialog.BUTTON_NEGATIVE, optionFragment.getString(2131951789), new DismissClickListener(adiag, 1));
                                adiag.show();
                            });

                        } else {
                            // No update
                            if (optionFragment.manualUpdateCheck) {
                                Activity activity = optionFragment.getActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(new ToastRunnable(optionFragment, 1));
                                }
                            }
                        }
                    }

                    // Reset the manual check flag
                    optionFragment.manualUpdateCheck = true;
                    return;

                case 1:
                    ClearTextHandler clearTextHandler = (ClearTextHandler) obj;
                    EditText editText = clearTextHandler.editText;
                    if (editText != null) {
                        Editable text = editText.getText();
                        if (text != null) {
                        text.clear();
                        }
                        // Refresh runs only when the field exists, after its text has been
                        // cleared.
                        clearTextHandler.refresh();
                    }
                    return;

                case 2:
                    ((EndIconHandler) obj).onIconClick();
                    return;

                case 3:
                    PasswordToggleHandler toggleHandler = (PasswordToggleHandler) obj;
                    TextView textView = toggleHandler.textView;
                    if (textView == null) {
                        return;
                    }
                    // The cursor position is read before the transformation method is swapped and
                    // restored afterwards; -1 means no selection, so nothing is restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = toggleHandler.textView;
                    // A masked field is unmasked; any other state, including no transformation,
                    // becomes masked.
                    if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        toggleHandler.textView.setTransformationMethod(null);
                    } else {
                        toggleHandler.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        toggleHandler.textView.setSelection(selectionEnd);
                    }
                    toggleHandler.refresh();
                    return;
            }

        } catch (Throwable th) {
            // sneakyThrow always throws, so the outer throw is never reached, and the original
            // throwable, such as an interruption during join or a missing package, propagates
            // unwrapped.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as its own type without
        // being wrapped.
        throw (T) th;
    }
}
