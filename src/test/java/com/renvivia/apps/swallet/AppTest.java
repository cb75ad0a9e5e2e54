package com.renvivia.apps.swallet;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.renvivia.apps.swallet.userdata.CurrentMonthData;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does and reads what the screens and the database hold. Each test gets
 * a fresh user id from MainActivity, so the process-wide database never mixes their entries.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    static final Calendar TODAY = Calendar.getInstance();
    static final int YEAR = TODAY.get(Calendar.YEAR), MONTH = TODAY.get(Calendar.MONTH);

    ActivityController<MainActivity> controller;
    MainActivity main;
    String userId;

    MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        userId = main.getSharedPreferences("prefs", 0).getString("userId", null);
        return main;
    }

    @After
    public void allow() {
        FirebaseDatabase.getInstance().setDenied(false);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Lets ms go by, so that snackbars and their animations come and go.
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    DatabaseReference user() {
        return FirebaseDatabase.getInstance().getReference("Users").child(userId);
    }

    // Stores an entry where the forms store it: under its date's year and month name.
    String store(int day, int month, int year, String amount, String description, String type) {
        DatabaseReference node = user().child(String.valueOf(year)).child(MONTHS[month]);
        String key = node.push().getKey();
        String date = String.format("%02d/%02d/%d", day, month + 1, year);
        node.child(key).setValue(new CurrentMonthData(key, amount, date, "10:00 AM", description, type));
        idle();
        return key;
    }

    // The data at path under the user, as a listener sees it.
    static DataSnapshot read(DatabaseReference ref) {
        DataSnapshot[] result = new DataSnapshot[1];
        ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        ref.removeEventListener(listener);
        return result[0];
    }

    static int count(DataSnapshot snapshot) {
        int n = 0;
        for (DataSnapshot child : snapshot.getChildren()) {
            n++;
        }
        return n;
    }

    // Starts the activity that `from` asked for, as the system would.
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void pickDate(EditText field, int year, int month, int day) {
        field.clearFocus();
        field.requestFocus();
        idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void pickTime(EditText field, int hour, int minute) {
        field.clearFocus();
        field.requestFocus();
        idle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    // Lays the list out tall enough for all its rows.
    static RecyclerView laidOut(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 9000);
        return list;
    }

    // The rows' texts of view id, top to bottom.
    static String rows(RecyclerView list, int id) {
        laidOut(list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    // Taps a drawer item, as the user does.
    void nav(int item) {
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(item, 0);
    }

    // Whether a dialog, such as a loading one, still covers the screen.
    static boolean blocked() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    // Pulls the list down twice, then lets the screen go.
    static void refreshTwiceAndDestroy(ActivityController<?> screen, int layout) {
        SwipeRefreshLayout.OnRefreshListener listener =
                ReflectionHelpers.getField(screen.get().findViewById(layout), "mListener");
        listener.onRefresh();
        listener.onRefresh();
        idle();
        screen.pause().stop().destroy();
    }

    static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
