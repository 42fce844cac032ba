/*
 * Unlock screen that checks a four-digit code against one stored in a file. onCreate reads the
 * stored code, then wires ten digit views and one delete view. Each digit fills the next of four
 * circles and is kept in its own field, while mHasInputPasswordNum tracks how many are filled.
 * When the fourth digit is entered, the digits are joined into a string and compared with the
 * stored one. A match opens MainActivity and closes this screen; a mismatch shows a toast and
 * leaves the entry as it is.
 */
package com.garbelix.notepad.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbelix.notepad.R;
import com.garbelix.notepad.utils.Constant;
import com.garbelix.notepad.utils.LogUtil;
import com.garbelix.notepad.utils.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 输入解锁密码--四位数字(必须要四位数字)
 */
public class InputPasswordActivity extends AppCompatActivity {
    /**
     * One view per digit key; initListeners maps each one to setPasswordNum with its own digit.
     */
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
     * Number of digits entered, kept between 0 and 4; it is also the position of the last filled
     * circle.
     */
    private int mHasInputPasswordNum = 0;

    /**
     * Digit held for each slot. deleteCurrentInputPassword sets a cleared slot to -1, but slots
     * refill in order before the count reaches 4 again, so a -1 never reaches the comparison.
     */
    private int mFirstPassword;
    private int mSecondPassword;
    private int mThirdPassword;
    private int mFourthPassword;

    /**
     * Content of the password file, or null if the file is missing, empty or unreadable. Null
     * never equals the entered code, so in that case no code unlocks.
     */
    private String mOriginalPasswordString;
    private String mFinalPasswordString;

    private Context mContext;
    private String TAG = "InputPasswordActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_password);
        mContext = this;
        readPasswordFromFile();
        initViews();
        initListeners();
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
    }

    /**
     * The count is raised first, so it names the slot to fill: with two digits entered, a third
     * tap makes it 3 and stores the digit in mThirdPassword. A fifth tap is undone by clamping
     * back to 4 and its digit is dropped. So after a wrong code, the user must delete before
     * typing again.
     */
    private void setPasswordNum(int passwordNum) {
        mHasInputPasswordNum = mHasInputPasswordNum + 1;
        if (mHasInputPasswordNum > 4) {
            mHasInputPasswordNum = 4;
        } else {
            switch (mHasInputPasswordNum) {
                case 1:
                    mPassword1.setBackgroundResource(R.drawable.password_circle_choosed_bg);
                    mFirstPassword =  passwordNum;
                    break;
                case 2:
                    mPassword2.setBackgroundResource(R.drawable.password_circle_choosed_bg);
                    mSecondPassword = passwordNum;
                    break;
                case 3:
                    mPassword3.setBackgroundResource(R.drawable.password_circle_choosed_bg);
                    mThirdPassword =  passwordNum;
                    break;
                case 4:
                    mPassword4.setBackgroundResource(R.drawable.password_circle_choosed_bg);
                    mFourthPassword =  passwordNum;
                    break;
            }
            // The check runs only when the count reaches 4, so deleting the fourth digit and
            // typing another one triggers a fresh comparison.
            if (mHasInputPasswordNum == 4) {
                isInputPasswordRight();
            }
        }
    }

    private void readPasswordFromFile() {
        RandomAccessFile randomAccessFile = null;
        try {
            // A single read of up to 1024 bytes is taken as the stored code unchanged. Any extra
            // character, such as a trailing newline, therefore keeps it from matching the four
            // entered digits.
            randomAccessFile = new RandomAccessFile(Constant.PASSWORD_FILE_PATH, "r");
            byte[] bbyte = new byte[1024];
            int hasRead = randomAccessFile.read(bbyte);
            if (hasRead > 0) {
                mOriginalPasswordString = new String(bbyte, 0, hasRead);
            }
            randomAccessFile.close();

            LogUtil.e(TAG, "mOriginalPasswordString  :" + mOriginalPasswordString);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void deleteCurrentInputPassword() {
        // The count is lowered first, so its new value is the position of the slot to clear: from
        // 3 digits it becomes 2, and case 2 resets the third circle. At 0 it is clamped and
        // nothing changes.
        mHasInputPasswordNum = mHasInputPasswordNum - 1;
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

    private void isInputPasswordRight() {
        // Each digit becomes one character, e.g. 1, 2, 3, 4 gives "1234", which is compared
        // exactly with the stored string.
        mFinalPasswordString = String.valueOf(mFirstPassword) + String.valueOf(mSecondPassword)
                + String.valueOf(mThirdPassword) + String.valueOf(mFourthPassword);
        if (TextUtils.equals(mFinalPasswordString, mOriginalPasswordString)) {
            goMainActivity();
        } else {
            Utils.showShortToast(mContext, getResources().getString(R.string.input_password_error));
        }
    }

    private void goMainActivity() {
        // finish removes this screen, so going back from MainActivity does not return to the
        // unlock screen.
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }
}
