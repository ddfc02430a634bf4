package com.drasator.ringtonemaker.activities;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.media.RingtoneManager;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private File a;
    private File b;
    private File c;

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
        HistoryActivity.actionMode = null;
        a = Fixtures.wav("a.wav", 1000000, new short[22050]);
        b = Fixtures.wav("b.wav", 3000000, new short[44100]);
        c = Fixtures.wav("c.wav", 2000000, new short[11025]);
    }

    static View row(Activity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String name(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.row_name)).getText().toString();
    }

    private static String count(HistoryActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.space_left)).getText().toString();
    }

    @Test
    public void listsNewestFirstWithCountAndReloads() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("3 recordings", count(activity));
        assertEquals("b.wav", name(activity, 0));
        assertEquals("c.wav", name(activity, 1));
        assertEquals("a.wav", name(activity, 2));

        row(activity, 1).performClick();
        ShadowActivity.IntentForResult player = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, player.requestCode);
        assertEquals(c.getAbsolutePath(), player.intent.getStringExtra("key_file_path"));
        c.delete();
        shadowOf(activity).receiveResult(player.intent, -1, new Intent());
        assertEquals("2 recordings", count(activity));

        Fixtures.wav("d.wav", 4000000, new short[100]);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("custom-event-name"));
        assertEquals("3 recordings", count(activity));
        Fixtures.reset();
        assertEquals("0 recordings", count(Robolectric.buildActivity(HistoryActivity.class).setup().get()));
    }

    @Test
    public void selectThenShareAndDelete() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        for (int action : new int[]{R.id.action_share, R.id.action_delete}) {
            row(activity, 0).performLongClick();
            assertEquals("1 selected", HistoryActivity.actionMode.getTitle());
            row(activity, 2).performClick();
            assertEquals("2 selected", HistoryActivity.actionMode.getTitle());
            HistoryActivity.actionMode.getMenu().performIdentifierAction(action, 0);
            assertNull(HistoryActivity.actionMode);
        }
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertFalse(a.exists() || b.exists());
        assertEquals("2 Item Deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("1 recording", count(activity));
    }

    @Test
    public void ringtoneControlSetsTheRingtoneThroughTheSettingsScreenWhenNeeded() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        row(activity, 0).findViewById(R.id.row_ringtone).performClick();
        assertEquals(activity.fileUri, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        row(activity, 1).findViewById(R.id.row_ringtone).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
        assertEquals(101, settings.requestCode);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        assertEquals(activity.fileUri, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }
}
