/*
 * Hosts the main screen: a tabbed pager of pages, a navigation drawer and a toolbar menu. onCreate
 * makes sure a user id is stored in the "prefs" shared preferences before the pager builds its
 * pages, which read that id. It also schedules the end-of-month report alarm. The isOnline flag is
 * the state the methods share. checkInternetConnection refreshes it in onStart and onResume. The
 * drawer and options-menu handlers read it to decide whether the screens that need a connection
 * may open.
 */
package com.renvivia.apps.swallet;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.renvivia.apps.swallet.lastmonth.LastMonthOverview;
import com.renvivia.apps.swallet.notification.Notifications;
import com.renvivia.apps.swallet.reports.MonthlyReport;
import com.renvivia.apps.swallet.thisyear.ThisYearOverview;
import com.renvivia.apps.swallet.ui.dialog.AboutDialog;
import com.renvivia.apps.swallet.ui.dialog.HelpDialog;
import com.renvivia.apps.swallet.ui.main.SectionsPagerAdapter;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity
{
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    /**
     * Starts true so that the first check shows a snackbar only when the device is offline. Being
     * online at launch stays silent instead of announcing "Back online."
     */
    private boolean isOnline = true;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //setting elements
        TextView appTitle = findViewById(R.id.appTitle);
        ImageView navigationDrawerIcon = findViewById(R.id.navDrawerIcon);
        Toolbar toolBar = findViewById(R.id.mainToolBar);

        //setting default toolbar
        setSupportActionBar(toolBar);
        // The toolbar's own title is hidden because the appTitle text view shows the name, set
        // further down.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //storing a new user id when there is none, before the pages read it
        SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // push().getKey() makes a unique key on the device without writing anything to the
        // database. It is stored before the adapter is attached so that pages reading "userId" in
        // onCreateView find a value. apply updates the in-memory preferences at once, so those
        // reads already see it.
        if(prefs.getString("userId", null) == null)
        {
            prefs.edit().putString("userId", FirebaseDatabase.getInstance().getReference("Users").push().getKey()).apply();
        }

        //setting sectionsPagerAdapter
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        // Keeping three pages on each side alive stops swiping from destroying their views, so
        // text typed into a form page survives moving between tabs.
        viewPager.setOffscreenPageLimit(3); //keeping 3 offscreen pages loaded
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);


        //setting NavigationDrawerView menu
        drawerLayout = findViewById(R.id.navigationDrawerLayout);
        navigationView = findViewById(R.id.navDrawer);

        navigationDrawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem)
            {
                switch(menuItem.getItemId())
                {
                    // This year, last month, the monthly report and the filter menu all open
                    // only while isOnline is true. Otherwise a snackbar is shown.
                    case R.id.nav_thisYear:
                        if(!isOnline)
                        {
                            //notifying that feature is not available in offline mode
                            Snackbar.make(findViewById(android.R.id.content), "Cannot access while in offline mode.", Snackbar.LENGTH_LONG).show();
                        }

                        else
                        {
                            //opening ThisYearOverview activity
                            Intent thisYearOverviewActivity_Intent = new Intent(MainActivity.this, ThisYearOverview.class);
                            startActivity(thisYearOverviewActivity_Intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                        break;


                    case R.id.nav_lastMonth:
                        if(!isOnline)
                        {
                            //notifying that feature is not available in offline mode
                            Snackbar.make(findViewById(android.R.id.content), "Cannot access while in offline mode.", Snackbar.LENGTH_LONG).show();
                        }

                        else
                        {
                            //opening LastMonthOverview Activity
                            Intent lastMonthOverview_activity = new Intent(MainActivity.this, LastMonthOverview.class);
                            startActivity(lastMonthOverview_activity);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                        break;

                    case R.id.nav_monthly_report:
                        if(!isOnline)
                        {
                            //notifying that feature is not available in offline mode
                            Snackbar.make(findViewById(android.R.id.content), "Cannot access while in offline mode.", Snackbar.LENGTH_LONG).show();
                        }

                        else
                        {
                            //open MonthlyReport Activity
                            Intent monthlyReport_Intent = new Intent(MainActivity.this, MonthlyReport.class);
                            startActivity(monthlyReport_Intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                        break;

                    case R.id.nav_about:
                        //displaying about dialog
                        AboutDialog aboutDialog = new AboutDialog(MainActivity.this);
                        aboutDialog.showAboutDialog();

                        break;

                    case R.id.nav_help:
                        //displaying help dialog
                        HelpDialog helpDialog = new HelpDialog(MainActivity.this);
                        helpDialog.showHelpDialog();

                        break;

                }

                // The drawer closes after any selection, including ids the switch does not handle.
                // Returning true marks the item as handled.
                drawerLayout.closeDrawer(Gravity.START);
                return true;
            }
        });

        //retrieving user's first name
        String userFirstName = getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("userFirstName", null);


        //setting app title
        if(userFirstName != null)
        {
            // For example, a stored first name X gives the title "X's Wallet". Without a stored
            // name, the app name resource is used.
            appTitle.setText(userFirstName+"'s Wallet");
        }

        else
        {
            appTitle.setText(getResources().getText(R.string.app_name));
        }


        //calling method to display monthly report notification
        monthlyReportNotification();
    }


    /**
     * Shows a snackbar only when the state flips. Online to offline shows the offline notice and
     * clears isOnline. Offline to online shows "Back online." and sets it. A network counts as
     * online only when it is both connected and available. If the connectivity service is null,
     * the flag is left unchanged.
     */
    private void checkInternetConnection()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null)
        {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if(networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable())
            {
                if(!isOnline)
                {
                    //notifying user that internet connection has restored
                    Snackbar.make(findViewById(android.R.id.content), "Back online.", Snackbar.LENGTH_LONG).show();
                    isOnline = true;
                }
            }

            else
            {
                if(isOnline)
                {
                    //notifying user that the device has no access to internet
                    Snackbar.make(findViewById(android.R.id.content), "You are in offline mode.", Snackbar.LENGTH_LONG).setAction("Learn more", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            //display help dialog
                            HelpDialog helpDialog = new HelpDialog(MainActivity.this);
                            helpDialog.showHelpDialog();
                        }
                    }).show();

                    isOnline = false;
                }
            }
        }
    }


    /**
     * Acts only on the last day of the current month. For example, on the 30th of a 30-day month
     * getActualMaximum gives 30, so the alarm is set; on the 29th nothing happens. The time is
     * moved to 19:15:00 that day, while the milliseconds stay as they were. If the app opens after
     * that time, the trigger time is already past and AlarmManager fires the alarm right away.
     */
    private void monthlyReportNotification()
    {
        //Calendar object
        Calendar today = Calendar.getInstance();

        //setting alarm to Calendar object if it is the last day of the month
        if(today.get(Calendar.DATE) == today.getActualMaximum(Calendar.DATE))
        {
            today.set(Calendar.HOUR_OF_DAY, 19);
            today.set(Calendar.MINUTE, 15);
            today.set(Calendar.SECOND, 0);

            Intent notificationIntent = new Intent(MainActivity.this, Notifications.class);

            // Request code 0 with the same intent yields a matching PendingIntent on every call.
            // Setting the alarm again therefore replaces the earlier one rather than adding a
            // second.
            PendingIntent broadcast = PendingIntent.getBroadcast(MainActivity.this, 0, notificationIntent, 0);

            AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

            //setting up exact alarm, allowed while idle on API 23+
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // This variant can still fire while the device is dozing; setExact is the fallback
                // before API 23.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, today.getTimeInMillis(), broadcast);
            }

            else
            {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, today.getTimeInMillis(), broadcast);
            }
        }
    }


    @Override
    public void onBackPressed()
    {
        //overriding back pressed event to close the navigation drawer on pressing back button
        if(drawerLayout.isDrawerOpen(Gravity.START))
        {
            drawerLayout.closeDrawer(Gravity.START);
        }

        else
        {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        //inflating main menu
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            // This is gated on isOnline in the same way as the drawer items.
            case R.id.filter_menu:
                if(!isOnline)
                {
                    //notifying that feature is not available in offline mode
                    Snackbar.make(findViewById(android.R.id.content), "Cannot access while in offline mode.", Snackbar.LENGTH_LONG).show();
                }

                else
                {
                    //opening FilterData Activity
                    Intent filterData_activity = new Intent(MainActivity.this, FilterData.class);
                    startActivity(filterData_activity);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

                // Returns true even when offline, so the tap is consumed after the snackbar.
                return true;


            case R.id.settings_menu:
                //opening settings Activity
                Intent settings_activity = new Intent(MainActivity.this, Settings.class);
                startActivity(settings_activity);
                return true;
        }

        // Returning false leaves unknown items to other handlers.
        return false;
    }


    /**
     * Connectivity is not watched continuously: isOnline is refreshed only here and in onResume. A
     * network change while the screen stays visible goes unnoticed until the next start or resume.
     */
    @Override
    protected void onStart()
    {
        super.onStart();

        //checking if the device has internet access
        checkInternetConnection();
    }


    /**
     * When the activity comes back from another screen, onStart and onResume both run. The second
     * check is silent because isOnline already holds the new state.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        //checking if the device has internet access
        checkInternetConnection();
    }
}
