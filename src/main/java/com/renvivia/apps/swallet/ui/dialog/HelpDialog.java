package com.renvivia.apps.swallet.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.renvivia.apps.swallet.R;

/**
 * Explains in short how entries are added, edited and deleted, what offline mode blocks, and
 * where reports are saved.
 */
public class HelpDialog {

    private Activity activity;

    public HelpDialog(Activity activity) {
        this.activity = activity;
    }

    public void showHelpDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogCustomTheme);
        dialogBuilder.setTitle(R.string.help_title);
        dialogBuilder.setMessage(R.string.help_message);
        // A null listener closes the dialog.
        dialogBuilder.setPositiveButton(android.R.string.ok, null);
        dialogBuilder.create().show();
    }
}
