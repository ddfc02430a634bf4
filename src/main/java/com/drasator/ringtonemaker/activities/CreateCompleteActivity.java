/*
 * Confirms that a cut was saved: it shows the new file's name, sent as key_creation_file_name, and
 * offers a Play button. The button opens the player on the path sent as key_creation_file_path.
 */
package com.drasator.ringtonemaker.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import com.drasator.ringtonemaker.R;

public class CreateCompleteActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple;
    }

    @Override
    public void setupScreen() {
        setSupportActionBar(findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.screen_text)).setText(getIntent().getStringExtra("key_creation_file_name"));
        Button playButton = findViewById(R.id.screen_button);
        playButton.setText("Play");
        // The shared layout hides this button, so this screen has to show it.
        playButton.setVisibility(View.VISIBLE);
        playButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, PlayerActivity.class).putExtra("key_file_path", getIntent().getStringExtra("key_creation_file_path")));
    }
}
