/*
 * Dashboard screen that opens the app's feature screens, logs an analytics event for each tap and
 * hosts banner and native ads. setupScreen starts RecordingService, wires the cards and buttons to
 * onClick, asks for storage permission, creates the purchase manager and then opens any feature
 * named by the launch intent's click_value extra. The name-ringtone card first runs a
 * text-to-speech data check. Its result, under request code 1, decides between opening
 * NameRingtoneActivity and starting the voice data installer. onResume depends on setupScreen
 * having run first, since it uses purchaseManager.
 */
package com.drasator.ringtonemaker.activities;

import android.Manifest;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.drasator.ringtonemaker.R;
import com.drasator.ringtonemaker.services.RecordingService;

import adsengine.helper.FeedbackHelper;
import adsengine.listener.AdListener;
import app.adshandler.AdsManager;
import app.adshandler.RateAppHelper;
import app.inapp.InAppPurchaseManager;
import com.ringtone.common.util.AnalyticsLogger;

public class MainActivity extends BaseActivity  implements View.OnClickListener,AdListener {

    private final int startMode = Service.START_STICKY;
    private InAppPurchaseManager purchaseManager;


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The result comes back in onActivityResult under request code 1.
     */
    private void launchTtsCheck() {
        Intent checkTTSIntent = new Intent();
        checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkTTSIntent, 1);
    }

    /**
     * Asks only when read access is missing, requesting read and write together under code 100,
     * which onRequestPermissionsResult handles.
     */
    private void requestStoragePermission() {

        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    /**
     * A missing or unknown click_value opens nothing. The DL_ names match deeplink values that
     * MapperActivity forwards.
     */
    private void openFeatureFromIntent() {
        final String clickValue = getIntent().getStringExtra("click_value");
        if (clickValue != null) {
            switch (clickValue) {
                case "DL_APP_GALLERY":
                    startActivity(new Intent(this, HistoryActivity.class));
                    break;
                case "DL_FLASH_CALL":
                    startActivity(new Intent(this, FlashOnCallActivity.class));
                    break;
                case "DL_NAME_RINGTONE":
                    startActivity(new Intent(this, NameRingtoneActivity.class));
                    break;
                case "DL_RECORD_VOICE":
                    startActivity(new Intent(this, RecordingActivity.class));
                    break;
                case "DL_SONG_LIST":
                    startActivity(new Intent(this, GallerySongActivity.class));
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void showInterstitialAd() {
        AdsManager.getInstance().showFullAds(this);
    }

    /**
     * No follow-up action runs after an ad closes.
     */
    @Override
    public void onAdDismissed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:

                // A passing check opens the name screen. Any other result starts the install
                // screen instead, and the name screen is not opened on that path.
                if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {

                    final Intent namescreen = new Intent(MainActivity.this, NameRingtoneActivity.class);
                    startActivity(namescreen);
                } else {
                    // missing data, install it
                    Intent installIntent = new Intent();
                    installIntent.setAction(
                            TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    startActivity(installIntent);
                }
                break;

            case 530:

                // Any non-OK result for request 530 is handled as a canceled purchase, followed by
                // an interstitial ad.
                if (resultCode != RESULT_OK) {

                    purchaseManager.handlePurchaseCanceled();
                    showInterstitialAd();

                }

                break;

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Each tap logs its analytics event before navigating. cv1 goes through the speech
            // data check instead of opening its screen directly.
            case R.id.cv1:
                 {AnalyticsLogger.logEvent(this, "AN_DASHBAORD_NAME_RINGTONE");
                launchTtsCheck();
                }

                break;
            case R.id.cv2: {
                 AnalyticsLogger.logEvent(this, "AN_DASHBAORD_RECORD_VOICE");
                final Intent recordScreen = new Intent(MainActivity.this, RecordingActivity.class);
                startActivity(recordScreen);
            }
                break;
            case R.id.cv3:
            {
                AnalyticsLogger.logEvent(this, "AN_DASHBAORD_SONG_TO_RINGTONE");
            final Intent songScreen = new Intent(MainActivity.this, GallerySongActivity.class);
            startActivity(songScreen);
            }
            break;
            case R.id.btn_creation: {
                AnalyticsLogger.logEvent(this, "AN_DASHBAORD_MY_CREATION");
                final Intent creationScreen = new Intent(MainActivity.this, HistoryActivity.class);
                startActivity(creationScreen);
            }

                break;
            case R.id.btn_flash: {
                AnalyticsLogger.logEvent(this, "AN_DASHBAORD_FLASH_ON_CALL");
                final Intent flashScreen = new Intent(MainActivity.this, FlashOnCallActivity.class);
                startActivity(flashScreen);
            }
                break;

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // For back, super.onKeyDown is not called; the ad engine's exit prompt and exit ads are
        // requested and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            AdsManager.getInstance().showExitPrompt(this);
            AdsManager.getInstance().showExitAds(this);
            return false;

        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            // Handled items return true. Unknown ids return false without calling super. Rate and
            // share also show a full-screen ad afterwards.
            case R.id.action_about:
                AdsManager.getInstance().showAboutUs(this);
                return true;

            case R.id.action_rate:
                new RateAppHelper().rateApp(this);
                showFullScreenAd();
                return true;
            case R.id.action_feedback:
                new FeedbackHelper().sendFeedback(this);
                return true;
            case R.id.action_more:
                new FeedbackHelper().showMoreApps(this);
                return true;
            case R.id.action_share:
                new FeedbackHelper().shareApp(this);
                showFullScreenAd();
                return true;

            default:
                return false;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 100: {
                // Only the first entry, which is read access, is checked; an empty array, as after
                // an interrupted request, shows nothing. Enable asks again through
                // requestStoragePermission, so the dialog can repeat until access is granted or
                // the user picks Not now.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
                    alt_bld.setTitle(getResources().getString(R.string.requried_permission));
                    alt_bld.setMessage(getResources().getString(R.string.allow_permission_text));
                    alt_bld.setPositiveButton(getResources().getString(R.string.enable), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            requestStoragePermission();
                        }
                    });
                    alt_bld.setNegativeButton(getResources().getString(R.string.not_now), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = alt_bld.create();
                    alert.show();
                }

                break;
            }

        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Relies on purchaseManager having been created in setupScreen.
        purchaseManager.refreshStatus();

        // post defers the scroll until the view has been laid out, so each return to this screen
        // starts at the top.
        final ScrollView mainScrollView = findViewById(R.id.scrollView);
        mainScrollView.post(new Runnable() {
            public void run() {
                mainScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    @Override
    public void setupScreen() {

        RecordingService.start(this);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CardView card1 = findViewById(R.id.cv1);
        final CardView card2 = findViewById(R.id.cv2);
        final CardView card3 = findViewById(R.id.cv3);
        final Button mycreationBtn = findViewById(R.id.btn_creation);
        final Button flashbtn = findViewById(R.id.btn_flash);

        // Background alpha 80 out of 255 leaves the cards about 31% opaque.
        card1.getBackground().setAlpha(80);
        card2.getBackground().setAlpha(80);
        card3.getBackground().setAlpha(80);

        card1.setOnClickListener(this);
        card2.setOnClickListener(this);
        card3.setOnClickListener(this);
        mycreationBtn.setOnClickListener(this);
        flashbtn.setOnClickListener(this);

        // Runs on every setup and does nothing once read access is granted.
        requestStoragePermission();

        purchaseManager = new InAppPurchaseManager(this);
        purchaseManager.attach(this);
        // Runs after the dashboard is built, so a deep-linked screen opens on top of it.
        openFeatureFromIntent();
        LinearLayout bannerLayout = findViewById(R.id.adsBanner);
        bannerLayout.addView(getBannerAdView());

        LinearLayout nativeLayout = findViewById(R.id.adsNative);
        nativeLayout.addView(getNativeAdView());
    }

}
