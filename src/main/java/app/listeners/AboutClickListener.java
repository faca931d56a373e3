/*
 * Handles clicks on the about screen in one of two ways, picked by the mode given at construction.
 * Mode 0 builds and shows an info dialog whose OK button dismisses it. Any other mode asks the
 * system to open a web link taken from a string resource. The fragment supplies the activity, the
 * strings and the call that starts the browser activity.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import midera.app.mybatteryok.fragment.AboutFragment;

public final class AboutClickListener implements View.OnClickListener {
    /**
     * 0 shows the dialog; every other value takes the browser branch.
     */
    public final int mode;
    public final AboutFragment fragment;

    public AboutClickListener(AboutFragment aboutFragment, int mode) {
        this.mode = mode;
        this.fragment = aboutFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
              Fragment fragment = this.fragment;

              Intrinsics.checkNotNullParameter(fragment, "this$0");
              // The dialog is built on the fragment's activity, so requireActivity throws if the
              // fragment is no longer attached.
              AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity());
              builder.setCancelable(true);
              Context context = builder.getContext();
              builder.setTitle(context.getText(2131951814));
              builder.setMessage(context.getText(2131951815));
              AlertDialog adiag = builder.create();
              // Mode 0 of DismissClickListener casts to the appcompat AlertDialog, which matches
              // the dialog created here.
              DismissClickListener dismiss = new DismissClickListener(adiag, 0);
              adiag.setButton(AlertDialog.BUTTON_POSITIVE, "OK", dismiss);
              adiag.show();
              return;

            default:
                Fragment fragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                // Open the link in a browser; failures are ignored
                try {
                  Intent intent = new Intent("android.intent.action.VIEW");
                  intent.addCategory("android.intent.category.BROWSABLE");
                  intent.setData(Uri.parse(fragment2.getString(2131951812)));
                  // A detached fragment throws here; the exception is caught below, so the click
                  // then does nothing.
                  fragment2.startActivity(intent);
                } catch (Exception ignored) {
                  return;
                }
                return;
        }
    }
}
