/*
 * Keeps the user's settings in one private SharedPreferences file and turns the stored theme and
 * text-colour numbers into styles and colours. Screens read a number with a getter and pass it to
 * setTheme, setStatusBarNavagationBarColor or setTextviewColor, which index the two parallel
 * arrays by the number minus one. The setters save with apply, so the write reaches disk in the
 * background while later reads in the process already see the new value.
 */
package com.garbelix.notepad.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garbelix.notepad.R;

public class Utils {

    private static final String PREFERENCES_NAME = "notepad";
    private static final String KEY_THEME_COLOR = "theme_color";
    private static final String KEY_TEXT_COLOR = "text_color";
    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_IS_FIRST_OPEN_APP = "is_first_open_app";

    // Themes 1 to 10, in the order of WelcomeActivity's background colours.
    private static final int[] THEME_STYLES = {R.style.AppTheme, R.style.AppTheme2, R.style.AppTheme3,
            R.style.AppTheme4, R.style.AppTheme5, R.style.AppTheme6, R.style.AppTheme7,
            R.style.AppTheme8, R.style.AppTheme9, R.style.AppTheme10};
    /**
     * Parallel to THEME_STYLES: entry n-1 is the bar and background colour of theme n, and text
     * colours 2 to 11 reuse these entries too.
     */
    private static final int[] THEME_COLORS = {R.color.rgb_009FD1, R.color.rgb_EE82EE, R.color.rgb_FFD700,
            R.color.rgb_8A2BE2, R.color.rgb_FF4500, R.color.rgb_00BFFF, R.color.rgb_3CB371,
            R.color.rgb_808080, R.color.rgb_99CC32, R.color.rgb_42426F};

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static int getThemeColor(Context context) {
        // Theme 1 is the default until the user picks another.
        return getPreferences(context).getInt(KEY_THEME_COLOR, 1);
    }

    public static void setThemeColor(Context context, int theme) {
        getPreferences(context).edit().putInt(KEY_THEME_COLOR, theme).apply();
    }

    public static int getTextColor(Context context) {
        return getPreferences(context).getInt(KEY_TEXT_COLOR, 1);
    }

    public static void setTextColor(Context context, int color) {
        getPreferences(context).edit().putInt(KEY_TEXT_COLOR, color).apply();
    }

    public static String getAppName(Context context) {
        // Falls back to the app_name string resource until a custom name is saved.
        return getPreferences(context).getString(KEY_APP_NAME, context.getString(R.string.app_name));
    }

    public static void setAppName(Context context, String appName) {
        getPreferences(context).edit().putString(KEY_APP_NAME, appName).apply();
    }

    public static boolean getIsFirstOpenApp(Context context) {
        // True until something stores false, so a fresh install reads as a first open.
        return getPreferences(context).getBoolean(KEY_IS_FIRST_OPEN_APP, true);
    }

    public static void setIsFirstOpenApp(Context context, boolean isFirstOpenApp) {
        getPreferences(context).edit().putBoolean(KEY_IS_FIRST_OPEN_APP, isFirstOpenApp).apply();
    }

    // Applies the theme's style; it must run before setContentView.
    public static void setTheme(Context context, int theme) {
        // theme must be 1 to 10; the number minus one picks the style, so theme 3 gives AppTheme3
        // and any other number runs past the array.
        context.setTheme(THEME_STYLES[theme - 1]);
    }

    public static void setStatusBarNavagationBarColor(Activity activity, int theme) {
        // Same index rule as setTheme: theme 3 gives THEME_COLORS[2], rgb_FFD700, for both the
        // status bar and the navigation bar.
        int color = activity.getResources().getColor(THEME_COLORS[theme - 1]);
        activity.getWindow().setStatusBarColor(color);
        activity.getWindow().setNavigationBarColor(color);
    }

    // Text colour 1 is the dark default; 11 (color_1) and 2 to 10 are the theme colours in order.
    public static void setTextviewColor(Context context, TextView textView, int color) {
        // Example: 5 maps to THEME_COLORS[4], rgb_FF4500; 11 maps to index 0, rgb_009FD1, the same
        // colour as theme 1; 1 never touches the array.
        int colorRes = color == 1 ? R.color.text_default : THEME_COLORS[color == 11 ? 0 : color - 1];
        textView.setTextColor(context.getResources().getColor(colorRes));
    }

    public static void setEditTextColor(Context context, EditText editText, int color) {
        // EditText is a TextView, so one setter serves both.
        setTextviewColor(context, editText, color);
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
