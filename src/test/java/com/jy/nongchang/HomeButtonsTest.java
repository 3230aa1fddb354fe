/*
 * Robolectric tests for the home screen's music button and its plain buttons, run on the
 * FarmTestBase farm. Three helpers turn side effects into values. buttonSounded reaches the
 * SoundPlay singleton's private pool by reflection and reads the shadow's play record. reported
 * gathers analytics keys from the "Report" log. music finds the MusicView by its content
 * description. Each helper clears what it read, so a test drains them before acting and only later
 * effects count.
 */
package com.jy.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;

import com.jy.game.FarmTestBase;
import com.jy.game.R;
import com.jy.game.utils.SoundPlay;
import com.jy.game.view.MusicView;
import com.jy.utils.cache.SpManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

/** The home screen's music button and its plain buttons (领金币, 每日福利, 邀请, 打卡, 福利红包). */
public class HomeButtonsTest extends FarmTestBase {

    /** Whether the button sound played since the last call; a first play waits for its sound to load. */
    private static boolean buttonSounded() throws ReflectiveOperationException {
        // soundPool is a private field of the SoundPlay singleton, so it is read by reflection to
        // reach its Robolectric shadow.
        java.lang.reflect.Field field = SoundPlay.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(SoundPlay.getInstance()));
        try {
            // Finishing the load lets a first play that waits on it go ahead; if the pool never
            // loaded the button sound, the shadow throws and nothing can have played.
            pool.notifyResourceLoaded(R.raw.button_music, true);
        } catch (IllegalArgumentException neverLoaded) {
            return false;
        }
        boolean played = pool.wasResourcePlayed(R.raw.button_music);
        // Clearing the record makes the next call see only plays after this one.
        pool.clearPlayed();
        return played;
    }

    /** The analytics events reported since the last call. */
    private static List<String> reported() {
        List<String> keys = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Report")) {
            // Keeps messages shaped "event <key>:…", and 6 skips the "event " prefix, so "event
            // ljbclick:{…}" yields "ljbclick".
            if (item.msg.startsWith("event ")) keys.add(item.msg.substring(6, item.msg.indexOf(':')));
        }
        // Resetting the log keeps events read here out of the next call.
        ShadowLog.reset();
        return keys;
    }

    private static MusicView music(MainActivity farm) {
        ArrayList<View> found = new ArrayList<>();
        farm.getWindow().getDecorView().findViewsWithText(found, "音乐", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The first view with that description is taken, and the call throws if the screen has
        // none.
        return (MusicView) found.get(0);
    }

    @Test
    public void musicTogglesAndIsRememberedOnTheNextStart() throws ReflectiveOperationException {
        // Every media source gets a 60,000 ms duration and no preparation delay, so the shadow
        // player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        MainActivity farm = openFarm();
        MusicView music = music(farm);
        assertTrue(music.getMediaPlayer().isPlaying());  // on at the first start

        music.performClick();
        assertFalse(music.getMediaPlayer().isPlaying());
        // The default is true, so reading false proves the off choice was written under
        // "playMusic".
        assertFalse(SpManager.getBoolean("playMusic", true));
        // Drains any sound played before the click that follows.
        buttonSounded();
        farm.findViewById(R.id.meirifuli).performClick();
        assertFalse(buttonSounded());  // sound effects are off with the music

        // A second start has to read the saved flag instead of the first-start default.
        MainActivity again = (MainActivity) launch();
        settle();
        MusicView music2 = music(again);
        assertNull(music2.getMediaPlayer());  // still off
        music2.performClick();
        assertTrue(music2.getMediaPlayer().isPlaying());
        // The default is false here, so true proves turning it back on was saved.
        assertTrue(SpManager.getBoolean("playMusic", false));
        again.findViewById(R.id.meirifuli).performClick();
        assertTrue(buttonSounded());

        MediaPlayer played = music2.getMediaPlayer();
        again.recreate();
        idle();
        // recreate destroys the old activity, and END is the shadow state after release, so the
        // old screen's player was freed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());  // the old screen's player is let go
    }

    @Test
    public void plainButtonsOnlyReportAndSound() throws ReflectiveOperationException {
        MainActivity farm = openFarm();
        // The three arrays are parallel by index: a button, the events it must report in order,
        // and whether it sounds. lingjinbi alone reports two events.
        int[] buttons = {R.id.lingjinbi, R.id.meirifuli, R.id.share, R.id.daka, R.id.shakehb};
        String[][] events = {{"ljbclick", "zhuyeclickjinbi"}, {"zhuyeclickfuli"}, {"zhuyeclickyaoqing"},
                {"zhuyeclickdaka"}, {"zhuyeclickfulihongbao"}};
        boolean[] sound = {false, true, true, true, false};
        // Drains earlier sounds and events and records the request count, so the loop and the
        // final check only see these taps.
        buttonSounded();
        reported();
        int sent = server.requests.size();
        for (int i = 0; i < buttons.length; i++) {
            farm.findViewById(buttons[i]).performClick();
            idle();
            assertEquals(List.of(events[i]), reported());
            assertEquals(sound[i], buttonSounded());
        }
        // After all five taps, no request reached the server and no activity was started.
        settle();
        assertEquals(sent, server.requests.size());
        assertNull(shadowOf(farm).getNextStartedActivity());
    }
}
