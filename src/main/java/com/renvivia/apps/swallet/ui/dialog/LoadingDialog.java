package com.renvivia.apps.swallet.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.renvivia.apps.swallet.R;

/**
 * A small non-cancelable dialog with a progress indicator, shown while data loads.
 */
public class LoadingDialog {

    private AlertDialog dialog;

    public LoadingDialog(Activity activity) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogCustomTheme);
        dialogBuilder.setView(R.layout.loading_dialog);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
    }

    public void startLoadingDialog() {
        // The same dialog is reused, so a second start while it shows leaves only one to dismiss.
        dialog.show();
    }

    public void dismissDialog() {
        // Does nothing when the dialog is not showing.
        dialog.dismiss();
    }
}
