/*
 * Gives every test class a fresh notes folder on shadowed external storage, plus small helpers
 * that drive Robolectric activities. mountEmptyStorage runs before each test; writeNote then
 * plants note files named the way the app names them. Tests start a screen with launch, pass to
 * the screen it opened with follow, and run main-looper work with click, idle or advance.
 */
package com.garbelix.notepad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.garbelix.notepad.utils.Constant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Runs the app's screens as the app joins them: each one from the intent that the screen before
 * it sent. External storage is one mounted folder for the whole run, emptied before each test,
 * so Constant's paths and the activities' own Environment paths name the same notes folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NotepadTestCase {

    /**
     * Made absolute so it compares equal with the absolute path Constant builds.
     */
    protected static final File SDCARD = new File("target/sdcard").getAbsoluteFile();
    protected File mNotesDir;

    @Before
    public void mountEmptyStorage() throws IOException {
        deleteAll(SDCARD);
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Fails if Constant loaded before the shadow path was set, since its path is fixed at
        // class load.
        mNotesDir = new File(Constant.BEGIN_FILE);
        assertEquals(new File(SDCARD, "MostBeautifulNotePad"), mNotesDir);
    }

    /**
     * Deletes children first because a folder must be empty before it can go; a missing file lists
     * no children and deleteIfExists skips it.
     */
    private static void deleteAll(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        Files.deleteIfExists(file.toPath());
    }

    protected File writeNote(long millis, String text) throws IOException {
        // The folder may not exist yet if MainActivity has not run in this test.
        mNotesDir.mkdirs();
        // Notes are named by a millisecond time, so 1500000000000 gives 1500000000000.txt.
        File note = new File(mNotesDir, millis + ".txt");
        try (FileWriter writer = new FileWriter(note)) {
            writer.write(text);
        }
        return note;
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so views are laid out when it
        // returns.
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> type) {
        return launch(type, null);
    }

    /** Starts the screen that {@code from} asked for, checking that it is of the given type. */
    protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // Takes the intent off the started-activity queue, so each started screen is followed only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void advance(int millis) {
        // Moves the main looper's clock forward, running delayed work that falls due, such as the
        // welcome screen's timed switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(Activity activity, int id) {
        return activity.getString(id);
    }

    protected static int color(Activity activity, int id) {
        return activity.getResources().getColor(id);
    }

    protected static boolean isShown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
