/*
 * Robolectric tests of the naming screen, which speaks a greeting built from a name and a chosen
 * message into a file in the output folder. The create helper fills in the form and taps create.
 * It returns the last text-to-speech instance so tests can read what was synthesized and where.
 * Each test starts from an emptied output folder. Storage permission is granted up front, except
 * in the test that checks the request.
 */
package com.drasator.ringtonemaker;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasator.ringtonemaker.activities.CreateCompleteActivity;
import com.drasator.ringtonemaker.activities.NameRingtoneActivity;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NameRingtoneTest {
    private NameRingtoneActivity activity;

    @Before
    public void setUp() {
        // Empties the output folder so files from earlier tests do not count.
        Fixtures.reset();
        activity = Robolectric.buildActivity(NameRingtoneActivity.class).setup().get();
    }

    private ShadowTextToSpeech create(String name, int message, String custom) {
        ((EditText) activity.findViewById(R.id.enter_name)).setText(name);
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(message);
        // Lets the spinner's selection take effect before the custom message is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.custom_message)).setText(custom);
        activity.findViewById(R.id.createBtn).performClick();
        // Returns the shadow of the newest text-to-speech instance, where synthesis calls are
        // recorded.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void namedRingtoneIsSpokenIntoAFileAndCompletionOpens() {
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        ShadowTextToSpeech tts = create("Ann", 0, "!");
        // Message 0 joins the name, that array entry and the custom text.
        assertEquals("Ann" + activity.getResources().getStringArray(R.array.message_for_ringtone)[0] + "!", tts.getLastSynthesizeToFileText());
        File file = tts.getLastSynthesizeToFile();
        // The file lands in the output folder, and its name starts with the name and a space.
        assertTrue(file.getParentFile().isDirectory() && file.getPath().startsWith(StorageUtils.outputDirectory + "Ann "));
        assertEquals(activity.getString(R.string.file_save), ShadowToast.getTextOfLatestToast());
        Intent complete = shadowOf(activity).getNextStartedActivity();
        assertEquals(file.getPath(), complete.getStringExtra("key_creation_file_path"));

        CreateCompleteActivity screen = Robolectric.buildActivity(CreateCompleteActivity.class, complete).setup().get();
        assertEquals(file.getName(), ((TextView) screen.findViewById(R.id.screen_text)).getText().toString());
        screen.findViewById(R.id.screen_button).performClick();
        // The completion screen's button passes the same path on under key_file_path.
        assertEquals(file.getPath(), shadowOf(screen).getNextStartedActivity().getStringExtra("key_file_path"));

        // Message 8 puts the custom text alone after the name.
        assertEquals("Bob hello", create("Bob", 8, " hello").getLastSynthesizeToFileText());
    }

    @Test
    public void emptyNameOrCustomMessageIsPrompted() {
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        create("", 0, "");
        assertEquals("Please Enter Your Name!", ShadowToast.getTextOfLatestToast());
        // With message 8 and no custom text, nothing is synthesized.
        assertNull(create("Ann", 8, "").getLastSynthesizeToFileText());
        assertEquals("Please Enter Custom Message", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageIsAskedAndADenialShowsTheDialog() {
        create("Ann", 0, "");
        // Without a grant, create asks for storage with code 100. Refusing and choosing the
        // positive button asks again.
        ShadowActivity.PermissionsRequest request = Fixtures.refuse(activity, 100, DialogInterface.BUTTON_POSITIVE);
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        // Granting both permissions (0 is PERMISSION_GRANTED) lets the pending create go on to
        // synthesis.
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{0, 0});
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSynthesizeToFileText().startsWith("Ann"));
    }
}
