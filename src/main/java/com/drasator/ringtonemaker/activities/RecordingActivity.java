/*
 * Hosts the recorder fragment, but shows it only once audio recording and both storage permissions
 * are all granted. setupScreen checks the permissions and, if any is missing, requests all three
 * with code 1. onRequestPermissionsResult then shows the fragment, or shows a non-cancelable
 * dialog whose buttons are handled by the enable and finish listeners. The banner and full-screen
 * ads are added whether or not permission is granted.
 */
package com.drasator.ringtonemaker.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.ringtone.common.fragment.RecorderFragment;
import com.drasator.ringtonemaker.R;

public class RecordingActivity extends BaseActivity {
    public static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * replace puts the fragment in place of whatever occupies frame_container, so calling this
     * again does not stack recorders.
     */
    private void showRecorderFragment() {
        RecorderFragment recorderFragment = new RecorderFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, recorderFragment);
        transaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recording;
    }

    /**
     * Checks the current grant state of each permission and ignores the result array. An empty
     * array returns true, which is why the caller also checks the array's length.
     */
    boolean hasAllPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty permissions array means the request was interrupted, and it is treated as a
            // refusal.
            if (permissions.length > 0 && hasAllPermissions(permissions)) {
                showRecorderFragment();
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.requried_permission));
            builder.setMessage(getResources().getString(R.string.allow_permission_text));
            builder.setPositiveButton(getResources().getString(R.string.enable), new RecordingPermissionListener(this));
            builder.setNegativeButton(getResources().getString(R.string.not_now), new RecordingFinishListener(this));
            // The dialog cannot be dismissed without choosing one of its two buttons.
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public void setupScreen() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // When this returns false, a request is pending, and the fragment is shown later from
        // onRequestPermissionsResult.
        if (checkPermissions()) {
            showRecorderFragment();
        }
        ((LinearLayout) findViewById(R.id.adsBanner)).addView(getBannerAdView());
        showFullScreenAd();
    }

    // Requests all permissions as soon as one of them is missing
    boolean checkPermissions() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 1);
                return false;
            }
        }
        return true;
    }
}
