/*
 * Exercises the PianoView keyboard and the three screens that use it, MainActivity, PlayActivity
 * and PractiseActivity, under Robolectric on a landscape 800x480dp screen. Each screen loads its
 * sounds in the background behind a dialog, so tests wait for that dialog to close before touching
 * keys. Key presses are faked as touch events at the centre of a key's first area, shifted by the
 * view's scroll. Sounds are checked on the shadow of PianoView's static SoundPool. Song screens
 * receive a LearnSongInfo with a midi name in the sheet extra, and their falling note views in
 * rlDropArea are followed by idling the looper in 10 ms steps.
 */
package com.garteto.piano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.garteto.piano.entity.*;
import com.garteto.piano.listener.*;
import com.garteto.piano.utils.MidiUtils;
import com.garteto.piano.view.PianoView;

import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class PianoTest {

    /** Records what a PianoView reports; auto-play calls go on to the screen. */
    static class Spy implements OnPianoListener, OnGetWhiteBlackKey, OnPianoItemListener, OnPianoAutoPlayListener, OnAutoScrollListener {
        /**
         * Keeps each callback as a string in call order. keys() attaches the spy for key, init and
         * item callbacks, and its setWidthScale(1) makes the view report keys and init again, so
         * those two are always first.
         */
        final List<String> got = new ArrayList<>();
        ArrayList<PianoKey[]> white, black;
        /**
         * Auto-play callbacks are passed on to screen so the screen keeps reacting while the test
         * records them. It must be set before auto-play begins.
         */
        OnPianoAutoPlayListener screen;

        static Spy keys(PianoView pv) {
            Spy spy = new Spy();
            pv.setPianoListener(spy);
            pv.setOnGetWhiteBlackKey(spy);
            pv.setOnPianoItemListener(spy);
            pv.setWidthScale(1);
            return spy;
        }

        public void onPianoInitFinish() { got.add("init"); }
        public void onPianoClick(Piano.PianoKeyType t, Piano.PianoVoice v, int g, int p, ImageView i) { got.add(t + "," + v + "," + g + "," + p); }
        public void getWhiteBlackKey(ArrayList<PianoKey[]> w, ArrayList<PianoKey[]> b) { white = w; black = b; got.add("keys"); }
        public void onPianoItemClick(PianoKey k) { got.add("item" + k.getNote()); }
        public void onPianoAutoPlayStart() { got.add("start"); screen.onPianoAutoPlayStart(); }
        public void onPianoAutoPlayEnd() { got.add("end"); screen.onPianoAutoPlayEnd(); }
        public void onPianoAutoPlayAgain() { got.add("again"); screen.onPianoAutoPlayAgain(); }
        public void autoScrollListener(int progress) { got.add("scroll"); }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the background loading of the sounds end and its dialog close. */
    private static void waitLoaded() throws InterruptedException {
        // Up to 500 rounds of a real 10 ms sleep plus a looper idle give the loader about five
        // seconds. A dialog must already have been shown, and the assert fails if it is still
        // open.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Idles in small steps until done (frames move the clock on, so a long idleFor overshoots). */
    private static void idleUntil(BooleanSupplier done) {
        // 3000 steps of 10 ms cap the wait at 30 s of looper time before the final assert fails.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static ShadowSoundPool pool() {
        // sPool is PianoView's private static field, read by reflection. Being static, it is
        // shared by every keyboard in the process, including the second one.
        return shadowOf((SoundPool) ReflectionHelpers.getStaticField(PianoView.class, "sPool"));
    }

    private static int sound(PianoKey key) {
        // Maps a key's sound name to its raw resource id. getIdentifier gives 0 if no raw resource
        // has that name.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(key.getSoundName(), "raw", "com.garteto.piano");
    }

    private static void touch(PianoView pv, int action, PianoKey key) {
        Rect r = key.getAreaOfKey()[0];
        // Key areas are in piano coordinates, so the scroll offset is subtracted. The point must
        // fall inside the view, or the touch would miss the key.
        float x = r.centerX() - pv.getScrollX();
        assertTrue(x > 0 && x < pv.getWidth());
        pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, r.centerY(), 0));
    }

    private static void tap(PianoView pv, PianoKey key) {
        touch(pv, MotionEvent.ACTION_DOWN, key);
        touch(pv, MotionEvent.ACTION_UP, key);
    }

    private static MainActivity main() throws InterruptedException {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitLoaded();
        return a;
    }

    private static <T extends Activity> ActivityController<T> song(Class<T> screen, String midi) throws InterruptedException {
        LearnSongInfo song = new LearnSongInfo();
        song.midi = midi;
        ActivityController<T> c = Robolectric.buildActivity(screen, new Intent().putExtra("sheet", song)).setup();
        waitLoaded();
        return c;
    }

    @Test
    public void mainLoadsSoundsOnceWithOneDialogThatCloses() throws Exception {
        PianoView pv = main().findViewById(R.id.pv);
        // Exactly one shown dialog means the sounds were loaded once. A piano wider than its view
        // is what lets the seek bar scroll it.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(pv.getPianoWidth() > pv.getLayoutWidth() && pv.getLayoutWidth() > 0);
    }

    @Test
    public void blackKeyTouchPlaysItsToneShowsPressedAndTellsListeners() throws Exception {
        MainActivity a = main();
        PianoView pv = a.findViewById(R.id.pv);
        Spy spy = Spy.keys(pv);
        ((SeekBar) a.findViewById(R.id.sb)).setProgress(50);
        // Black group 4, first key: the view reports it as BLACK, DO, group 4, position 0, and the
        // item callback gives note 61. Progress 50 scrolls the piano so the touch lands inside the
        // view, which touch() asserts.
        PianoKey cs4 = spy.black.get(4)[0];
        touch(pv, MotionEvent.ACTION_DOWN, cs4);
        assertTrue(cs4.isPressed());
        assertTrue(pool().wasResourcePlayed(R.raw.cs4));
        assertFalse(pool().wasResourcePlayed(R.raw.c4) || pool().wasResourcePlayed(R.raw.d4));
        // One touch down must produce exactly one click and one item callback after the keys and
        // init from setup.
        assertEquals(List.of("keys", "init", "BLACK,DO,4,0", "item61"), spy.got);
        touch(pv, MotionEvent.ACTION_UP, cs4);
        assertFalse(cs4.isPressed());
    }

    @Test
    public void eachSeekBarScrollsItsOwnPiano() throws Exception {
        MainActivity a = main();
        a.findViewById(R.id.double_iv).performClick();
        idle(100);
        PianoView pv = a.findViewById(R.id.pv), second = a.findViewById(R.id.pv_socend);
        ((SeekBar) a.findViewById(R.id.sb)).setProgress(100);
        // At progress 100 the scroll is the piano width minus the layout width, the furthest it
        // can go. The second piano stays at 0 because each seek bar drives only its own view.
        assertEquals(pv.getPianoWidth() - pv.getLayoutWidth(), pv.getScrollX());
        assertEquals(0, second.getScrollX());
        ((SeekBar) a.findViewById(R.id.sb_socend)).setProgress(100);
        assertEquals(second.getPianoWidth() - second.getLayoutWidth(), second.getScrollX());
        ((SeekBar) a.findViewById(R.id.sb)).setProgress(0);
        assertEquals(0, pv.getScrollX());
    }

    @Test
    public void doubleShowsASecondPianoThatPlaysAndHidesIt() throws Exception {
        MainActivity a = main();
        View row = a.findViewById(R.id.ll_double);
        assertEquals(View.GONE, row.getVisibility());
        a.findViewById(R.id.double_iv).performClick();
        idle(100);
        assertEquals(View.VISIBLE, row.getVisibility());
        PianoView second = a.findViewById(R.id.pv_socend);
        assertTrue(second.getHeight() > 0);
        // White group 1, index 2 is expected to play the e1 sound on the shared pool.
        tap(second, Spy.keys(second).white.get(1)[2]);
        assertTrue(pool().wasResourcePlayed(R.raw.e1));
        Thread.sleep(1100);
        a.findViewById(R.id.double_iv).performClick();
        assertEquals(View.GONE, row.getVisibility());
    }

    @Test
    public void widthScaleChangesWidthAndReportsKeysInGroups() throws Exception {
        PianoView pv = main().findViewById(R.id.pv);
        Spy spy = Spy.keys(pv);
        int width = pv.getPianoWidth();
        spy.got.clear();
        pv.setWidthScale(0.5f);
        // Half scale halves the width, rounded down by integer division, and reports keys and init
        // once.
        assertEquals(width / 2, pv.getPianoWidth());
        assertEquals(List.of("keys", "init"), spy.got);
        // 52 white and 36 black keys make 88. The last white group, index 8, ends exactly at the
        // piano's right edge, and the first black key of group 1 is centred on the left edge of
        // white key 1 in that group.
        assertEquals(52, spy.white.stream().mapToInt(k -> k.length).sum());
        assertEquals(36, spy.black.stream().mapToInt(k -> k.length).sum());
        assertEquals(pv.getPianoWidth(), spy.white.get(8)[0].getAreaOfKey()[0].right);
        assertEquals(spy.white.get(1)[1].getAreaOfKey()[0].left, spy.black.get(1)[0].getAreaOfKey()[0].centerX());
    }

    @Test
    public void playDropsNotesPlaysThemInTimeBurstsThemAndRepeats() throws Exception {
        PlayActivity a = song(PlayActivity.class, "twinkle.mid").get();
        PianoView pv = a.findViewById(R.id.pv);
        Spy spy = new Spy();
        spy.screen = a;
        pv.setAutoPlayListener(spy);
        pv.setAutoScrollListener(spy);
        ViewGroup area = a.findViewById(R.id.rlDropArea);
        // Notes start falling only after a delay, so the loop waits for the first drop view. After
        // that there is one view per parsed note, and each starts at its key's left edge.
        idleUntil(() -> area.getChildCount() > 0);
        int notes = MidiUtils.getMidiParse(a, "twinkle.mid").size();
        assertEquals(notes, area.getChildCount());
        ImageView first = (ImageView) area.getChildAt(0);
        PianoKey key = (PianoKey) first.getTag();
        assertEquals(key.getAreaOfKey()[0].left, first.getX(), 0.5);
        ((SeekBar) a.findViewById(R.id.sb)).setProgress(0);
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        int views = decor.getChildCount();
        ShadowChoreographer.setPaused(true); // else the burst's animations run the clock on
        // When the first note's sound plays, its dot must turn into an animation and an extra view
        // must be added to the decor for the burst.
        idleUntil(() -> pool().wasResourcePlayed(sound(key)));
        assertTrue(first.getDrawable() instanceof AnimationDrawable);
        assertTrue(decor.getChildCount() > views);
        assertTrue(pv.getScrollX() > 0);
        // Waits for a repeat. By then every note's sound must have played, and the distinct
        // callbacks must come in the order start, scroll, end, again.
        idleUntil(() -> spy.got.contains("again"));
        for (int i = 0; i < area.getChildCount(); i++) {
            assertTrue(pool().wasResourcePlayed(sound((PianoKey) area.getChildAt(i).getTag())));
        }
        assertEquals(List.of("start", "scroll", "end", "again"), spy.got.stream().distinct().toList());
        // After the repeat, the drop views are replaced by a fresh set of the same size.
        idleUntil(() -> area.getChildAt(0) != first);
        assertEquals(notes, area.getChildCount());
    }

    /** Taps the first dot's key before it reaches the line (no score), then at the line (a hit). */
    private static float hitFirstDotAtTheLine(PractiseActivity a) {
        ViewGroup area = a.findViewById(R.id.rlDropArea);
        idleUntil(() -> area.getChildCount() > 0);
        PianoView pv = a.findViewById(R.id.pv);
        ImageView dot = (ImageView) area.getChildAt(0);
        PianoKey key = (PianoKey) dot.getTag();
        // -1 as the default tells an unset score apart from a score of 0.
        float before = a.getSharedPreferences("score", 0).getFloat("score", -1);
        tap(pv, key);
        // A tap before the dot reaches the line changes neither the score nor the dot.
        assertEquals(before, a.getSharedPreferences("score", 0).getFloat("score", -1), 0);
        assertFalse(dot.getDrawable() instanceof AnimationDrawable);
        int line = a.findViewById(R.id.line).getTop();
        // For this helper, a dot within 20 pixels of the line's top counts as being at the line.
        idleUntil(() -> Math.abs(dot.getY() - line) < 20);
        tap(pv, key);
        assertTrue(dot.getDrawable() instanceof AnimationDrawable);
        return a.getSharedPreferences("score", 0).getFloat("score", -1);
    }

    @Test
    public void practiseScoresAPressAtTheLineAndRunsAgainUntilClosed() throws Exception {
        ActivityController<PractiseActivity> c = song(PractiseActivity.class, "twinkle.mid");
        PractiseActivity a = c.get();
        // One hit at the line scores exactly 1, and the start of the run has been toasted with the
        // callback's name.
        assertEquals(1, hitFirstDotAtTheLine(a), 0);
        assertEquals("onPianoAutoPlayStart", ShadowToast.getTextOfLatestToast());
        ViewGroup area = a.findViewById(R.id.rlDropArea);
        View first = area.getChildAt(0), last = area.getChildAt(area.getChildCount() - 1);
        c.pause().stop().restart().start().resume(); // a short leave keeps the run and its score
        // 2.1 s of looper time after coming back must not restart the run: the same first dot is
        // still there and the score is kept.
        idle(2100);
        assertSame(first, area.getChildAt(0));
        assertEquals(1, a.getSharedPreferences("score", 0).getFloat("score", -1), 0);
        idleUntil(() -> "onPianoAutoPlayEnd".equals(ShadowToast.getTextOfLatestToast()));
        // The end toast comes only after the last dot has passed the line. The restart takes
        // longer than another 1.9 s, so the old first dot is still present.
        assertTrue(last.getY() > a.findViewById(R.id.line).getTop());
        idle(1900);
        assertSame(first, area.getChildAt(0));
        idleUntil(() -> area.getChildAt(0) != first);
        assertEquals("onPianoAutoPlayStart", ShadowToast.getTextOfLatestToast());
        // A new run resets the score to 0, and one hit scores 1 again.
        assertEquals(0, a.getSharedPreferences("score", 0).getFloat("score", -1), 0);
        assertEquals(1, hitFirstDotAtTheLine(a), 0);
        a.finish();
        c.pause().stop().destroy();
        ShadowToast.reset();
        View dot = area.getChildAt(0);
        // A full minute after destroy must bring no toast and keep the old dot, so no further run
        // starts once the screen is gone.
        idle(60000);
        assertEquals(0, ShadowToast.shownToastCount());
        assertSame(dot, area.getChildAt(0));
    }

    @Test
    public void bothScreensZoomScrollWithDropsGoBackAndStop() throws Exception {
        for (Class<? extends Activity> screen : List.of(PlayActivity.class, PractiseActivity.class)) {
            var c = song(screen, "twinkle.mid");
            Activity a = c.get();
            PianoView pv = a.findViewById(R.id.pv);
            ViewGroup area = a.findViewById(R.id.rlDropArea);
            idleUntil(() -> area.getChildCount() > 0);
            int full = pv.getPianoWidth();
            // Bigger at full scale leaves the width unchanged, so full is the largest width. One
            // smaller step gives 57/60 of full.
            a.findViewById(R.id.iv_bigger).performClick();
            assertEquals(full, pv.getPianoWidth());
            a.findViewById(R.id.iv_smaller).performClick();
            assertEquals(full * 57 / 60, pv.getPianoWidth());
            View dot = area.getChildAt(0);
            // After zooming, the dot is placed again at its key's new left edge.
            assertEquals(((PianoKey) dot.getTag()).getAreaOfKey()[0].left, dot.getX(), 0.5);
            for (int i = 0; i < 20; i++) {
                a.findViewById(R.id.iv_smaller).performClick();
            }
            // Twenty more smaller steps must stop at no less than half of full, and the width must
            // still be below 56/60 of it.
            assertTrue(pv.getPianoWidth() >= full / 2 && pv.getPianoWidth() < full * 56 / 60);
            ((SeekBar) a.findViewById(R.id.sb)).setProgress(100);
            assertEquals(pv.getPianoWidth() - pv.getLayoutWidth(), pv.getScrollX());
            // The drop area scrolls together with the piano, so the dots stay above their keys.
            assertEquals(pv.getScrollX(), area.getScrollX());
            a.findViewById(R.id.iv_back).performClick();
            assertTrue(a.isFinishing());
            c.pause().stop().destroy();
            pool().clearPlayed();
            float y = dot.getY();
            // After back and destroy, 20 s of looper time must neither move the dot nor play its
            // sound.
            idle(20000);
            assertEquals(y, dot.getY(), 0);
            assertFalse(pool().wasResourcePlayed(sound((PianoKey) dot.getTag())));
        }
    }

    @Test
    public void playLeftBeforeItStartsDropsAndPlaysNothing() throws Exception {
        ActivityController<PlayActivity> c = song(PlayActivity.class, "twinkle.mid");
        c.get().finish();
        c.pause().stop().destroy();
        pool().clearPlayed();
        // Leaving before the first drop must cancel the pending start: no dot is added and the C4
        // sound is never played.
        idle(5000);
        assertEquals(0, ((ViewGroup) c.get().findViewById(R.id.rlDropArea)).getChildCount());
        assertFalse(pool().wasResourcePlayed(R.raw.c4));
    }

    @Test
    public void songWithoutNotesToastsAndDropsNothing() throws Exception {
        for (Class<? extends Activity> screen : List.of(PlayActivity.class, PractiseActivity.class)) {
            Activity a = song(screen, "missing.mid").get();
            // A midi name that yields no notes shows the load-failure string, and no dots appear
            // within 3 s.
            assertEquals(a.getString(R.string.jiazaishibai), ShadowToast.getTextOfLatestToast());
            idle(3000);
            assertEquals(0, ((ViewGroup) a.findViewById(R.id.rlDropArea)).getChildCount());
        }
    }
}
