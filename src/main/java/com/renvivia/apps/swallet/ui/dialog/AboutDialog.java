/*
 * Builds and shows an alert whose message puts the app name and the installed version name into
 * one string resource, with a single OK button.
 */
package com.renvivia.apps.swallet.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.renvivia.apps.swallet.R;

/**
 * Shows the app's name and version.
 */
public class AboutDialog {

    private Activity activity;

    public AboutDialog(Activity activity) {
        this.activity = activity;
    }

    public void showAboutDialog() {
        // The version is the manifest's versionName.
        String versionName = "";
        try {
            // Looks up this app's own package; if the lookup throws, versionName stays empty and
            // the dialog still shows.
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogCustomTheme);
        dialogBuilder.setTitle(R.string.about_title);
        // The message resource takes two format arguments in this order: the app name, then the
        // version text.
        dialogBuilder.setMessage(activity.getString(R.string.about_message, activity.getString(R.string.app_name), versionName));
        // A null listener closes the dialog.
        dialogBuilder.setPositiveButton(android.R.string.ok, null);
        dialogBuilder.create().show();
    }
}
