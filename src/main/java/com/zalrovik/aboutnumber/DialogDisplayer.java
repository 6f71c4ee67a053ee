/*
 * Static helpers that show one progress dialog and later dismiss it, tracking it in a static field
 * so callers need no reference to it. show creates a new dialog only when none is currently
 * showing. The dismiss listener and dismiss both clear the field so the next show starts fresh.
 */
package com.zalrovik.aboutnumber;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

public class DialogDisplayer {
    /**
     * This static reference keeps the dialog, and through it its Context, until dismiss or the
     * dismiss listener clears it.
     */
    private static Dialog mDialog;

    public static void dismiss() {
        if(mDialog!=null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show builds a new dialog.
        mDialog = null;
    }

    public static void show(Context context) {
        // Calling show while a dialog is already visible does nothing, so repeated calls never
        // stack dialogs.
        if(mDialog == null || !mDialog.isShowing()) {
            mDialog = new Dialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
            mDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            mDialog.setContentView(view);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFF));
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The identity check stops a late dismiss callback from an older dialog from
                    // clearing a newer one now held in mDialog.
                    if (mDialog == dialog) {
                        mDialog = null;
                    }
                }
            });
            mDialog.show();
        }
    }
}
