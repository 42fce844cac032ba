/*
 * Holds the storage paths the screens share: the notes folder on external storage and the password
 * file inside it.
 */
package com.garbelix.notepad.utils;

import android.os.Environment;

import java.io.File;

/**
 * Both paths are fixed when the class first loads, from whatever external storage directory
 * Environment reports at that moment.
 */
public class Constant {

    // The notes folder; AddNoteActivity and MainActivity.createFileDir name the same path.
    public static final String BEGIN_FILE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "MostBeautifulNotePad";

    // Its name does not end in "txt", so the note list does not take it for a note.
    public static final String PASSWORD_FILE_PATH = BEGIN_FILE + File.separator + "password";
}
