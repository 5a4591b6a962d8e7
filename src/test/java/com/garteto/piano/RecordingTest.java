/*
 * Robolectric tests for the recording flow. MainActivity's record button starts and stops a
 * recording, pulsing the button and then offering a rename dialog. RecordingListActivity lists the
 * recordings folder newest first, with play, rename and delete actions on each row. FileUtils
 * holds the file rules behind these actions. Every test starts from an emptied MainActivity.PATH
 * folder, and the `file` helper plants empty files with chosen modified times that
 * ShadowMediaPlayer treats as 2000 ms clips. The click helpers run the main looper after each tap
 * so that posted work lands before the assertions. waitUntil also polls for work that finishes off
 * the main thread, such as the folder scan that sets the list adapter.
 */
package com.garteto.piano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.*;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import com.garteto.piano.utils.FileUtils;

import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * The order matters because the permission answer below pairs names with results by index, so
     * {0, -1, -1} grants RECORD_AUDIO and refuses both storage permissions.
     */
    private static final String[] PERMS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The folder the app records into and lists from; every file these tests create or check sits
     * directly inside it.
     */
    private final File dir = new File(MainActivity.PATH);
    /**
     * Truncated to whole seconds, for example 1700000000123 becomes 1700000000000. This lets
     * modified times and the date text round trip in the last test compare exactly.
     */
    private final long now = System.currentTimeMillis() / 1000 * 1000;

    @Before
    public void emptyFolder() {
        // listFiles gives null when the folder does not exist, which the loop guard allows for;
        // only plain entries are expected, since delete does not empty subfolders.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) files[i].delete();
    }

    private static void idle() {
        // Runs the tasks already due on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Polls at most 300 times with a 10 ms real sleep, so about 3 seconds, running the main looper
     * each round so results posted back from background threads get delivered. It fails the test
     * if the condition still does not hold after that.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The modified time decides the file's place in the newest-first list.
     */
    private File file(String name, long modified) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        f.createNewFile();
        f.setLastModified(modified);
        // ShadowMediaPlayer needs media info for a data source before a player can use it; here
        // that is a 2000 ms duration with no preparation delay, so playback starts at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        return f;
    }

    /**
     * Permissions are granted or denied on the application shadow before the activity is built,
     * and setup() then runs create, start and resume.
     */
    private ActivityController<MainActivity> main(boolean granted) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        if (granted) app.grantPermissions(PERMS);
        else app.denyPermissions(PERMS);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private RecordingListActivity list(Intent intent) throws Exception {
        // The adapter is only set once the folder scan finishes, so the helper waits for it rather
        // than returning straight after setup.
        RecordingListActivity l = Robolectric.buildActivity(RecordingListActivity.class, intent).setup().get();
        waitUntil(() -> l.mListView.getAdapter() != null);
        return l;
    }

    private static List<String> names(RecordingListActivity l) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = l.mListView.getAdapter();
        // Reads the beans in adapter order, which is the order the list shows.
        for (int i = 0; i < adapter.getCount(); i++) names.add(((PianoRecordingListBean) adapter.getItem(i)).getName());
        return names;
    }

    private static View row(RecordingListActivity l, int i) {
        // Idling first applies pending adapter changes. Child index equals adapter position here
        // because the tests' short lists sit scrolled to the top.
        idle();
        return l.mListView.getChildAt(i);
    }

    private static void tap(RecordingListActivity l, int i, int id) {
        row(l, i).findViewById(id).performClick();
        idle();
    }

    private static int icon(View v) {
        // Works only for drawables set from a resource id, because the shadow reports the id the
        // drawable was created from.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private static int playIcon(RecordingListActivity l, int i) {
        return icon(row(l, i).findViewById(R.id.ivPlay));
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    private static void rename(Dialog d, String name) {
        // Clearing toasts first makes toast() and shownToastCount reflect only this attempt.
        ShadowToast.reset();
        ((EditText) d.findViewById(R.id.etDirName)).setText(name);
        click(d, R.id.tvQueDing);
    }

    private static void tapRecord(MainActivity a) throws InterruptedException {
        // Every record-button press in these tests goes through this helper, so consecutive
        // presses are always more than a second apart.
        Thread.sleep(1100); // clicks pass throttleFirst(1 s)
        a.findViewById(R.id.record_iv).performClick();
        idle();
    }

    @Test
    public void recordThenSaveUnderNewNameRefusingTakenName() throws Exception {
        // Removing the emptied folder makes the first press prove that starting a recording
        // creates it again.
        dir.delete();
        MainActivity a = main(true).get();
        tapRecord(a);
        assertEquals(R.drawable.icon_luyining, icon(a.findViewById(R.id.record_iv)));
        // The running animator targets the record button itself and repeats forever until it is
        // stopped.
        assertSame(a.findViewById(R.id.record_iv), a.animator.getTarget());
        assertEquals(ValueAnimator.INFINITE, shadowOf(a.animator).getActualRepeatCount());
        String path = a.recoderUtils.filePath;
        assertTrue(dir.isDirectory());
        assertEquals(dir, new File(path).getParentFile());
        // Advancing 500 ms of looper time lands inside the fade, so alpha must have dropped below
        // 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // mid-fade
        assertTrue(a.findViewById(R.id.record_iv).getAlpha() < 1);
        tapRecord(a);
        assertEquals(R.drawable.icon_luyin, icon(a.findViewById(R.id.record_iv)));
        // Stopping must restore full alpha exactly and clear the animator, not just pause it.
        assertEquals(1, a.findViewById(R.id.record_iv).getAlpha(), 0);
        assertNull(a.animator);
        assertEquals(path, a.recordFilePath);
        new File(path).createNewFile(); // in case the host's recorder wrote none
        // Planting taken.amr makes that name collide when the recording is saved.
        file("taken.amr", now);
        Dialog d = dialog();
        rename(d, "taken.amr");
        assertEquals(a.getString(R.string.wejianchunzai), toast());
        // A refused name keeps the dialog open so the user can try again.
        assertTrue(d.isShowing());
        rename(d, "mine.amr");
        assertEquals(a.getString(R.string.baocunchengong), toast());
        assertFalse(d.isShowing());
        assertTrue(new File(dir, "mine.amr").exists());
        // The temporary path is gone while mine.amr exists, so the recording was moved under the
        // new name.
        assertFalse(new File(path).exists());
    }

    @Test
    public void cancelClosesRenameDialogAndLeavingDiscardsRecording() throws Exception {
        ActivityController<MainActivity> c = main(true);
        MainActivity a = c.get();
        tapRecord(a);
        // The second press stops the recording, which opens the rename dialog.
        tapRecord(a);
        Dialog d = dialog();
        click(d, R.id.tvCancel);
        assertFalse(d.isShowing());
        // A third press starts a fresh recording that is never stopped.
        tapRecord(a);
        File unfinished = new File(a.recoderUtils.filePath);
        unfinished.createNewFile();
        assertTrue(unfinished.exists());
        // Taking the activity through pause, stop and destroy must delete the unfinished recording
        // file.
        c.pause().stop().destroy();
        assertFalse(unfinished.exists());
    }

    @Test
    public void refusedPermissionOpensSettingDialogFromEachButton() {
        MainActivity a = main(false).get();
        for (int id : new int[]{R.id.record_iv, R.id.music_iv, R.id.list_iv}) {
            a.findViewById(id).performClick();
            // Robolectric records requestPermissions as a started activity, so the request intent
            // can be answered as a result.
            Intent ask = shadowOf(a).getNextStartedActivity();
            // the user allows the microphone but refuses storage in the system's dialog
            Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMS)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{0, -1, -1});
            // Delivering the answer drives the activity's permission-result handling. Because
            // storage is refused, every one of the three buttons must lead to the settings dialog.
            shadowOf(a).receiveResult(ask, Activity.RESULT_OK, answer);
            idle();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(d.isShowing());
            assertEquals(a.getString(R.string.kaiqi), shadowOf(d).getTitle().toString());
            // The positive button must open the app-details settings page.
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void musicButtonOpensListNewestFirstWithDatesAndBackCloses() throws Exception {
        // Files are created out of time order so the list's sorting is what puts them newest
        // first.
        file("old.amr", now - 60_000);
        file("new.amr", now);
        file("mid.amr", now - 30_000);
        MainActivity a = main(true).get();
        a.findViewById(R.id.music_iv).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(RecordingListActivity.class.getName(), intent.getComponent().getClassName());
        RecordingListActivity l = list(intent);
        assertEquals(Arrays.asList("new.amr", "mid.amr", "old.amr"), names(l));
        assertEquals("new.amr", ((TextView) row(l, 0).findViewById(R.id.tvName)).getText().toString());
        // The date column is stampToDate applied to the modified time written as a millisecond
        // string.
        assertEquals(RecordingListActivity.stampToDate(String.valueOf(now)),
                ((TextView) row(l, 0).findViewById(R.id.tvDate)).getText().toString());
        assertEquals(R.drawable.icon_back, icon(l.ivBack));
        l.ivBack.performClick();
        assertTrue(l.isFinishing());
    }

    @Test
    public void emptyOrMissingFolderShowsEmptyList() throws Exception {
        dir.mkdirs();
        // An existing but empty folder gives an empty list.
        assertEquals(0, names(list(new Intent())).size());
        dir.delete();
        // A missing folder makes listFilesInDir return null, yet the list still loads empty. A
        // plain file passed in its place also gives null.
        assertNull(FileUtils.listFilesInDir(dir));
        assertEquals(0, names(list(new Intent())).size());
        assertNull(FileUtils.listFilesInDir(file("plain.amr", now)));
    }

    @Test
    public void playIconPlaysTogglesAndGoesIdleAtEnd() throws Exception {
        File first = file("a.amr", now);
        File second = file("b.amr", now - 1000);
        RecordingListActivity l = list(new Intent());
        // The first row is a.amr, the newer file.
        tap(l, 0, R.id.ivPlay);
        assertTrue(l.mMediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(first.getPath()), shadowOf(l.mMediaPlayer).getDataSource());
        assertEquals(R.drawable.four_icon_playing, playIcon(l, 0));
        MediaPlayer firstPlayer = l.mMediaPlayer;
        // Tapping another row ends the first player and plays the second file on a new one, with
        // the icons swapped to match.
        tap(l, 1, R.id.ivPlay);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstPlayer).getState());
        assertEquals(DataSource.toDataSource(second.getPath()), shadowOf(l.mMediaPlayer).getDataSource());
        assertTrue(l.mMediaPlayer.isPlaying());
        assertEquals(R.drawable.four_icon_play, playIcon(l, 0));
        assertEquals(R.drawable.four_icon_playing, playIcon(l, 1));
        // Tapping the row that is playing pauses it.
        tap(l, 1, R.id.ivPlay);
        assertFalse(l.mMediaPlayer.isPlaying());
        assertEquals(R.drawable.four_icon_play, playIcon(l, 1));
        tap(l, 0, R.id.ivPlay);
        assertTrue(l.mMediaPlayer.isPlaying());
        // Crossing the 2000 ms duration completes playback, which must reset the row to the play
        // icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // past the 2 s file
        assertFalse(l.mMediaPlayer.isPlaying());
        assertEquals(R.drawable.four_icon_play, playIcon(l, 0));
    }

    @Test
    public void editSheetRenameRefusesOwnTakenAndEmptyNames() throws Exception {
        file("a.amr", now);
        file("b.amr", now - 1000);
        RecordingListActivity l = list(new Intent());
        // The more button opens an edit sheet; choosing rename closes the sheet and shows the
        // rename dialog.
        tap(l, 0, R.id.ivMore);
        Dialog sheet = dialog();
        click(sheet, R.id.tvRename);
        assertFalse(sheet.isShowing());
        Dialog d = dialog();
        // Both the row's own name and the other file's name are refused with the same toast.
        for (String taken : new String[]{"a.amr", "b.amr"}) {
            rename(d, taken);
            assertEquals(l.getString(R.string.wejianchunzai), toast());
            assertTrue(d.isShowing());
        }
        // An empty name is ignored silently: no toast, and the dialog stays.
        rename(d, "");
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(d.isShowing());
        rename(d, "c.amr");
        assertEquals(l.getString(R.string.xiugaichengong), toast());
        assertFalse(d.isShowing());
        // The list reloads asynchronously after the rename, so the test polls until c.amr takes
        // a.amr's place.
        waitUntil(() -> names(l).equals(Arrays.asList("c.amr", "b.amr")));
        assertFalse(new File(dir, "a.amr").exists());
    }

    @Test
    public void editSheetDeleteAsksFirstAndCancelKeepsFile() throws Exception {
        File f = file("a.amr", now);
        File kept = file("b.amr", now - 1000);
        RecordingListActivity l = list(new Intent());
        tap(l, 0, R.id.ivMore);
        Dialog sheet = dialog();
        // The sheet's cancel closes it without acting.
        click(sheet, R.id.tvQuXiao);
        assertFalse(sheet.isShowing());
        tap(l, 0, R.id.ivMore);
        click(dialog(), R.id.tvDelete);
        Dialog sure = dialog();
        // Declining the confirmation closes it and keeps the file.
        click(sure, R.id.tvSureCancel);
        assertFalse(sure.isShowing());
        assertTrue(f.exists());
        tap(l, 0, R.id.ivMore);
        click(dialog(), R.id.tvDelete);
        dialog().findViewById(R.id.tvSureQueDing).performClick();
        // a tap on a shown row while the folder is scanned again plays that row's file
        new Handler(Looper.getMainLooper()).post(() -> l.mListView.getChildAt(1).findViewById(R.id.ivPlay).performClick());
        idle();
        // The posted tap runs in the idle() above together with the work the confirmation posted.
        // Row 1 is b.amr, so the player must hold kept's path.
        assertEquals(DataSource.toDataSource(kept.getPath()), shadowOf(l.mMediaPlayer).getDataSource());
        assertFalse(f.exists());
        assertEquals(l.getString(R.string.shanchuchengong), toast());
        // The rescan after deleting finally leaves only b.amr.
        waitUntil(() -> names(l).equals(List.of("b.amr")));
    }

    @Test
    public void fileRulesRefuseTakenOrMissingPathsAndBadDates() throws Exception {
        File a = file("a.amr", now);
        File b = file("b.amr", now);
        // A rename onto an existing file is refused.
        assertFalse(FileUtils.renameFile(a.getPath(), b.getPath()));
        // A missing source is refused, as is deleting a missing file, and a stays untouched.
        assertFalse(FileUtils.renameFile(dir + "/none", dir + "/c"));
        assertFalse(FileUtils.deleteFile(dir + "/none"));
        assertTrue(a.exists());
        // string2Milliseconds inverts stampToDate for a whole-second time; a string in another
        // format gives -1.
        assertEquals(now, FileUtils.string2Milliseconds(RecordingListActivity.stampToDate(String.valueOf(now))));
        assertEquals(-1, FileUtils.string2Milliseconds("2020/01/01"));
    }
}
