/*
 * Checks, under Robolectric with native graphics on a landscape 800x480dp screen, that the
 * package's launcher intent opens MainActivity. It also checks that the keyboard, the seek bar and
 * the row of buttons are laid out and visible, then draws the whole window into a PNG file.
 */
package com.garteto.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does and writes its screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class LaunchTest {

    @Test
    public void launcherIntentStartsMainScreenWithKeyboardAndButtons() throws Exception {
        // Resolving the intent through the package manager tests the manifest's launcher entry,
        // not just the activity class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garteto.piano");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // The class is loaded from the intent's component name, so the screen that is built is the
        // one the launcher would start.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Fifty rounds of idling the main looper, each with a real 20 ms sleep, give work posted
        // from background threads about a second to finish before the views are checked.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        for (int id : new int[]{R.id.pv, R.id.sb, R.id.list_iv, R.id.music_iv, R.id.record_iv, R.id.double_iv, R.id.set_iv, R.id.rate_iv}) {
            View view = activity.findViewById(id);
            // isShown needs the view and each of its ancestors to be visible. A zero width or
            // height would mean layout left the view collapsed.
            assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        }

        View decor = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view. An unmeasured window would give zero sizes,
        // and createBitmap rejects those.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(screenFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static File screenFile() {
        File dir = new File("target");
        // mkdirs creates target relative to the working directory, and its result is ignored. A
        // folder that already exists is left as it is.
        dir.mkdirs();
        return new File(dir, "main-screen.png");
    }
}
