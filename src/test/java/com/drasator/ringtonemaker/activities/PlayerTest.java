/*
 * Tests PlayerActivity opened on b.wav among three recordings: play and pause, next and previous
 * with wraparound, a tap on the list, seeking, stopping at the end, deleting through a dialog, and
 * the ringtone and cut controls. open() rebuilds the three files before every test. It reads the
 * activity's fields (seekBar, mediaPlayer, recordings) directly, and reuses HistoryTest's row()
 * and ringtone helpers.
 */
package com.drasator.ringtonemaker.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import com.drasator.ringtonemaker.Fixtures;
import com.drasator.ringtonemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The file the player is opened on, kept to check deletion and the paths passed on.
     */
    private File second;

    private PlayerActivity open() throws Exception {
        Fixtures.reset();
        // Second arguments 1, 2 and 3 million give the list order c, b, a. b.wav's 44100 samples
        // are treated by the checks as 2 s, an end time of 00:02.
        Fixtures.wav("a.wav", 1000000, new short[22050]);
        second = Fixtures.wav("b.wav", 2000000, new short[44100]);
        Fixtures.wav("c.wav", 3000000, new short[66150]);
        return Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("key_file_path", second.getPath())).setup().get();
    }

    /**
     * Toolbar title, whether the player is playing, and whether the play button is selected,
     * joined into one string.
     */
    private static String playing(PlayerActivity player) {
        return ((Toolbar) player.findViewById(R.id.toolbar)).getTitle() + " " + player.isPlaying() + " " + player.findViewById(R.id.recording_player_play).isSelected();
    }

    @Test
    public void playsTheGivenFileAndMovesThroughTheList() throws Exception {
        PlayerActivity player = open();
        assertEquals("b.wav true true", playing(player));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // One second into the 2 s file, progress / 10 == 5 accepts any progress from 50 to 59, so
        // the bar runs 0 to 100 over the track.
        assertEquals("00:01 00:02 5", player.startTimeText.getText() + " " + player.endTimeText.getText() + " " + player.seekBar.getProgress() / 10);
        player.findViewById(R.id.recording_player_play).performClick();
        assertEquals("b.wav false false", playing(player));
        player.findViewById(R.id.recording_player_play).performClick();
        assertEquals("b.wav true true", playing(player));

        // In list order c, b, a, next from b goes to a, next from a wraps to c, and previous from
        // c wraps back to a.
        String[] expected = {"a.wav", "c.wav", "a.wav"};
        int[] controls = {R.id.recording_next, R.id.recording_next, R.id.recording_previous};
        for (int i = 0; i < controls.length; i++) {
            player.findViewById(controls[i]).performClick();
            assertEquals(expected[i] + " true true", playing(player));
        }
        HistoryTest.row(player, 1).performClick();
        assertEquals("b.wav true true", playing(player));
        // setProgress does not call the listener, so onStopTrackingTouch is called by hand. 25 of
        // 100 on a 2 s track is 500 ms, hence a position of 500 to 999 divided by 500 gives 1.
        player.seekBar.setProgress(25);
        player.onStopTrackingTouch(player.seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, player.mediaPlayer.getCurrentPosition() / 500);
        // Two more seconds passes the end; b.wav must stop rather than move on to the next file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("b.wav false false", playing(player));
    }

    @Test
    public void deleteThroughTheConfirmDialog() throws Exception {
        PlayerActivity player = open();
        shadowOf(player).clickMenuItem(R.id.action_delete);
        Fixtures.click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(second.exists());
        // After b.wav is deleted, two recordings remain and playback moves to a.wav.
        assertEquals(2, player.recordings.size());
        assertEquals("a.wav true true", playing(player));
        player.onBackPressed();
        // Back must return RESULT_OK (-1) with b.wav's path in deletedList.
        assertEquals(-1, shadowOf(player).getResultCode());
        assertEquals(second.getPath(), shadowOf(player).getResultIntent().getStringArrayListExtra("deletedList").get(0));
        // The same intent still names the deleted b.wav; a new player opened with it must play
        // c.wav instead.
        assertEquals("c.wav true true", playing(Robolectric.buildActivity(PlayerActivity.class, player.getIntent()).setup().get()));
    }

    @Test
    public void ringtoneAndCutControlsActOnThePlayingFile() throws Exception {
        PlayerActivity player = open();
        // Same write-settings flow as the history rows, driven by the player's ringtone control.
        HistoryTest.setsRingtoneThroughSettings(player, () -> player.findViewById(R.id.recording_ringtone).performClick());
        player.findViewById(R.id.recording_cut).performClick();
        Intent cut = shadowOf(player).getNextStartedActivity();
        // Cut must open the editor on the file that was playing.
        assertEquals(RingEditActivity.class.getName() + " " + second.getPath(), cut.getComponent().getClassName() + " " + cut.getStringExtra("key_file_path"));
    }
}
