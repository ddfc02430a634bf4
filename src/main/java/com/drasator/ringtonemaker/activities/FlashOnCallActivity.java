/*
 * Shows one switch that stores the flash-on-call flag in the default shared preferences.
 * CallFlashReceiver reads the same key each time a call rings, so a change here takes effect on
 * the next call.
 */
package com.drasator.ringtonemaker.activities;

import android.Manifest;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import com.drasator.ringtonemaker.R;

/**
 * A switch that has CallFlashReceiver blink the torch while a call rings.
 */
public class FlashOnCallActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * CallFlashReceiver reads this same key; both default to false.
     */
    static final String KEY_FLASH_ON_CALL = "flash_on_call";

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple;
    }

    @Override
    public void setupScreen() {
        setSupportActionBar(findViewById(R.id.toolbar));
        Switch flashSwitch = findViewById(R.id.screen_switch);
        flashSwitch.setText(R.string.flash_on_call);
        flashSwitch.setVisibility(View.VISIBLE);
        // Reflects the stored flag, so the switch shows the saved choice each time the screen
        // opens.
        flashSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(KEY_FLASH_ON_CALL, false));
        flashSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * The phone-state broadcast needs READ_PHONE_STATE.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The flag is saved before the permission is asked for, so it stays on even if the request
        // is refused.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(KEY_FLASH_ON_CALL, checked).apply();
        if (checked) {
            // Asks only when the switch turns on; turning it off needs no permission.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }
}
