package app.listeners;

import android.app.Dialog;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AlertDialog;

/**
 * Mode 0 expects an appcompat AlertDialog and any other mode a platform AlertDialog; the wrong dialog type
 * throws ClassCastException on click.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Dialog dialog;

    public DismissClickListener(android.app.Dialog dialog, int mode) {
      this.mode = mode;
      this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
      switch (this.mode) {
        case 0:
            AlertDialog adiag = (AlertDialog) dialog;
            Intrinsics.checkNotNullParameter(adiag, "$adiag");
            adiag.dismiss();
            return;
        default:
          ((android.app.AlertDialog) dialog).dismiss();
          return;
      }

    }
  }
