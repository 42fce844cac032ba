/*
 * Lets the user pick a four-digit numeric password on an on-screen keypad and stores it in a file.
 * The ten digit keys feed setPasswordNum, which fills the next of four slots and marks its circle.
 * The delete key runs deleteCurrentInputPassword, which empties the last filled slot. Both share
 * mHasInputPasswordNum as the count of filled slots, kept between 0 and 4. The save action joins
 * the four digits only when every slot is filled and writes them through savePasswordToFile;
 * WelcomeActivity checks whether that file exists on launch.
 */
package com.garbelix.notepad.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbelix.notepad.R;
import com.garbelix.notepad.utils.Constant;
import com.garbelix.notepad.utils.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PasswordActivity extends AppCompatActivity {

    private Context mContext;
    private Toolbar mToolbar;
    private RelativeLayout mBackLayout;
    private TextView mToolTitleTv;
    private TextView mSaveTv;
    private TextView mChoose0;
    private TextView mChoose1;
    private TextView mChoose2;
    private TextView mChoose3;
    private TextView mChoose4;
    private TextView mChoose5;
    private TextView mChoose6;
    private TextView mChoose7;
    private TextView mChoose8;
    private TextView mChoose9;
    private TextView mDeleteChooseTv;
    private TextView mPassword1;
    private TextView mPassword2;
    private TextView mPassword3;
    private TextView mPassword4;
    /**
     * Digits of slots one to four: 0 until set, -1 after a deletion. They are read only once the
     * count is 4, and reaching 4 means writing again every slot cleared since, so -1 never reaches
     * the saved string.
     */
    private int mFirstPassword;
    private int mSecondPassword;
    private int mThirdPassword;
    private int mFourthPassword;
    private int mHasInputPasswordNum = 0;   // 已输入的密码个数
    private String mFinalPasswordString;    // 最终密码的字符串
    private int mCurrentTheme;
    private int mCurrentColor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // The theme is applied before setContentView because Android themes take effect only on
        // views inflated afterwards.
        mCurrentTheme = Utils.getThemeColor(mContext);
        mCurrentColor = Utils.getTextColor(mContext);
        Utils.setTheme(mContext, mCurrentTheme);

        setContentView(R.layout.activity_password);

        // Order matters: initListeners uses the views found by initToolbar and initViews, and
        // would throw NullPointerException if it ran first.
        initToolbar();
        initViews();
        initListeners();

        // The status and navigation bar colour step runs only on Lollipop (API 21) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Utils.setStatusBarNavagationBarColor(PasswordActivity.this, mCurrentTheme);
        }
    }

    /**
     * Finds the back, title and save views inside the toolbar's custom layout and sets the title;
     * the save view serves as the confirm button for the password.
     */
    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        RelativeLayout toolbarViewLayout = mToolbar.findViewById(R.id.add_note_toolbar_view);
        mBackLayout = toolbarViewLayout.findViewById(R.id.back_layout);
        mToolTitleTv = toolbarViewLayout.findViewById(R.id.toolbar_title);
        mToolTitleTv.setText(R.string.setting_password);
        mToolTitleTv.setVisibility(View.VISIBLE);
        mSaveTv = toolbarViewLayout.findViewById(R.id.save_note);
    }

    private void initViews() {

        mChoose0 = findViewById(R.id.choose_0);
        mChoose1 = findViewById(R.id.choose_1);
        mChoose2 = findViewById(R.id.choose_2);
        mChoose3 = findViewById(R.id.choose_3);
        mChoose4 = findViewById(R.id.choose_4);
        mChoose5 = findViewById(R.id.choose_5);
        mChoose6 = findViewById(R.id.choose_6);
        mChoose7 = findViewById(R.id.choose_7);
        mChoose8 = findViewById(R.id.choose_8);
        mChoose9 = findViewById(R.id.choose_9);
        mDeleteChooseTv = findViewById(R.id.delete_choose);

        mPassword1 = findViewById(R.id.password_1);
        mPassword2 = findViewById(R.id.password_2);
        mPassword3 = findViewById(R.id.password_3);
        mPassword4 = findViewById(R.id.password_4);
    }

    private void initListeners() {

        mChoose0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordNum(0);
            }
        });
        mChoose1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordNum(1);
            }
        });
        mChoose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordNum(2);
            }
        });
        mChoose3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordNum(3);
            }
        });
        mChoose4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordNum(4);
            }
        });
        mChoose5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordNum(5);
            }
        });
        mChoose6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordNum(6);
            }
        });
        mChoose7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordNum(7);
            }
        });
        mChoose8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordNum(8);
            }
        });
        mChoose9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordNum(9);
            }
        });
        mDeleteChooseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrentInputPassword();
            }
        });

        mSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving needs all four slots. For example, keys 1, 2, 0, 7 leave
                // mHasInputPasswordNum at 4 and build the string "1207". With fewer digits a toast
                // asks for the password and nothing is written.
                if (mHasInputPasswordNum == 4) {
                    mFinalPasswordString = String.valueOf(mFirstPassword) +
                            String.valueOf(mSecondPassword) +
                            String.valueOf(mThirdPassword) +
                            String.valueOf(mFourthPassword);
                    savePasswordToFile(mFinalPasswordString);
                } else {
                    Utils.showShortToast(mContext, getResources().getString(R.string.please_input_write_password));
                }
            }
        });

        // Back closes the screen without writing anything and drops any digits entered.
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Increments the count first so that it names the slot to fill. With two digits entered,
     * pressing 5 makes the count 3, stores 5 in mThirdPassword and fills the third circle.
     */
    private void setPasswordNum(int passwordNum) {

        mHasInputPasswordNum++;
        // A fifth key press pushes the count to 5. It is pulled back to 4 and the digit is
        // ignored, so a full password stays unchanged.
        if (mHasInputPasswordNum > 4) {
            mHasInputPasswordNum = 4;
        } else {
            switch (mHasInputPasswordNum) {

                case 1:
                    mPassword1.setBackgroundResource(R.drawable.password_circle_choosed_bg);
                    mFirstPassword = passwordNum;
                    break;

                case 2:
                    mPassword2.setBackgroundResource(R.drawable.password_circle_choosed_bg);
                    mSecondPassword = passwordNum;
                    break;

                case 3:
                    mPassword3.setBackgroundResource(R.drawable.password_circle_choosed_bg);
                    mThirdPassword = passwordNum;
                    break;

                case 4:
                    mPassword4.setBackgroundResource(R.drawable.password_circle_choosed_bg);
                    mFourthPassword = passwordNum;
                    break;
            }
        }
    }

    private void savePasswordToFile(String password) {

        try {
            // Mode "rw" opens the file for writing and creates it if absent; the bytes go at its
            // start, encoded with the platform default charset.
            RandomAccessFile passwordFile = new RandomAccessFile(Constant.PASSWORD_FILE_PATH, "rw");
            passwordFile.write(password.getBytes());
            passwordFile.close();
            Utils.showShortToast(mContext, getResources().getString(R.string.password_setting_success));
            // The success toast and finish happen only after the write and close succeed. On an
            // I/O exception the stack trace is printed, no message is shown and the screen stays
            // open.
            finish();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * After the decrement the count equals the zero-based index of the slot last filled. From 3 it
     * becomes 2, so the third slot is reset to -1 and its circle emptied.
     */
    private void deleteCurrentInputPassword() {

        mHasInputPasswordNum--;
        // Deleting with nothing entered drives the count to -1; it is reset to 0 and no slot
        // changes.
        if (mHasInputPasswordNum < 0) {
            mHasInputPasswordNum = 0;
        } else {
            switch (mHasInputPasswordNum) {

                case 0:
                    mPassword1.setBackgroundResource(R.drawable.password_circle_bg);
                    mFirstPassword = -1;
                    break;

                case 1:
                    mPassword2.setBackgroundResource(R.drawable.password_circle_bg);
                    mSecondPassword = -1;
                    break;

                case 2:
                    mPassword3.setBackgroundResource(R.drawable.password_circle_bg);
                    mThirdPassword = -1;
                    break;

                case 3:
                    mPassword4.setBackgroundResource(R.drawable.password_circle_bg);
                    mFourthPassword = -1;
                    break;
            }
        }
    }
}
