package com.drasator.ringtonemaker;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.drasator.ringtonemaker.activities.CreateCompleteActivity;
import com.drasator.ringtonemaker.activities.NameRingtoneActivity;
import com.drasator.ringtonemaker.activities.PlayerActivity;
import com.ringtone.common.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NameRingtoneTest {
    private NameRingtoneActivity activity;

    @Before
    public void setUp() {
        Fixtures.reset();
        activity = Robolectric.buildActivity(NameRingtoneActivity.class).setup().get();
    }

    private void create(String name, int message, String custom) {
        ((EditText) activity.findViewById(R.id.enter_name)).setText(name);
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(message);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.custom_message)).setText(custom);
        activity.findViewById(R.id.createBtn).performClick();
    }

    private ShadowTextToSpeech tts() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void namedRingtoneIsSpokenIntoAFileAndCompletionOpens() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        create("Ann", 0, "!");
        String message = activity.getResources().getStringArray(R.array.message_for_ringtone)[0];
        assertEquals("Ann" + message + "!", tts().getLastSynthesizeToFileText());
        File file = tts().getLastSynthesizeToFile();
        assertEquals(new File(StorageUtils.outputDirectory), file.getParentFile());
        assertTrue(file.getParentFile().isDirectory() && file.getName().matches("Ann \\d{4}-\\d\\d-\\d\\d \\d\\d\\.\\d\\d\\.\\d\\d\\.wav"));
        assertEquals(activity.getString(R.string.file_save), ShadowToast.getTextOfLatestToast());
        Intent complete = shadowOf(activity).getNextStartedActivity();
        assertEquals(file.getPath(), complete.getStringExtra("key_creation_file_path"));

        CreateCompleteActivity screen = Robolectric.buildActivity(CreateCompleteActivity.class, complete).setup().get();
        assertEquals(file.getName(), ((android.widget.TextView) screen.findViewById(R.id.screen_text)).getText().toString());
        screen.findViewById(R.id.screen_button).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(file.getPath(), play.getStringExtra("key_file_path"));

        create("Bob", 8, " hello");
        assertEquals("Bob hello", tts().getLastSynthesizeToFileText());
    }

    @Test
    public void emptyNameOrCustomMessageIsPrompted() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        create("", 0, "");
        assertEquals("Please Enter Your Name!", ShadowToast.getTextOfLatestToast());
        create("Ann", 8, "");
        assertEquals("Please Enter Custom Message", ShadowToast.getTextOfLatestToast());
        assertEquals(null, tts().getLastSynthesizeToFileText());
    }

    @Test
    public void storageIsAskedAndADenialShowsTheDialog() {
        create("Ann", 0, "");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        String[] permissions = request.requestedPermissions;
        activity.onRequestPermissionsResult(100, permissions, new int[]{-1, -1});
        assertEquals(activity.getString(R.string.allow_permission_text), Dialogs.message());
        Dialogs.click(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        activity.onRequestPermissionsResult(100, permissions, new int[]{0, 0});
        assertTrue(tts().getLastSynthesizeToFileText().startsWith("Ann"));
    }
}
