/*
 * Android activity that hosts the MorphoBall game view in a full-screen RelativeLayout, together
 * with a bottom banner and an interstitial ad. onCreate builds the game view first and then the
 * ads, so adMob, inter and request exist before any lifecycle callback or handler message uses
 * them. The game is given this activity, and showAds and showInter only post message codes to the
 * handler, which changes the ads on the UI thread. Pause, resume and destroy are passed on to the
 * banner.
 */
package com.pelviza.morphoballlite;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pelviza.morphoball.IActivityRequestHandler;
import com.pelviza.morphoball.MorphoBall;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AndroidLauncher extends AndroidApplication implements View.OnClickListener, IActivityRequestHandler {

    int H, W;
    // main layout holding game view and ads
    RelativeLayout layout;
    // ad banner view
    AdView adMob;
    // ad request to admob
    AdRequest request;
    // admob view params
    RelativeLayout.LayoutParams adParams;
    // view for draw game
    protected View gameView;
    // message codes for the ads handler
    private final int HIDE_ADS = 0, SHOW_ADS = 1, SHOW_INTER = 2;
    // interstitial object
    private InterstitialAd inter;
    // handler for ads messages
    protected Handler handler = new Handler() {
        // Runs on the thread whose looper built this handler. That is the main thread, because the
        // field is set while Android constructs the activity. This lets the game thread ask for
        // view changes, since Android views may only be touched on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            // show or hide ads depending on message
            switch (msg.what) {
                case HIDE_ADS:
                    adMob.setVisibility(View.GONE);
                    break;
                case SHOW_ADS:
                    adMob.setVisibility(View.VISIBLE);
                    break;
                case SHOW_INTER:
                    // An interstitial that has not finished loading is skipped, not waited for. A
                    // new load starts either way, so a later request can find one ready.
                    if (inter.isLoaded()) inter.show();
                    inter.loadAd(request);
                    break;
            }

        }
    };

    // method for open the given link
    public void openURL(String URL) {
        Uri marketUri = Uri.parse(URL);
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // create main layout
        layout = new RelativeLayout(this);
        // Window features must be requested before setContentView, which is why that call comes
        // last in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // for full screen
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // create game view and add it to main layout
        gameView = initializeForView(new MorphoBall(this));
        // The game view is the first child, so the banner added later is drawn on top of it.
        layout.addView(gameView);
        // add ads to layout
        AddAdMob();

        setContentView(layout);

    }


    // method for add AdMob banner to layout
    public void AddAdMob() {
        // code for show Admob
        adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Together with the horizontal centring, this pins the banner to the bottom centre of the
        // screen once it is added.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        request = new AdRequest.Builder().build();
        // adMob request
        adMob = new AdView(this);
        adMob.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adMob.setAdSize(AdSize.BANNER);
        // The banner is loaded here but not yet placed in the layout; the listener below adds it
        // when an ad arrives.
        adMob.loadAd(request);
        // The interstitial loads with the same request, so showInter has one ready.
        inter = new InterstitialAd(this);
        inter.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        inter.loadAd(request);
        adMob.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int code) {
            }

            @Override
            public void onAdLoaded() {
                // A banner can load more than once, firing this callback again. Removing it first
                // avoids adding a view that already has a parent, which Android rejects with an
                // exception. On the first load, removeView simply does nothing.
                layout.removeView(adMob);
                layout.addView(adMob, adParams);
            }
        });


    }

    public void AddLeadBolt() {
    }

    // method for log message
    public void log(String in) {
        Gdx.app.log("", in);
    }

    public void log(int in) {
        Gdx.app.log("", Integer.toString(in));
    }

    public void log(float in) {
        Gdx.app.log("", Float.toString(in));
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity and resumed after it, so ad work stops while
        // the game is in the background.
        adMob.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adMob.resume();
    }

    @Override
    public void onDestroy() {
        // The banner is released before the activity itself is torn down.
        adMob.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Closes the activity at once instead of using the default back handling.
        finish();
    }

    @Override
    public void onClick(View arg0) {
    }


    @Override
    public void showAds(boolean show) {
        // Only a message code is posted, so this can be called from the game's render thread. The
        // visibility change happens later on the UI thread.
        handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
    }


    public void showInter() {
        // This takes the same route as showAds. Whether an interstitial actually appears depends
        // on whether it has finished loading.
        handler.sendEmptyMessage(SHOW_INTER);
    }


    public void OpenLink() {
        String url = "https://play.google.com/store/apps/details?id=com.example.puzzlegame";
        // open google play market
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
