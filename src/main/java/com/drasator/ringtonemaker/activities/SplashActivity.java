/*
 * Starts MainActivity and finishes at once.
 */
package com.drasator.ringtonemaker.activities;

import android.content.Intent;

import com.drasator.ringtonemaker.R;

/**
 * The launcher: opens the dashboard with the click extras it was given and finishes.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple;
    }

    @Override
    public void setupScreen() {
        // Copies every extra from the launching intent, so MainActivity gets them unchanged.
        startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
        finish();
    }
}
