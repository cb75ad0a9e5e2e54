/*
 * Shows a tabbed pager and puts an interstitial ad between the user and leaving the screen. Both
 * the back icon and the system back key show the ad if one has loaded, and otherwise exit
 * directly. Closing the ad is what finishes the activity. Each of onCreate, onResume and onRestart
 * builds a fresh ad object through initializeGoogleAds and starts loading it.
 */
package com.renvivia.apps.swallet.thisyear;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.renvivia.apps.swallet.R;

public class ThisYearOverview extends AppCompatActivity {

    /**
     * Replaced by every initializeGoogleAds call; the click handler and onBackPressed read the
     * field when invoked, so they always test the newest instance.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.this_year_overview);

        ImageView backBtn = findViewById(R.id.thisYearBack);

        // The check happens at tap time, so an ad still loading leads straight to finish() instead
        // of waiting.
        backBtn.setOnClickListener(thisYearBack -> {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                finish();
            }
        });

        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager_ty);
        viewPager.setOffscreenPageLimit(1); //Keeps 1 off-screen Views left (or right) to the current, active page.
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs_ty);
        tabs.setupWithViewPager(viewPager);

        initializeGoogleAds();
    }

    //Initialize google ads
    private void initializeGoogleAds(){

        MobileAds.initialize(this);

        // The listener is attached after loadAd is called, but it still references the field, so
        // callbacks act on whatever instance is current.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // A failed load reissues the same request at once, so the ad may be ready by the
                // next back press.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {}

            @Override
            public void onAdClicked() {}

            @Override
            public void onAdLeftApplication() {}

            @Override
            public void onAdClosed() {
                // Showing the ad replaces finishing, so closing it must finish the activity or the
                // user would stay on this screen.
                finish();
            }
        });
    }

    //Google interstitial ads when back button pressed
    @Override
    public void onBackPressed() {
        // As with the back icon, a shown ad finishes the activity when it is closed.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            // Without a loaded ad, default back handling closes the activity directly.
            super.onBackPressed();
        }
    }

    //Load ads when activity on resume
    @Override
    protected void onResume() {
        super.onResume();
        initializeGoogleAds();
    }

    //Load ads when activity on restart
    @Override
    protected void onRestart() {
        super.onRestart();
        initializeGoogleAds();
    }
}
