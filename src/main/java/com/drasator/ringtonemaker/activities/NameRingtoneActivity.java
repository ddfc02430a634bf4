/*
 * Builds a spoken ringtone from the user's name and a chosen or custom message, using the platform
 * text-to-speech engine to write it as an audio file in the shared output directory. setupScreen
 * creates the engine, binds the inputs and the message spinner, and places the ads. A tap on the
 * create button runs startCreation, which first checks storage permission and, if it is missing,
 * requests it with code 100. onRequestPermissionsResult then repeats the same text choice once
 * access is granted. createRingtoneFile queues the synthesis and opens CreateCompleteActivity with
 * the new file's name and path.
 */
package com.drasator.ringtonemaker.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.ringtone.common.util.AnalyticsLogger;
import com.ringtone.common.util.StorageUtils;
import com.drasator.ringtonemaker.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class NameRingtoneActivity extends BaseActivity implements View.OnClickListener, TextToSpeech.OnInitListener {
    private EditText customMessageInput;
    private EditText nameInput;
    private Spinner messageSpinner;
    int selectedMessageIndex;
    private TextToSpeech textToSpeech;

    /**
     * The name field must be non-empty, otherwise nothing is written. The utterance id is the
     * spoken text itself. The file name is the name, a space, a timestamp and the extension taken
     * from the "encoding" preference, which defaults to "wav". For example, the name "Ann" gives
     * "Ann yyyy-MM-dd HH.mm.ss.wav", and the path is that name appended to
     * StorageUtils.outputDirectory. The full-screen ad is shown on both branches.
     */
    private void createRingtoneFile(String text) {
        if (nameInput.getText().length() > 0) {
            HashMap hashMap = new HashMap();
            hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);
            StorageUtils.createDirectory(StorageUtils.outputDirectory);
            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(new Date());
            String encoding = PreferenceManager.getDefaultSharedPreferences(this).getString("encoding", "wav");
            String fileName = nameInput.getText().toString() + " " + timestamp + "." + encoding;
            String filePath = StorageUtils.outputDirectory + fileName;
            // This call only queues the synthesis with the engine; the file is written
            // asynchronously.
            textToSpeech.synthesizeToFile(text, hashMap, filePath);
            showMessage(getResources().getString(R.string.file_save));
            startActivity(new Intent(this, CreateCompleteActivity.class).putExtra("key_creation_file_name", fileName).putExtra("key_creation_file_path", filePath));
        } else {
            showMessage("Please Enter Your Name!");
        }
        showFullScreenAd();
    }

    /**
     * Only the read permission is checked, but both storage permissions are requested. The request
     * code 100 must match the one checked in onRequestPermissionsResult.
     */
    private void startCreation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else if (selectedMessageIndex != 8) {
            // The parts are joined with no separator, so any spacing has to come from the strings
            // themselves. For example, "Ann" + " is calling" + "" gives "Ann is calling".
            createRingtoneFile(nameInput.getText().toString() + messageSpinner.getSelectedItem().toString() + customMessageInput.getText().toString());
        } else if (customMessageInput.length() > 0) {
            // Index 8 uses the custom message instead of a preset one
            createRingtoneFile(nameInput.getText().toString() + customMessageInput.getText().toString());
        } else {
            showMessage("Please Enter Custom Message");
        }
    }

    /**
     * Any exception while loading the message array or binding the adapter is printed, and the
     * spinner is then left without items.
     */
    private void setupMessageSpinner() {
        try {
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.message_for_ringtone));
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            messageSpinner.setAdapter(arrayAdapter);
            messageSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_name_ringtone;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.createBtn) {
            AnalyticsLogger.logEvent(this, "AN_NAME_RINGTONE_CREATE_BTN");
            startCreation();
        }
    }

    /**
     * The language is set to US English only after the engine reports success; otherwise it is
     * left unchanged.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setLanguage(Locale.US);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The engine may not exist if setupScreen never ran. stop and shutdown release it.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up navigation is handled like Back. The superclass result is still returned.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // Only the first result is checked, which corresponds to the read permission in the
            // request. An empty result array counts as denied and shows the dialog instead.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.requried_permission));
                builder.setMessage(getResources().getString(R.string.allow_permission_text));
                builder.setPositiveButton(getResources().getString(R.string.enable), new EnablePermissionListener(this));
                builder.setNegativeButton(getResources().getString(R.string.not_now), new NotNowPermissionListener(this));
                builder.create().show();
                return;
            }
            // This uses the same message branching as startCreation. Any exception it throws is
            // only printed.
            try {
                StorageUtils.createDirectory(StorageUtils.outputDirectory);
                if (selectedMessageIndex != 8) {
                    createRingtoneFile(nameInput.getText().toString() + messageSpinner.getSelectedItem().toString() + customMessageInput.getText().toString());
                } else if (customMessageInput.length() > 0) {
                    createRingtoneFile(nameInput.getText().toString() + customMessageInput.getText().toString());
                } else {
                    showMessage("Please Enter Custom Message");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setupScreen() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Initialisation finishes asynchronously; onInit sets the language once it succeeds.
        textToSpeech = new TextToSpeech(this, this);
        nameInput = findViewById(R.id.enter_name);
        customMessageInput = findViewById(R.id.custom_message);
        messageSpinner = findViewById(R.id.spinner);
        setupMessageSpinner();
        findViewById(R.id.createBtn).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.adsBanner)).addView(getBannerAdView());
        ((LinearLayout) findViewById(R.id.adsNative)).addView(getNativeAdView());
        showFullScreenAd();
        ScrollView scrollView = findViewById(R.id.scrollView);
        // Posting to the scroll view's queue delays the task until after the pending layout work.
        scrollView.post(new ScrollToEndTask(this, scrollView));
    }
}
