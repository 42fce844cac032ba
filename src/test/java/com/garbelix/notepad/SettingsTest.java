/*
 * Checks that each setting is stored and then shown by the screens that read it: the theme and
 * text-colour pickers on MainActivity, the PIN screens and the app-name editor. Each test changes
 * a setting through the UI, then reads it back through Utils, the password file or the views of
 * freshly launched activities. Those fresh launches show that screens pick up the stored value
 * when created.
 */
package com.garbelix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.garbelix.notepad.ui.AddNoteActivity;
import com.garbelix.notepad.ui.InputPasswordActivity;
import com.garbelix.notepad.ui.MainActivity;
import com.garbelix.notepad.ui.PasswordActivity;
import com.garbelix.notepad.ui.SettingCustomNameActivity;
import com.garbelix.notepad.ui.WelcomeActivity;
import com.garbelix.notepad.utils.Constant;
import com.garbelix.notepad.utils.Utils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** Unlocking, the theme, the text colour, the password and the app's name. */
public class SettingsTest extends NotepadTestCase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int background(Activity activity, int id) {
        // Works only for a plain ColorDrawable background; any other background fails the cast.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private static boolean isFilled(Activity activity, int id) {
        // Drawables loaded from the same resource share a constant state, so this tells a filled
        // PIN dot from an empty one.
        return activity.findViewById(id).getBackground().getConstantState() == activity
                .getDrawable(R.drawable.password_circle_choosed_bg).getConstantState();
    }

    @Test
    public void chosenThemeColoursEveryScreen() {
        ActivityController<MainActivity> controller = launch(MainActivity.class);
        MainActivity main = controller.get();
        // √ marks the current choice, and theme 1 is the default.
        assertEquals("√", text(main, R.id.default_theme));
        click(main, R.id.theme_3);
        assertEquals(3, Utils.getThemeColor(main));

        // Read from the controller again rather than reusing main, so the checks see whichever
        // activity the controller now holds.
        main = controller.get();
        // Theme 3 maps to THEME_COLORS[2], rgb_FFD700, for the toolbar, both system bars, other
        // screens' toolbars and the welcome background.
        int gold = color(main, R.color.rgb_FFD700);
        assertEquals("√", text(main, R.id.theme_3));
        assertEquals("", text(main, R.id.default_theme));
        assertEquals(gold, background(main, R.id.toolbar));
        assertEquals(gold, main.getWindow().getStatusBarColor());
        assertEquals(gold, main.getWindow().getNavigationBarColor());
        assertEquals(gold, background(launch(AddNoteActivity.class).get(), R.id.toolbar));
        assertEquals(gold, background(launch(WelcomeActivity.class).get(), R.id.welcome_main_layout));
    }

    @Test
    public void chosenTextColourMovesTickAndRecoloursText() throws Exception {
        writeNote(1500000000000L, "note");
        MainActivity main = launch(MainActivity.class).get();
        TextView row = main.findViewById(R.id.note_item_tv);
        assertEquals("√", text(main, R.id.default_color));
        assertEquals(color(main, R.color.text_default), row.getCurrentTextColor());

        click(main, R.id.color_1);
        // color_1 is stored as 11, which Utils maps back to the first theme colour, rgb_009FD1.
        assertEquals(11, Utils.getTextColor(main));
        assertEquals("", text(main, R.id.default_color));
        assertEquals("√", text(main, R.id.color_1));
        // Runs posted work before the row is looked up again.
        idle();
        int blue = color(main, R.color.rgb_009FD1);
        assertEquals(blue, ((TextView) main.findViewById(R.id.note_item_tv)).getCurrentTextColor());

        click(main, R.id.color_5);
        assertEquals("", text(main, R.id.color_1));
        assertEquals("√", text(main, R.id.color_5));
        // rgb_FF4500 is THEME_COLORS[4], the colour for stored value 5.
        int orange = color(main, R.color.rgb_FF4500);
        assertEquals(orange, ((TextView) main.findViewById(R.id.note_item_time_tv)).getCurrentTextColor());
        // New launches of other screens show the colour was saved, not only applied to this
        // screen.
        assertEquals(orange, ((TextView) launch(MainActivity.class).get().findViewById(R.id.no_write)).getCurrentTextColor());
        assertEquals(orange, ((EditText) launch(AddNoteActivity.class).get().findViewById(R.id.write_note_edit)).getCurrentTextColor());
        assertEquals(orange, ((EditText) launch(SettingCustomNameActivity.class).get().findViewById(R.id.change_app_name_edit)).getCurrentTextColor());
    }

    @Test
    public void setPasswordIsAskedOnNextStart() throws Exception {
        MainActivity main = launch(MainActivity.class).get();
        click(main, R.id.setting_password);
        PasswordActivity password = follow(main, PasswordActivity.class).get();
        // Three digits are one short of the four the PIN needs.
        click(password, R.id.choose_1);
        click(password, R.id.choose_2);
        click(password, R.id.choose_3);
        click(password, R.id.save_note);
        assertEquals(string(password, R.string.please_input_write_password), toast());
        assertFalse(password.isFinishing());
        // A refused save writes no password file.
        assertFalse(new File(Constant.PASSWORD_FILE_PATH).exists());

        click(password, R.id.choose_9);
        // choose_9 fills the fourth dot; delete_choose empties only the last filled one.
        assertTrue(isFilled(password, R.id.password_4));
        click(password, R.id.delete_choose);
        assertFalse(isFilled(password, R.id.password_4));
        assertTrue(isFilled(password, R.id.password_3));
        click(password, R.id.choose_4);
        click(password, R.id.save_note);
        // The file holds the four digits as plain characters.
        assertEquals("1234", new String(Files.readAllBytes(new File(Constant.PASSWORD_FILE_PATH).toPath())));
        assertEquals(string(password, R.string.password_setting_success), toast());
        assertTrue(password.isFinishing());

        // A launcher start now waits 2000 ms and routes to the unlock screen because the file
        // exists.
        Activity welcome = StartTest.launchFromLauncher();
        advance(2000);
        follow(welcome, InputPasswordActivity.class);
    }

    @Test
    public void unlockOpensListOnlyForTheRightCode() throws Exception {
        mNotesDir.mkdirs();
        // Written straight to the file, skipping PasswordActivity, with the folder made first so
        // the write has a place to go.
        Files.write(new File(Constant.PASSWORD_FILE_PATH).toPath(), "0407".getBytes());
        InputPasswordActivity unlock = launch(InputPasswordActivity.class).get();
        click(unlock, R.id.choose_0);
        click(unlock, R.id.choose_4);
        click(unlock, R.id.choose_0);
        // Three digits fill three dots and nothing is checked yet.
        assertTrue(isFilled(unlock, R.id.password_3));
        assertFalse(isFilled(unlock, R.id.password_4));
        // The fourth digit triggers the check at once; 0408 is wrong, so no screen starts.
        click(unlock, R.id.choose_8);
        assertEquals(string(unlock, R.string.input_password_error), toast());
        assertNull(shadowOf(unlock).getNextStartedActivity());
        assertFalse(unlock.isFinishing());

        // Deleting one digit lets the last be retried; 0407 opens MainActivity and closes this
        // screen.
        click(unlock, R.id.delete_choose);
        assertFalse(isFilled(unlock, R.id.password_4));
        click(unlock, R.id.choose_7);
        assertTrue(unlock.isFinishing());
        follow(unlock, MainActivity.class);
    }

    @Test
    public void customNameIsShownByListAndWelcome() {
        ActivityController<MainActivity> controller = launch(MainActivity.class);
        MainActivity main = controller.get();
        click(main, R.id.setting_custom_name);
        SettingCustomNameActivity name = follow(main, SettingCustomNameActivity.class).get();
        EditText field = name.findViewById(R.id.change_app_name_edit);
        // The editor starts with the current name, here the default.
        assertEquals("Notepad", field.getText().toString());

        field.setText("");
        click(name, R.id.save_note);
        assertEquals(string(name, R.string.please_input_app_name), toast());
        assertFalse(name.isFinishing());

        field.setText("My notes");
        click(name, R.id.save_note);
        assertEquals(string(name, R.string.save_success), toast());
        assertTrue(name.isFinishing());
        // Resuming MainActivity picks up the new name for its toolbar title.
        controller.pause().resume();
        assertEquals("My notes", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertEquals("My notes", text(launch(WelcomeActivity.class).get(), R.id.welcome_app_name));
    }
}
