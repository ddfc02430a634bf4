/*
 * Tests HistoryActivity's list of recordings: newest-first order, the count line, reloads after a
 * returned result or a local broadcast, multi-select share and delete, and setting a ringtone.
 * setUp writes three WAV files before each test. row() and setsRingtoneThroughSettings are
 * package-visible so PlayerTest reuses them on PlayerActivity.
 */
package com.drasator.ringtonemaker.activities;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasator.ringtonemaker.Fixtures;
import com.drasator.ringtonemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private final File[] files = new File[3];

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
        // actionMode is static on HistoryActivity, so it is cleared here; otherwise a mode left by
        // one test would carry into the next.
        HistoryActivity.actionMode = null;
        for (int i = 0; i < 3; i++) {
            // Files a, b and c get second arguments 1, 3 and 2 million. The list test expects the
            // order b, c, a, highest first. Their sample counts are 11025, 22050 and 33075.
            files[i] = Fixtures.wav((char) ('a' + i) + ".wav", new int[]{1, 3, 2}[i] * 1000000L, new short[11025 * (i + 1)]);
        }
    }

    /**
     * Idles first so pending adapter updates are laid out. findViewHolderForAdapterPosition gives
     * null for a position with no bound holder, which would throw here.
     */
    static View row(Activity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Builds "count-text name name ..." in adapter order, for one string comparison per state.
     */
    private static String shows(HistoryActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder names = new StringBuilder(((TextView) activity.findViewById(R.id.space_left)).getText());
        for (int i = 0; i < activity.adapter.getItemCount(); i++) {
            names.append(" ").append(((TextView) row(activity, i).findViewById(R.id.row_name)).getText());
        }
        return names.toString();
    }

    @Test
    public void listsNewestFirstWithCountAndReloads() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("3 recordings b.wav c.wav a.wav", shows(activity));
        // Row 1 is c.wav, files[2]; it must open the player for a result with request code 100 and
        // that file's path.
        row(activity, 1).performClick();
        ShadowActivity.IntentForResult player = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("100 " + files[2], player.requestCode + " " + player.intent.getStringExtra("key_file_path"));
        files[2].delete();
        // c.wav is deleted before the RESULT_OK (-1) return, so the reload must show only two
        // files.
        shadowOf(activity).receiveResult(player.intent, -1, new Intent());
        assertEquals("2 recordings b.wav a.wav", shows(activity));
        Fixtures.wav("d.wav", 4000000, new short[100]);
        // A new file d.wav (4,000,000, the newest) appears only after the "custom-event-name"
        // local broadcast is received.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("custom-event-name"));
        assertEquals("3 recordings d.wav b.wav a.wav", shows(activity));
        Fixtures.reset();
        assertEquals("0 recordings", shows(Robolectric.buildActivity(HistoryActivity.class).setup().get()));
    }

    @Test
    public void selectThenShareAndDelete() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The same selection runs once for share and once for delete. Row 0 is b.wav and row 2 is
        // a.wav, so both actions cover files[1] and files[0]. A long click starts the mode with
        // one item, a click adds the second, and each action must end the mode.
        for (int action : new int[]{R.id.action_share, R.id.action_delete}) {
            row(activity, 0).performLongClick();
            assertEquals("1 selected", HistoryActivity.actionMode.getTitle());
            row(activity, 2).performClick();
            assertEquals("2 selected", HistoryActivity.actionMode.getTitle());
            HistoryActivity.actionMode.getMenu().performIdentifierAction(action, 0);
            assertNull(HistoryActivity.actionMode);
        }
        // The share is wrapped in a chooser, so the ACTION_SEND_MULTIPLE intent is read from its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertFalse(files[0].exists() || files[1].exists());
        assertEquals("2 Item Deleted.", ShadowToast.getTextOfLatestToast());
        // With one file left, the count line uses the singular form.
        assertEquals("1 recording c.wav", shows(activity));
    }

    /**
     * Sets the WRITE_SETTINGS app op for this app, then reads the current default ringtone URI.
     */
    private static Uri ringtone(Activity activity, int writeSettings) {
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), writeSettings);
        return RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
    }

    /**
     * Without the right to write settings, the tap opens their screen and sets the ringtone on return.
     */
    static void setsRingtoneThroughSettings(BaseActivity activity, Runnable tap) {
        // The first tap runs before any app-op mode is set and must leave some ringtone in place.
        tap.run();
        Uri first = ringtone(activity, AppOpsManager.MODE_ERRORED);
        assertNotNull(first);
        // With the op errored, the tap must open the write-settings screen with request code 101
        // and not change the ringtone. It stays the same even once the op is allowed, until the
        // result comes back.
        tap.run();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS + " 101", settings.intent.getAction() + " " + settings.requestCode);
        assertEquals(first, ringtone(activity, AppOpsManager.MODE_ALLOWED));
        // The result code is 0 (RESULT_CANCELED) with no data, yet the ringtone must change on
        // return, so the return alone triggers setting it.
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        assertNotEquals(first, ringtone(activity, AppOpsManager.MODE_ALLOWED));
    }

    @Test
    public void ringtoneControlSetsTheRingtone() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        setsRingtoneThroughSettings(activity, () -> row(activity, 1).findViewById(R.id.row_ringtone).performClick());
    }
}
