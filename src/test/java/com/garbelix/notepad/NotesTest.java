/*
 * Drives the notes screens end to end: notes are planted with writeNote or typed into
 * AddNoteActivity, MainActivity lists them, a row tap opens NoteItemActivity, and a sideways drag
 * on SwipeListView reveals Delete. Assertions read the files on disk as well as the views, so each
 * test checks both what is shown and what is stored. Gestures are raw MotionEvents dispatched to
 * the list in the order down, moves, up, because SwipeListView reacts only to a whole sequence.
 */
package com.garbelix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbelix.notepad.ui.AddNoteActivity;
import com.garbelix.notepad.ui.MainActivity;
import com.garbelix.notepad.ui.NoteItemActivity;
import com.garbelix.notepad.widget.SwipeListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The notes list, adding, editing and deleting a note, leaving the app. */
public class NotesTest extends NotepadTestCase {

    /**
     * index counts visible children, not adapter positions, so it reaches only rows on screen.
     */
    private static String row(SwipeListView list, int index, int id) {
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /** Opens the newest note by a tap on its row in the list. */
    private static NoteItemActivity tapFirstRow() {
        MainActivity main = launch(MainActivity.class).get();
        SwipeListView list = main.findViewById(R.id.note_listview);
        // Position 0 is the newest note; the click goes through the list's item click listener.
        list.performItemClick(list.getChildAt(0), 0, 0);
        return follow(main, NoteItemActivity.class).get();
    }

    @Test
    public void firstStartMakesNotesFolderAndShowsNoNotes() {
        // The folder starts absent, so the next check shows that MainActivity creates it.
        assertFalse(mNotesDir.exists());
        MainActivity main = launch(MainActivity.class).get();
        assertTrue(mNotesDir.isDirectory());
        assertTrue(isShown(main.findViewById(R.id.no_write)));
        assertEquals(0, ((SwipeListView) main.findViewById(R.id.note_listview)).getCount());
        assertEquals("Notepad", ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void listsNotesNewestFirstWithPreviewAndTime() throws Exception {
        long today = System.currentTimeMillis();
        // A past date, so its row shows yy/MM/dd where today's note shows HH:mm.
        long before = new SimpleDateFormat("yy/MM/dd").parse("17/03/09").getTime();
        StringBuilder longText = new StringBuilder();
        // 1500 letters cycling a to z, longer than the 1024-character preview the row shows.
        for (int i = 0; i < 1500; i++) {
            longText.append((char) ('a' + i % 26));
        }
        writeNote(before, longText.toString());
        writeNote(today, "today's note");

        MainActivity main = launch(MainActivity.class).get();
        SwipeListView list = main.findViewById(R.id.note_listview);
        assertFalse(isShown(main.findViewById(R.id.no_write)));
        assertEquals(2, list.getChildCount());
        assertEquals("today's note", row(list, 0, R.id.note_item_tv));
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(today)), row(list, 0, R.id.note_item_time_tv));
        assertEquals(longText.substring(0, 1024), row(list, 1, R.id.note_item_tv));
        assertEquals("17/03/09", row(list, 1, R.id.note_item_time_tv));
    }

    @Test
    public void resumeSkipsOddNamesAndShowsNoNotesOnceTheLastIsGone() throws Exception {
        File note = writeNote(1500000000000L, "only note");
        // A .txt file without a numeric name; the count of 1 shows the list leaves it out.
        assertTrue(new File(mNotesDir, "shopping.txt").createNewFile());
        ActivityController<MainActivity> controller = launch(MainActivity.class);
        MainActivity main = controller.get();
        SwipeListView list = main.findViewById(R.id.note_listview);
        assertEquals(1, list.getCount());

        assertTrue(note.delete());
        // Pause then resume reloads the list from disk, and idle runs any work the resume posted.
        controller.pause().resume();
        idle();
        assertTrue(isShown(main.findViewById(R.id.no_write)));
        // With no notes left the list view itself is hidden, not just emptied.
        assertFalse(isShown(list));
        assertEquals(0, list.getCount());
    }

    @Test
    public void addedNoteIsSavedAndListed() throws Exception {
        ActivityController<MainActivity> controller = launch(MainActivity.class);
        MainActivity main = controller.get();
        click(main, R.id.add_note);
        AddNoteActivity add = follow(main, AddNoteActivity.class).get();
        ((EditText) add.findViewById(R.id.write_note_edit)).setText("buy milk");
        click(add, R.id.save_note);

        File[] notes = mNotesDir.listFiles();
        assertEquals(1, notes.length);
        // Digits then .txt, the same form writeNote uses.
        assertTrue(notes[0].getName().matches("\\d+\\.txt"));
        assertEquals("buy milk", read(notes[0]));
        assertEquals(string(add, R.string.save_success), toast());
        assertTrue(add.isFinishing());

        // The new note shows only once MainActivity resumes after the add screen closes.
        controller.pause().resume();
        idle();
        assertEquals("buy milk", row(main.findViewById(R.id.note_listview), 0, R.id.note_item_tv));
    }

    @Test
    public void emptyTextIsRefusedAndBackSavesNothing() throws Exception {
        // Opened directly without MainActivity, so the notes folder may not exist yet.
        AddNoteActivity add = launch(AddNoteActivity.class).get();
        click(add, R.id.save_note);
        assertEquals(string(add, R.string.save_text_can_not_empty), toast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.write_note_edit)).setText("never saved");
        click(add, R.id.back);
        assertTrue(add.isFinishing());
        // Passes whether the folder was never made or is empty.
        assertFalse(mNotesDir.exists() && mNotesDir.list().length > 0);

        writeNote(1500000000000L, "old text");
        // Clearing an existing note in the editor must leave its file untouched.
        NoteItemActivity edit = tapFirstRow();
        ((EditText) edit.findViewById(R.id.write_note_edit)).setText("");
        click(edit, R.id.save_note);
        assertEquals(string(edit, R.string.save_text_can_not_empty), toast());
        assertFalse(edit.isFinishing());
        assertEquals("old text", read(new File(mNotesDir, "1500000000000.txt")));
    }

    @Test
    public void editedNoteGetsNewTimeNameAndOnlyNewText() throws Exception {
        File old = writeNote(1500000000000L, "a long first text");
        NoteItemActivity edit = tapFirstRow();
        EditText text = edit.findViewById(R.id.write_note_edit);
        assertEquals("a long first text", text.getText().toString());

        text.setText("short");
        click(edit, R.id.save_note);
        // An edit deletes the old file and writes a new one named by the save time, so the new
        // name is larger than 1500000000000.
        assertFalse(old.exists());
        File[] notes = mNotesDir.listFiles();
        assertEquals(1, notes.length);
        assertTrue(Long.parseLong(notes[0].getName().replace(".txt", "")) > 1500000000000L);
        // Only the new, shorter text, with nothing left of the longer old one.
        assertEquals("short", read(notes[0]));
        assertEquals(string(edit, R.string.save_success), toast());
        // Unlike adding, a changed edit keeps the editor open after saving.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void longNoteWithMultiByteCharactersLoadsWhole() throws Exception {
        // With UTF-8 as the default charset, these 601 characters take 1201 bytes, so byte and
        // character counts differ and the editor must still show every character.
        StringBuilder text = new StringBuilder("a");
        for (int i = 0; i < 600; i++) {
            text.append('\u00e9');
        }
        writeNote(1500000000000L, text.toString());
        NoteItemActivity edit = tapFirstRow();
        assertEquals(text.toString(), ((EditText) edit.findViewById(R.id.write_note_edit)).getText().toString());
    }

    @Test
    public void unchangedNoteClosesEditor() throws Exception {
        File note = writeNote(1500000000000L, "same");
        NoteItemActivity edit = tapFirstRow();
        // No change was made, so saving closes the editor and the file keeps its old name.
        click(edit, R.id.save_note);
        assertTrue(edit.isFinishing());
        assertTrue(note.exists());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(SwipeListView list, float y, float fromX, float toX) {
        touch(list, MotionEvent.ACTION_DOWN, fromX, y);
        // Four even steps, so the row passes through intermediate positions before the up event.
        for (int step = 1; step <= 4; step++) {
            touch(list, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 4, y);
        }
        touch(list, MotionEvent.ACTION_UP, toX, y);
        idle();
    }

    @Test
    public void swipedRowShowsDeleteThatDeletesTheNote() throws Exception {
        writeNote(1500000000000L, "older");
        File newer = writeNote(1600000000000L, "newer");
        MainActivity main = launch(MainActivity.class).get();
        SwipeListView list = main.findViewById(R.id.note_listview);
        int width = list.getWidth();
        int deleteWidth = list.getRightViewWidth();
        // Middle of the first row, measured from the list top; adding the second row's top gives
        // the same point in the second row.
        float firstRowY = list.getChildAt(0).getHeight() / 2f;
        float secondRowY = list.getChildAt(1).getTop() + firstRowY;

        // A quarter of the Delete width is below half, so on release the second row snaps shut to
        // 0.
        drag(list, secondRowY, width - 10, width - 10 - deleteWidth / 4f);
        assertEquals(0, list.getChildAt(1).getScrollX());
        // The full Delete width is past half, so the newest row snaps open to exactly deleteWidth.
        drag(list, firstRowY, width - 10, width - 10 - deleteWidth);
        assertEquals(deleteWidth, list.getChildAt(0).getScrollX());

        // A tap in the middle of the Delete part, which now covers the row's rightmost deleteWidth
        // pixels.
        touch(list, MotionEvent.ACTION_DOWN, width - deleteWidth / 2f, firstRowY);
        touch(list, MotionEvent.ACTION_UP, width - deleteWidth / 2f, firstRowY);
        idle();
        assertFalse(newer.exists());
        assertEquals(1, list.getCount());
        assertEquals("older", row(list, 0, R.id.note_item_tv));
        // Index 0 now shows the older note and must not keep the deleted row's open scroll.
        assertEquals(0, list.getChildAt(0).getScrollX());
        assertEquals(string(main, R.string.delete_success), toast());
    }

    @Test
    public void deleteOnScrolledListClosesTheDeletedRow() throws Exception {
        for (int i = 0; i < 12; i++) {
            writeNote(1500000000000L + i, "note " + i);
        }
        MainActivity main = launch(MainActivity.class).get();
        SwipeListView list = main.findViewById(R.id.note_listview);
        // setSelection(3) makes position 3 the first visible row, so child 2 is position 5; newest
        // first, that is note 6, the file 1500000000006.txt checked below.
        list.setSelection(3);
        idle();
        int width = list.getWidth();
        View row = list.getChildAt(2);
        float y = row.getTop() + row.getHeight() / 2f;
        drag(list, y, width - 10, width - 10 - list.getRightViewWidth());
        assertEquals(list.getRightViewWidth(), row.getScrollX());

        // width - 10 lies inside the open Delete part, so this tap deletes that row.
        touch(list, MotionEvent.ACTION_DOWN, width - 10, y);
        touch(list, MotionEvent.ACTION_UP, width - 10, y);
        idle();
        assertFalse(new File(mNotesDir, "1500000000006.txt").exists());
        // Every visible row, not only the first, must be closed afterwards.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(0, list.getChildAt(i).getScrollX());
        }
    }

    @Test
    public void backKeyLeavesThroughAdSdkExit() {
        MainActivity main = launch(MainActivity.class).get();
        // Only a down event is sent; the activity must finish on that alone.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
