/*
 * Lets the user write a new note and store it as a text file. onCreate reads the theme and text
 * colors and applies them. It then builds the toolbar, the editor and the click handlers in that
 * order, and opens the soft keyboard about a second later. Tapping save writes non-empty text to a
 * new timestamp-named file in a folder on external storage and closes the screen. Tapping back
 * closes the screen without saving.
 */
package com.garbelix.notepad.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbelix.notepad.R;
import com.garbelix.notepad.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AddNoteActivity extends AppCompatActivity {

    private TextView mSaveNoteTv;
    private EditText mWriteNoteEdit;
    private Context mContext;
    private int mCurrentTheme;
    private int mCurrentColor;
    private Toolbar mToolbar;
    private String TAG = "AddNoteActivity";
    private ImageView mBackImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Theme and text color are read before the layout is inflated. initViews uses
        // mCurrentColor to color the editor, and mCurrentTheme is used again below for the bar
        // colors.
        mCurrentTheme = Utils.getThemeColor(mContext);
        mCurrentColor = Utils.getTextColor(mContext);
        Utils.setTheme(mContext, mCurrentTheme);

        setContentView(R.layout.activity_add_note);
        // initToolbar has to run before initListener, because initListener attaches handlers to
        // the back and save views that initToolbar finds.
        initToolbar();
        initViews();
        initListener();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Utils.setStatusBarNavagationBarColor(AddNoteActivity.this, mCurrentTheme);
        }
        // A Handler built with no arguments posts to the thread that creates it, so
        // showInputMethodView runs on the UI thread about 1000 ms after onCreate, once the editor
        // exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethodView();
            }
        }, 1000);
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        RelativeLayout toolbarViewLayout = mToolbar.findViewById(R.id.add_note_toolbar_view);
        mBackImg = toolbarViewLayout.findViewById(R.id.back);
        mSaveNoteTv = toolbarViewLayout.findViewById(R.id.save_note);

    }

    private void initViews() {
        mWriteNoteEdit = findViewById(R.id.write_note_edit);
        Utils.setEditTextColor(mContext, mWriteNoteEdit, mCurrentColor);
    }

    private void initListener() {
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSaveNoteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // Text made only of spaces or newlines is not empty, so it is still saved.
                if (!mWriteNoteEdit.getText().toString().isEmpty()) {
                    saveText(mWriteNoteEdit.getText().toString());
                } else {
                    Utils.showShortToast(mContext, getResources().getString(R.string.save_text_can_not_empty));
                }
            }
        });
    }

    private void showInputMethodView() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mWriteNoteEdit.requestFocus();
        inputMethodManager.showSoftInput(mWriteNoteEdit, 0);
    }

    private void saveText(String saveText) {
        RandomAccessFile randomAccessFile = null;
        try {
            // The name comes from the current time in milliseconds, e.g. 1500000000000.txt, so
            // each save makes a new file. If the folder does not exist, opening throws
            // FileNotFoundException. That exception is only printed, and the screen stays open.
            randomAccessFile = new RandomAccessFile(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MostBeautifulNotePad" +
                    File.separator + System.currentTimeMillis() + ".txt", "rw");
            randomAccessFile.write(saveText.getBytes());
            randomAccessFile.close();

            // The toast and finish run only after write and close have both succeeded.
            Utils.showShortToast(mContext, getResources().getString(R.string.save_success));
            finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
