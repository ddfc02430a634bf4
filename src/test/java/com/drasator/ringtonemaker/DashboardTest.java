package com.drasator.ringtonemaker;

import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;

import com.drasator.ringtonemaker.activities.FlashOnCallActivity;
import com.drasator.ringtonemaker.activities.GallerySongActivity;
import com.drasator.ringtonemaker.activities.HistoryActivity;
import com.drasator.ringtonemaker.activities.MainActivity;
import com.drasator.ringtonemaker.activities.NameRingtoneActivity;
import com.drasator.ringtonemaker.activities.RecordingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private static String clickOpens(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void cardsAndButtonsOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        shadow.getNextStartedActivity();
        assertEquals(RecordingActivity.class.getName(), clickOpens(activity, R.id.cv2));
        assertEquals(GallerySongActivity.class.getName(), clickOpens(activity, R.id.cv3));
        assertEquals(HistoryActivity.class.getName(), clickOpens(activity, R.id.btn_creation));
        assertEquals(FlashOnCallActivity.class.getName(), clickOpens(activity, R.id.btn_flash));

        activity.findViewById(R.id.cv1).performClick();
        ShadowActivity.IntentForResult check = shadow.getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        shadow.receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertEquals(NameRingtoneActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.cv1).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadow.getNextStartedActivity().getAction());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialogs.click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedStorageShowsThePermissionDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{-1, -1});
        assertEquals(activity.getString(R.string.allow_permission_text), Dialogs.message());
        Dialogs.click(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(request, shadow.getLastRequestedPermission());
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{-1, -1});
        Dialogs.click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!Dialogs.latest().isShowing());
        assertNotNull(activity.findViewById(R.id.adsBanner));
    }
}
