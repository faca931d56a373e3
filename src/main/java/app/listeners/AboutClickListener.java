package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import checks.Preconditions;

import compat.AlertDialog2;
import compat.AlertParams;

import dialogs.DialogBuilder;

import fragments.Fragment;
import fragments.FragmentHost;

import midera.app.mybatteryok.fragment.AboutFragment;

/**
 * Mode 0 shows the about dialog; any other mode opens the link held in a string resource.
 */
public final class AboutClickListener implements View.OnClickListener {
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

              Preconditions.checkParameter("this$0", fragment);
              DialogBuilder builder = new DialogBuilder(fragment.requireActivity());
              AlertParams params = (AlertParams) builder.params;
              // Cancelable, so back or an outside tap closes the dialog as well as OK.
              params.cancelable = true;
              Context context = params.context;
              params.title = context.getText(2131951814);
              params.message = context.getText(2131951815);
              AlertDialog2 adiag = builder.create();
              DismissClickListener dismiss = new DismissClickListener(adiag, 0);
              params.positiveButtonText = "OK";
              params.positiveButtonListener = dismiss;
              builder.create().show();
              return;

            default:
                Fragment fragment2 = this.fragment;
                Preconditions.checkParameter("this$0", fragment2);
                // Open the link in a browser; failures are ignored
                try {
                  Intent intent = new Intent("android.intent.action.VIEW");
                  intent.addCategory("android.intent.category.BROWSABLE");
                  intent.setData(Uri.parse(fragment2.getString(2131951812)));
                  FragmentHost host = fragment2.host;
                  // A detached fragment has no host; the exception thrown here is caught below, so
                  // the click then does nothing.
                  if (host == null) {
                      throw new IllegalStateException("Fragment " + fragment2 + " not attached to Activity");
                  }
                  host.context.startActivity(intent, null);
                } catch (Exception ignored) {
                  return;
                }
                return;
        }
    }
}
