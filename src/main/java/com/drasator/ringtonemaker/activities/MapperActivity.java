/*
 * Transparent entry point that reads click_type and click_value from its intent, forwards them to
 * SplashActivity or MainActivity, then closes. A "url" type, matched case-insensitively, goes to
 * SplashActivity with both extras; a "deeplink" type is routed by handleDeeplink; any other type,
 * or a missing extra, just finishes. The ad engine's launch handling runs before any routing.
 */
package com.drasator.ringtonemaker.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import app.adshandler.AdsManager;

public class MapperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent background keeps this short-lived screen from showing before it finishes.
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        AdsManager.getInstance().handleLaunch(this);
        Intent intent = getIntent();
        String clickType = intent.getStringExtra("click_type");
        String clickValue = intent.getStringExtra("click_value");

        if (clickType != null && clickValue != null) {

            if (clickType.equalsIgnoreCase("url")) {

                openSplashWithExtras(clickType, clickValue);
                finish();

            } else if (clickType.equalsIgnoreCase("deeplink")) {
                handleDeeplink(clickType, clickValue);

            } else {

                finish();
            }

        } else {
            finish();
        }
    }



    private void handleDeeplink(String clickType, String clickValue) {

        // _splash_launch opens SplashActivity without extras, and gcm_applaunch opens MainActivity
        // directly. The listed values reach SplashActivity with both extras. Unknown values open
        // nothing.
        switch (clickValue) {
            case "_splash_launch":
                startActivity(new Intent(this, SplashActivity.class));
                break;
            case "gcm_applaunch":
                startActivity(new Intent(this, MainActivity.class));
                break;
            case "gcm_rateapp":
            case "gcm_feedback":
            case "DL_APP_GALLERY":
            case "DL_FLASH_CALL":
            case "DL_RECORD_VOICE":
            case "DL_NAME_RINGTONE":
            case "DL_SONG_LIST":
            case "gcm_shareapp":
            case "gcm_removeads":
            case "gcm_moreapp":
            case "gcm_force_appUpdate":
                openSplashWithExtras(clickType, clickValue);
                break;
            default:
                finish();
                break;
        }

        // Reached after every case, so the activity closes whichever branch ran.
        finish();
    }

    private void openSplashWithExtras(String clickType, String clickValue) {
        Intent mainIntent = new Intent(this, SplashActivity.class);
        mainIntent.putExtra("click_type", clickType);
        mainIntent.putExtra("click_value", clickValue);
        startActivity(mainIntent);
    }

}
