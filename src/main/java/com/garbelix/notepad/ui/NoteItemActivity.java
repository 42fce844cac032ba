/*
 * Opens an existing note file for editing and saves changes back to it. The file name comes from
 * the launching intent and is joined to a base folder. The file's contents are loaded into the
 * editor and also kept in mOldStrings. Saving changed, non-empty text renames the file to a new
 * timestamp name and overwrites it, while saving unchanged text just closes the screen. The
 * keyboard is shown about a second after creation.
 */
package com.garbelix.notepad.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbelix.notepad.R;
import com.garbelix.notepad.utils.Constant;
import com.garbelix.notepad.utils.LogUtil;
import com.garbelix.notepad.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class NoteItemActivity extends AppCompatActivity {

    private EditText mWriteNoteEditText;
    private String mCurrentNoteFileName;
    private Context mContext;
    private int mCurrentTheme;
    private int mCurrentColor;
    private Toolbar mToolbar;
    private ImageView mBackImg;
    private TextView mSaveTv;
    private String TAG = "NoteItemActivity";
    /**
     * Text last loaded or saved. It stays null if the file was empty or could not be read, so any
     * non-empty text then counts as changed.
     */
    private String mOldStrings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mCurrentTheme = Utils.getThemeColor(mContext);
        mCurrentColor = Utils.getTextColor(mContext);
        Utils.setTheme(mContext, mCurrentTheme);

        setContentView(R.layout.activity_note_item);

        // initDatas must come before setDatas, which opens mCurrentNoteFileName. initViews must
        // also precede setDatas, since the loaded text goes into the editor. initToolbar precedes
        // initListener, which attaches handlers to the toolbar's views.
        initDatas();
        initToolbar();
        initViews();
        setDatas();
        initListener();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Utils.setStatusBarNavagationBarColor(NoteItemActivity.this, mCurrentTheme);
        }
        // Posted through a Handler on the UI thread, so focus and keyboard come about 1000 ms
        // after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethodView();
            }
        }, 1000);
    }

    private void initDatas() {
        // If the extra is absent the value is null, and the concatenation below then yields a path
        // ending in "null", which setDatas fails to open.
        mCurrentNoteFileName = getIntent().getStringExtra("note_item_filename");
        mCurrentNoteFileName = Constant.BEGIN_FILE + File.separator + mCurrentNoteFileName;
        LogUtil.e(TAG, "mCurrentNoteFileName  :" + mCurrentNoteFileName);
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        RelativeLayout toolbarViewLayout = mToolbar.findViewById(R.id.add_note_toolbar_view);
        mBackImg = toolbarViewLayout.findViewById(R.id.back);
        mSaveTv = toolbarViewLayout.findViewById(R.id.save_note);

    }

    private void initViews() {
        mWriteNoteEditText = findViewById(R.id.write_note_edit);
        Utils.setEditTextColor(mContext, mWriteNoteEditText, mCurrentColor);
    }

    private void setDatas() {
        RandomAccessFile randomAccessFile;
        try {
            ByteArrayOutputStream noteBytes = new ByteArrayOutputStream();
            randomAccessFile = new RandomAccessFile(mCurrentNoteFileName, "r");
            byte[] bbuf = new byte[1024];
            // The file is read in 1024-byte chunks until read returns -1 at end of file, and the
            // bytes are decoded once at the end, so a character split between chunks stays whole.
            while (true) {
                int hasRead = randomAccessFile.read(bbuf);
                if (hasRead > 0) {
                    noteBytes.write(bbuf, 0, hasRead);
                } else {
                    // For an empty file nothing is put in the editor, and mOldStrings stays null.
                    if (!TextUtils.isEmpty(noteBytes.toString())) {
                        mWriteNoteEditText.setText(noteBytes.toString());
                        // Moves the cursor to the end of the loaded text.
                        mWriteNoteEditText.setSelection(noteBytes.toString().length());
                        mOldStrings = noteBytes.toString();
                    }
                    break;
                }
            }
            randomAccessFile.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // Saves only when the text is non-empty and differs from mOldStrings. With "abc"
                // loaded, "abcd" is saved, "abc" closes the screen and "" shows a toast.
                if (!mWriteNoteEditText.getText().toString().isEmpty() && !TextUtils.equals(mOldStrings, mWriteNoteEditText.getText().toString())) {
                    saveText(mWriteNoteEditText.getText().toString());
                } else {
                    if (mWriteNoteEditText.getText().toString().isEmpty()) {
                        Utils.showShortToast(mContext, getResources().getString(R.string.save_text_can_not_empty));
                    } else if (TextUtils.equals(mOldStrings,mWriteNoteEditText.getText().toString())) {
                        finish();
                    }
                }
            }
        });
    }

    private void saveText(String saveText) {
        try {
            LogUtil.e(TAG, "NoteItem saveText");
            File file = new File(mCurrentNoteFileName);
            // The new name uses the current time in milliseconds, so each save moves the note to a
            // newer name. mCurrentNoteFileName follows it, so a second save in the same screen
            // renames this new file.
            String newFilePath = Constant.BEGIN_FILE + File.separator + System.currentTimeMillis() + ".txt";
            File newFile = new File(newFilePath);
            file.renameTo(newFile);
            mCurrentNoteFileName = newFilePath;
            RandomAccessFile randomAccessFile = new RandomAccessFile(newFilePath, "rw");
            // drop the old content so a shorter text leaves no leftover bytes
            randomAccessFile.setLength(0);
            // getBytes encodes with the platform default charset, the same one noteBytes.toString
            // uses when the note is loaded.
            randomAccessFile.write(saveText.getBytes());
            randomAccessFile.close();
            mOldStrings = saveText;
            // The screen stays open after a successful save; saving the same text again closes it.
            Utils.showShortToast(mContext, getResources().getString(R.string.save_success));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showInputMethodView() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mWriteNoteEditText.requestFocus();
        inputMethodManager.showSoftInput(mWriteNoteEditText, 0);
    }
}
