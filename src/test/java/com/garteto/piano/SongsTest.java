/*
 * Robolectric tests for the song list PianoScoreActivity, its VIP gate and reward hint, and
 * MidiUtils parsing. The list parses its songs off the main thread, so openList polls the looper
 * until the adapter exists. Rows are built straight from the adapter with getView rather than from
 * laid-out children. Preferences seed per-song stars (starN), unlock flags (exercise_tracksN) and
 * hint state (isShowAd, sum) before the list opens. Each launched controller is recorded and
 * destroyed in @After, and the paid switch is reset there.
 */
package com.garteto.piano;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cysano.alipaycommon.base.AliPayCommonConfig;
import com.garteto.piano.Subscription.SubscriptionActivity;
import com.garteto.piano.entity.AutoPlayEntity;
import com.garteto.piano.entity.Piano.PianoKeyType;
import com.garteto.piano.utils.MidiUtils;
import com.garteto.piano.utils.SharedPreferencesUtils;
import com.garteto.piano.view.HintRewardDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongsTest {
    /**
     * The application context, used both for preferences and for reading assets.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Everything launched through launch() is kept here so tearDown can destroy it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.destroy();
        }
        AliPayCommonConfig.sharedCommonConfig.setProductValidForTest(false);
    }

    private <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c;
    }

    /** Opens the list and waits for the background parse to hand the adapter over. */
    private PianoScoreActivity openList() throws InterruptedException {
        PianoScoreActivity a = launch(PianoScoreActivity.class, null).get();
        ListView lv = a.findViewById(R.id.lvListView);
        // At most 200 rounds of a 10 ms real sleep plus a looper idle, about 2 seconds.
        for (int i = 0; i < 200 && lv.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(lv.getAdapter());
        return a;
    }

    private static View row(Activity a, int i) {
        ListView lv = a.findViewById(R.id.lvListView);
        // A null convertView makes the adapter build a fresh row, so it reflects current data,
        // such as the VIP mark after the product becomes valid.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static Intent next(Activity a, Class<?> expected) {
        // Asserts that the next started activity targets the expected class, then returns its
        // intent for the extras.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static Dialog hintAfterHalfSecond() {
        // 500 ms of looper time is when the hint dialog is expected, and it must be a
        // HintRewardDialog that is showing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof HintRewardDialog && d.isShowing());
        return d;
    }

    @Test
    public void listShowsEverySongInFileOrderWithStarsControlsAndVipMark() throws Exception {
        SharedPreferencesUtils.put(ctx, "star1", 2.5f);
        SharedPreferencesUtils.put(ctx, "exercise_tracks4", true);
        SharedPreferencesUtils.put(ctx, "exercise_tracks5", true);
        PianoScoreActivity a = openList();
        JSONArray songs = new JSONObject(MidiUtils.getJson("learn_song.json", ctx)).getJSONArray("learn_song");
        assertTrue(songs.length() >= 6);
        // Rows follow learn_song.json by index: one row per song, with the same names.
        assertEquals(songs.length(), ((ListView) a.findViewById(R.id.lvListView)).getAdapter().getCount());
        for (int i = 0; i < songs.length(); i++) {
            View r = row(a, i);
            assertEquals(songs.getJSONObject(i).getString("name"), text(r.findViewById(R.id.tv_name)));
            assertEquals("练习", text(r.findViewById(R.id.btn_practise)));
            assertEquals("演奏", text(r.findViewById(R.id.btn_play)));
            // Only row 1 carries the seeded 2.5 stars and only row 5 shows the VIP mark; every
            // song's midi must parse to at least one note.
            assertEquals(i == 1 ? 2.5f : 0f, ((RatingBar) r.findViewById(R.id.rb_star)).getRating(), 0.01f);
            assertEquals(i == 5 ? View.VISIBLE : View.GONE, r.findViewById(R.id.tv_vip).getVisibility());
            assertFalse(MidiUtils.getMidiParse(ctx, songs.getJSONObject(i).getString("midi")).isEmpty());
        }
    }

    @Test
    public void practiseOpensPractiseWithTheSongAndPlayOpensPlayAndClosesTheList() throws Exception {
        PianoScoreActivity a = openList();
        // Practise passes the row's song as the serializable sheet extra and leaves the list open;
        // play does the same for PlayActivity but finishes the list.
        row(a, 2).findViewById(R.id.btn_practise).performClick();
        assertEquals("两只老虎", ((LearnSongInfo) next(a, PractiseActivity.class).getSerializableExtra("sheet")).name);
        assertFalse(a.isFinishing());
        row(a, 0).findViewById(R.id.btn_play).performClick();
        assertEquals("twinkle.mid", ((LearnSongInfo) next(a, PlayActivity.class).getSerializableExtra("sheet")).midi);
        assertTrue(a.isFinishing());
    }

    @Test
    public void lockedSongAsksForVipAndOpensPracticeOnceVipIsValid() throws Exception {
        SharedPreferencesUtils.put(ctx, "exercise_tracks5", true);
        PianoScoreActivity list = openList();
        // Row 5 is locked, so practise opens the VIP dialog carrying position 5 instead.
        row(list, 5).findViewById(R.id.btn_practise).performClick();
        Intent vip = next(list, VipDialogActivity.class);
        assertEquals(5, vip.getIntExtra("currentPosition", -1));

        VipDialogActivity closed = launch(VipDialogActivity.class, vip).get();
        closed.findViewById(R.id.btn_close).performClick();
        assertTrue(closed.isFinishing());

        ActivityController<VipDialogActivity> c = launch(VipDialogActivity.class, vip);
        c.get().findViewById(R.id.btn_vip).performClick();
        next(c.get(), SubscriptionActivity.class);
        // While paused the dialog stays open. Once the product is valid, resuming finishes it,
        // unlocks row 5, and the list starts practice for that song.
        c.pause();
        assertFalse(c.get().isFinishing());
        AliPayCommonConfig.sharedCommonConfig.setProductValidForTest(true);
        c.resume();
        assertTrue(c.get().isFinishing());
        assertEquals(View.GONE, row(list, 5).findViewById(R.id.tv_vip).getVisibility());
        assertEquals("铃儿响叮当", ((LearnSongInfo) next(list, PractiseActivity.class).getSerializableExtra("sheet")).name);
    }

    @Test
    public void lotteryOpensTurnTableAndBackClosesTheList() throws Exception {
        PianoScoreActivity a = openList();
        a.findViewById(R.id.rl_zhuanpan).performClick();
        next(a, SudokuTurnTableActivity.class);
        a.findViewById(R.id.ivBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rewardHintOpensTheTitledWelfarePage() throws Exception {
        SharedPreferencesUtils.put(ctx, "isShowAd", true);
        // With sum at 2 the hint's label is the second one in the cycle tested below.
        SharedPreferencesUtils.put(ctx, "sum", 2);
        PianoScoreActivity a = openList();
        // Nothing shows at 400 ms; the dialog appears by 500 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(ShadowDialog.getLatestDialog());
        Dialog d = hintAfterHalfSecond();
        ViewGroup lottery = d.findViewById(R.id.rl_Lottery_new);
        assertEquals("打开看看", text(lottery.getChildAt(0)));
        // Tapping the lottery area closes the hint and opens the welfare page.
        lottery.performClick();
        assertFalse(d.isShowing());
        Intent web = next(a, BaseWebViewActivity.class);
        assertTrue(web.getStringExtra("webUrl").endsWith("&appType=app")); // no device id without the phone permission
        BaseWebViewActivity page = launch(BaseWebViewActivity.class, web).get();
        assertEquals("领取福利", text(page.findViewById(R.id.tv_title)));
        // The page titles itself from the extra and loads exactly the URL it was given.
        assertEquals(web.getStringExtra("webUrl"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void rewardHintCountsOneTwoThreeThenOneAndShowsOnlyWhenAsked() throws Exception {
        for (String label : new String[]{"马上抽奖", "打开看看", "戳我戳我", "马上抽奖"}) {
            // The flag is set again before every open. The fifth open, made without it, adds no
            // dialog, so four were shown in total.
            SharedPreferencesUtils.put(ctx, "isShowAd", true);
            openList();
            Dialog d = hintAfterHalfSecond();
            // The labels follow a three-step cycle, so the fourth open repeats the first label.
            assertEquals(label, text(((ViewGroup) d.findViewById(R.id.rl_Lottery_new)).getChildAt(0)));
            d.findViewById(R.id.iv_close).performClick();
            assertFalse(d.isShowing());
        }
        openList();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(4, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void missingOrUnreadableMidiGivesNoNotesAndPractiseSaysLoadingFailed() {
        // Both a missing asset and an asset that is not MIDI give an empty note list.
        assertTrue(MidiUtils.getMidiParse(ctx, "nope.mid").isEmpty());
        assertTrue(MidiUtils.getMidiParse(ctx, "learn_song.json").isEmpty());
        LearnSongInfo song = new LearnSongInfo();
        song.name = "没有的曲子";
        song.midi = "nope.mid";
        // Practising a song whose midi yields no notes shows the loading-failure toast.
        launch(PractiseActivity.class, new Intent(ctx, PractiseActivity.class).putExtra("sheet", song));
        assertEquals(ctx.getString(R.string.jiazaishibai), ShadowToast.getTextOfLatestToast());
    }

    private static void assertNote(AutoPlayEntity n, PianoKeyType type, int group, int position, long breakMs) {
        // The last value is the gap in milliseconds before this note.
        assertEquals(type, n.getType());
        assertEquals(group, n.getGroup());
        assertEquals(position, n.getPosition());
        assertEquals(breakMs, n.getCurrentBreakTime());
    }

    @Test
    public void midiTimingComesFromDeltaTimesDivisionAndTempo() {
        // format 0, 480 ticks a quarter, no tempo event (so 500000 µs a quarter), in D major
        List<AutoPlayEntity> t = MidiUtils.getMidiParse(ctx, "twinkle.mid");
        // For example, a 480-tick gap at 480 ticks and 500000 µs per quarter is 500 ms, and 960
        // ticks is 1000 ms.
        assertEquals(14, t.size());
        assertNote(t.get(0), PianoKeyType.WHITE, 4, 1, 0);
        assertNote(t.get(2), PianoKeyType.WHITE, 4, 5, 500);
        assertNote(t.get(7), PianoKeyType.WHITE, 4, 4, 1000);
        assertNote(t.get(9), PianoKeyType.BLACK, 4, 2, 500);
        // format 1: tempo track 600000 µs, 750000 from beat 12; 96 ticks a quarter; note-offs as velocity 0
        List<AutoPlayEntity> o = MidiUtils.getMidiParse(ctx, "ode_to_joy.mid");
        assertEquals(15, o.size());
        // At 96 ticks per quarter, a quarter lasts 600 ms at 600000 µs. At 750000 µs, 144 ticks is
        // 1125 ms and 48 ticks is 375 ms.
        assertNote(o.get(1), PianoKeyType.WHITE, 4, 2, 600);
        assertNote(o.get(12), PianoKeyType.WHITE, 4, 2, 600);
        assertNote(o.get(13), PianoKeyType.WHITE, 4, 1, 1125);
        assertNote(o.get(14), PianoKeyType.WHITE, 4, 1, 375);
    }
}
