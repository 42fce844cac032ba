/*
 * Starts the app as the launcher does and follows the welcome screen to the next one.
 * launchFromLauncher asks the package manager for the launch intent, so the manifest decides which
 * activity opens first; SettingsTest reuses it. The welcome screen shows the app name on the theme
 * colour, then after a delay opens the notes list or, when a password file exists, the unlock
 * screen.
 */
package com.garbelix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.garbelix.notepad.ui.InputPasswordActivity;
import com.garbelix.notepad.ui.MainActivity;
import com.garbelix.notepad.utils.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileWriter;
import java.io.IOException;

/** The app from its launcher intent. README's start command runs this class. */
public class StartTest extends NotepadTestCase {

    /** What Android's launcher starts: the activity the manifest names for MAIN and LAUNCHER. */
    static Activity launchFromLauncher() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garbelix.notepad");
        // The class comes from the intent's component, so no welcome activity type is named here.
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
    }

    @Test
    public void launcherShowsWelcomeThenOpensNotesList() throws Exception {
        Activity welcome = launchFromLauncher();
        assertEquals("Notepad", ((TextView) welcome.findViewById(R.id.welcome_app_name)).getText().toString());
        assertEquals(color(welcome, R.color.rgb_009FD1),
                ((ColorDrawable) welcome.findViewById(R.id.welcome_main_layout).getBackground()).getColor());

        // The switch is due at 3000 ms: nothing has started at 2900, and 100 ms later MainActivity
        // has started and the welcome screen is finishing.
        advance(2900);
        // peek leaves the intent queued, so follow can still take it.
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        advance(100);
        assertTrue(welcome.isFinishing());
        MainActivity main = follow(welcome, MainActivity.class).get();
        assertFalse(main.isFinishing());
        System.out.println("Started " + welcome.getLocalClassName() + ", then " + main.getLocalClassName());
    }

    @Test
    public void passwordFileOpensUnlockScreenAfterTwoSeconds() throws Exception {
        mNotesDir.mkdirs();
        try (FileWriter writer = new FileWriter(Constant.PASSWORD_FILE_PATH)) {
            writer.write("1234");
        }
        Activity welcome = launchFromLauncher();
        // With a password the wait is 2000 ms, not 3000: nothing at 1900, the unlock screen at
        // 2000.
        advance(1900);
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        advance(100);
        assertTrue(welcome.isFinishing());
        follow(welcome, InputPasswordActivity.class);
    }
}
