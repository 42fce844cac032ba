/*
 * Lets the user edit the app name that other screens show, such as the welcome title. onCreate
 * applies the stored theme and builds the toolbar, then fills an edit box with the current name
 * from Utils. The toolbar save action checks the text and stores it through Utils.setAppName
 * before closing.
 */
package com.garbelix.notepad.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbelix.notepad.R;
import com.garbelix.notepad.utils.Utils;

public class SettingCustomNameActivity extends AppCompatActivity {

    private Context mContext;
    private Toolbar mToolbar;
    private RelativeLayout mBackLayout;
    private TextView mToolTitleTv;
    private TextView mSaveTv;
    private EditText mChangeAppNameEdit;
    private int mCurrentTheme;
    private int mCurrentColor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mCurrentTheme = Utils.getThemeColor(mContext);
        mCurrentColor = Utils.getTextColor(mContext);
        Utils.setTheme(mContext, mCurrentTheme);

        setContentView(R.layout.activity_setting_custom);

        // initListener must run after initToolbar, which assigns the back and save views it
        // attaches to.
        initToolbar();
        initViews();
        initListener();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Utils.setStatusBarNavagationBarColor(SettingCustomNameActivity.this, mCurrentTheme);
        }
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        RelativeLayout toolbarViewLayout = mToolbar.findViewById(R.id.add_note_toolbar_view);
        mBackLayout = toolbarViewLayout.findViewById(R.id.back_layout);
        mToolTitleTv = toolbarViewLayout.findViewById(R.id.toolbar_title);
        mToolTitleTv.setText(R.string.setting_custom_full_name);
        mToolTitleTv.setVisibility(View.VISIBLE);
        mSaveTv = toolbarViewLayout.findViewById(R.id.save_note);
    }

    private void initViews() {

        mChangeAppNameEdit = findViewById(R.id.change_app_name_edit);
        // The cursor goes to the end of the current name. The index passed to setSelection has to
        // lie within the text just set, so both getAppName calls must return the same length.
        mChangeAppNameEdit.setText(Utils.getAppName(mContext));
        mChangeAppNameEdit.setSelection(Utils.getAppName(SettingCustomNameActivity.this).length());
        // The edit box takes the text colour stored with the theme.
        Utils.setEditTextColor(mContext, mChangeAppNameEdit, mCurrentColor);
    }

    private void initListener() {

        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a completely empty field is rejected; a name made only of spaces passes
                // TextUtils.isEmpty and is saved.
                if (TextUtils.isEmpty(mChangeAppNameEdit.getText().toString())) {
                    Utils.showShortToast(mContext, getResources().getString(R.string.please_input_app_name));
                } else {
                    // On save the name is stored, a success toast is shown and the screen closes.
                    // Back discards the edit.
                    Utils.setAppName(mContext, mChangeAppNameEdit.getText().toString());
                    Utils.showShortToast(mContext, getResources().getString(R.string.save_success));
                    finish();
                }
            }
        });
    }
}
