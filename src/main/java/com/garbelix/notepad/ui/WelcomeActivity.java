/*
 * Shows a themed splash screen with the app name, then moves on after a delay. goMain picks the
 * next screen by whether the password file exists: InputPasswordActivity after 2 seconds if it
 * does, MainActivity after 3 seconds if not. Both runnables go through mHandler, which onDestroy
 * clears. Each target finishes this activity, so back does not return to the splash.
 */
package com.garbelix.notepad.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbelix.notepad.R;
import com.garbelix.notepad.utils.Constant;
import com.garbelix.notepad.utils.Utils;

import java.io.File;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Delays in milliseconds for postDelayed: 3000 ms when there is no password, 2000 ms before
     * the password prompt.
     */
    private final int GO_MAIN_DELAY_TIME = 3000;
    private final int GO_INPUT_PASSWORD_TIME = 2000;
    private Context mContext;
    private TextView mWelcomeTitle;
    private RelativeLayout mWelcomeLayout;
    private int mCurrentTheme;  // 当前的主题
    /**
     * Created with the activity on the main thread, so the runnables posted to it run on the UI
     * thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mCurrentTheme = Utils.getThemeColor(mContext);
        Utils.setTheme(mContext, mCurrentTheme);

        setContentView(R.layout.activity_welcome);

        initViews();
        setWelcomeBackgroundColor();
        goMain();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Utils.setStatusBarNavagationBarColor(WelcomeActivity.this, mCurrentTheme);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the delay opens no next screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initViews() {

        mWelcomeLayout = findViewById(R.id.welcome_main_layout);
        mWelcomeTitle = findViewById(R.id.welcome_app_name);
        // The title uses Utils.getAppName, the same value that SettingCustomNameActivity shows and
        // edits.
        mWelcomeTitle.setText(Utils.getAppName(mContext));
    }

    // Theme index -> background colour of the welcome screen
    private void setWelcomeBackgroundColor() {

        // Only indexes 1 to 10 set a colour, and any other value keeps the layout's own
        // background. For example, theme 5 gives the R.color.rgb_FF4500 resource.
        switch (mCurrentTheme) {

            case 1:
                mWelcomeLayout.setBackgroundColor(getResources().getColor(R.color.rgb_009FD1));
                break;

            case 2:
                mWelcomeLayout.setBackgroundColor(getResources().getColor(R.color.rgb_EE82EE));
                break;

            case 3:
                mWelcomeLayout.setBackgroundColor(getResources().getColor(R.color.rgb_FFD700));
                break;

            case 4:
                mWelcomeLayout.setBackgroundColor(getResources().getColor(R.color.rgb_8A2BE2));
                break;

            case 5:
                mWelcomeLayout.setBackgroundColor(getResources().getColor(R.color.rgb_FF4500));
                break;

            case 6:
                mWelcomeLayout.setBackgroundColor(getResources().getColor(R.color.rgb_00BFFF));
                break;

            case 7:
                mWelcomeLayout.setBackgroundColor(getResources().getColor(R.color.rgb_3CB371));
                break;

            case 8:
                mWelcomeLayout.setBackgroundColor(getResources().getColor(R.color.rgb_808080));
                break;

            case 9:
                mWelcomeLayout.setBackgroundColor(getResources().getColor(R.color.rgb_99CC32));
                break;

            case 10:
                mWelcomeLayout.setBackgroundColor(getResources().getColor(R.color.rgb_42426F));
                break;
        }
    }

    private void goMain() {

        // Existence alone decides the route, and the file's contents are not read here.
        // PasswordActivity creates this file when a save succeeds.
        File passwordFile = new File(Constant.PASSWORD_FILE_PATH);
        if (passwordFile.exists()) {

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startInputPasswordActivity();
                }
            }, GO_INPUT_PASSWORD_TIME);

        } else {

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMainActivity();
                }
            }, GO_MAIN_DELAY_TIME);
        }
    }

    /**
     * finish removes the splash from the back stack, so back from the next screen does not show it
     * again.
     */
    private void startMainActivity() {
        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Follows the same pattern as startMainActivity but opens the password prompt instead.
     */
    private void startInputPasswordActivity() {
        startActivity(new Intent(WelcomeActivity.this, InputPasswordActivity.class));
        finish();
    }
}
