/*
 * Lists the notepad's notes and hosts two settings drawers. On every resume it scans the notes
 * directory for files named by a millisecond timestamp and sorts them newest first into mDatas.
 * NoteAdapter renders each row with a date or time label and the file's first bytes as a preview.
 * Tapping a row opens NoteItemActivity, and tapping a row's swiped-out right part deletes that
 * note. The left drawer stores a theme number and recreates the activity so onCreate reapplies it;
 * the right drawer stores a text colour number and only rebinds the rows.
 */
package com.garbelix.notepad.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbelix.notepad.R;
import com.garbelix.notepad.utils.Constant;
import com.garbelix.notepad.utils.Utils;
import com.garbelix.notepad.widget.SwipeListView;
import com.reflect.loader.Cdni;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class MainActivity extends AppCompatActivity {
    private Context mContext;
    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    /**
     * The two drawer panels inside mDrawerLayout, looked up in initViews and used by initDrawer to
     * find their option views.
     */
    private View mLeftDrawerView,mRightDrawerView;

    private ImageView mAddNoteImg;
    /**
     * The swipeable list; its getRightViewWidth sizes each row's right part, and hiddenRight is
     * called on a row after its note is deleted.
     */
    private SwipeListView mNoteListView;
    private NoteAdapter mNoteAdapter;
    /**
     * Shown instead of the list when the scan finds no notes.
     */
    private TextView mNoWriteTv;

    /**
     * Note file names of the form "<millis>.txt", newest first; adapter positions index straight
     * into this list, so it must only change before notifyDataSetChanged.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    /**
     * Timestamps parsed from the file names during a scan, sorted and then turned back into the
     * names in mDatas.
     */
    private ArrayList<Long> mFileTimeArrayList = new ArrayList<>();

    /**
     * Today's date as "yy/MM/dd", taken once in onCreate; readFileTime compares each note's date
     * to it.
     */
    private String mCurrentDate;
    /**
     * State for doubleClickExit: the time of the first press in milliseconds and the count of
     * presses since then.
     */
    private long mSysClickLastTime = 0;
    private int mClickCount = 0;
    /**
     * The window in milliseconds within which a second press counts as a double press.
     */
    private final static int FINISH_EXIT_INTERVAL = 2000;

    //left drawer
    private TextView mSettingPasswordTv;
    private TextView mThemeDefaultTv;
    private TextView mTheme2Tv;
    private TextView mTheme3Tv;
    private TextView mTheme4Tv;
    private TextView mTheme5Tv;
    private TextView mTheme6Tv;
    private TextView mTheme7Tv;
    private TextView mTheme8Tv;
    private TextView mTheme9Tv;
    private TextView mTheme10Tv;
    //right drawer
    private TextView mSettingCustomNameTv;
    private TextView mColorDefaultTv;
    private TextView mColor1Tv;
    private TextView mColor2Tv;
    private TextView mColor3Tv;
    private TextView mColor4Tv;
    private TextView mColor5Tv;
    private TextView mColor6Tv;
    private TextView mColor7Tv;
    private TextView mColor8Tv;
    private TextView mColor9Tv;
    private TextView mColor10Tv;

    /**
     * Stored theme number (1 to 10 in the drawer) and text colour number (1 to 11; the right
     * drawer's first colour item uses 11).
     */
    private int mCurrentTheme;
    private int mCurrentColor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        mContext = this;
        // Theme and text colour are read from storage before the layout is inflated; recreate runs
        // this again after a theme choice, which is how a new theme takes effect.
        mCurrentTheme = Utils.getThemeColor(mContext);
        mCurrentColor = Utils.getTextColor(mContext);
        Utils.setTheme(mContext,mCurrentTheme);

        setContentView(R.layout.activity_main);

        // Order matters: initViews finds the drawer panels that initDrawer searches, and
        // initDrawer sets the option fields that initListeners attaches handlers to.
        initToolbar();
        initViews();
        initDrawer();
        getCurrentDate();
        initListeners();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Utils.setStatusBarNavagationBarColor(this,mCurrentTheme);
        }

        // The directory is created only on the first launch; the flag is cleared even when
        // external storage is not mounted and nothing is created.
        if (Utils.getIsFirstOpenApp(mContext)){
            createFileDir();
            Utils.setIsFirstOpenApp(mContext,false);
        }

        initAds();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Title and list are refreshed on each resume, so a name set in SettingCustomNameActivity
        // and notes added or edited in other activities show up on return.
        mToolbar.setTitle(Utils.getAppName(mContext));
        ergodicFile();
    }

    private void initToolbar(){
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(Utils.getAppName(mContext));
        setSupportActionBar(mToolbar);
    }

    private void initViews(){
        mDrawerLayout = findViewById(R.id.main_drawer_layout);
        mLeftDrawerView = mDrawerLayout.findViewById(R.id.left_drawer);
        mRightDrawerView = mDrawerLayout.findViewById(R.id.right_drawer);

        mAddNoteImg = findViewById(R.id.add_note);
        mNoteListView = findViewById(R.id.note_listview);
        mNoWriteTv = findViewById(R.id.no_write);
        Utils.setTextviewColor(mContext,mNoWriteTv,mCurrentColor);
        mNoteAdapter = new NoteAdapter();
        // Deletes the note whose right part was clicked. The file is deleted by name before the
        // entry is removed, because removing it shifts later positions. hiddenRight needs the
        // on-screen child rather than the adapter position: for example, position 7 with first
        // visible position 5 gives child 2.
        mNoteAdapter.setOnRightItemClickListener(new onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                // The bounds check ignores a click whose position is no longer in mDatas.
                if (position >= 0 && position <mDatas.size()){
                    deleteCurrentFile(mDatas.get(position));
                    mDatas.remove(position);
                    mNoteListView.hiddenRight(mNoteListView.getChildAt(position - mNoteListView.getFirstVisiblePosition()));
                    mNoteAdapter.notifyDataSetChanged();
                    Utils.showShortToast(mContext,getResources().getString(R.string.delete_success));
                }
            }
        });
        mNoteListView.setAdapter(mNoteAdapter);
    }

    private void initDrawer(){
        //left drawer
        mThemeDefaultTv = mLeftDrawerView.findViewById(R.id.default_theme);
        mTheme2Tv = mLeftDrawerView.findViewById(R.id.pink_theme);
        mTheme3Tv = mLeftDrawerView.findViewById(R.id.theme_3);
        mTheme4Tv = mLeftDrawerView.findViewById(R.id.theme_4);
        mTheme5Tv = mLeftDrawerView.findViewById(R.id.theme_5);
        mTheme6Tv = mLeftDrawerView.findViewById(R.id.theme_6);
        mTheme7Tv = mLeftDrawerView.findViewById(R.id.theme_7);
        mTheme8Tv = mLeftDrawerView.findViewById(R.id.theme_8);
        mTheme9Tv = mLeftDrawerView.findViewById(R.id.theme_9);
        mTheme10Tv = mLeftDrawerView.findViewById(R.id.theme_10);
        mSettingPasswordTv = mLeftDrawerView.findViewById(R.id.setting_password);
        //right drawer
        mColorDefaultTv = mRightDrawerView.findViewById(R.id.default_color);
        mColor1Tv = mRightDrawerView.findViewById(R.id.color_1);
        mColor2Tv = mRightDrawerView.findViewById(R.id.color_2);
        mColor3Tv = mRightDrawerView.findViewById(R.id.color_3);
        mColor4Tv = mRightDrawerView.findViewById(R.id.color_4);
        mColor5Tv = mRightDrawerView.findViewById(R.id.color_5);
        mColor6Tv = mRightDrawerView.findViewById(R.id.color_6);
        mColor7Tv = mRightDrawerView.findViewById(R.id.color_7);
        mColor8Tv = mRightDrawerView.findViewById(R.id.color_8);
        mColor9Tv = mRightDrawerView.findViewById(R.id.color_9);
        mColor10Tv = mRightDrawerView.findViewById(R.id.color_10);
        mSettingCustomNameTv = mRightDrawerView.findViewById(R.id.setting_custom_name);

        // Marks only the stored theme with "√"; there is no clearing step because a theme change
        // recreates the activity and its views. Values outside 1 to 10 mark nothing.
        switch (mCurrentTheme){
            case 1:
                mThemeDefaultTv.setText("√");
                break;
            case 2:
                mTheme2Tv.setText("√");
                break;
            case 3:
                mTheme3Tv.setText("√");
                break;
            case 4:
                mTheme4Tv.setText("√");
                break;
            case 5:
                mTheme5Tv.setText("√");
                break;
            case 6:
                mTheme6Tv.setText("√");
                break;
            case 7:
                mTheme7Tv.setText("√");
                break;
            case 8:
                mTheme8Tv.setText("√");
                break;
            case 9:
                mTheme9Tv.setText("√");
                break;
            case 10:
                mTheme10Tv.setText("√");
                break;
            default:
                break;
        }

        // Text colour marks are set through setCurrentTextColor, which clears them first, because
        // colour changes happen without recreating the activity.
        setCurrentTextColor(mCurrentColor);
    }

    private void getCurrentDate(){
        // Captured once, so readFileTime's "today" is the day onCreate last ran.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd");
        mCurrentDate = simpleDateFormat.format(date);
    }

    private void initListeners(){
        mAddNoteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAddNote();
            }
        });

        mNoteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the note's file name (for example "1500000000000.txt") under the key
                // "note_item_filename"; positions past the end of mDatas are ignored.
                if (position < mDatas.size()){
                    Intent intent = new Intent(mContext,NoteItemActivity.class);
                    intent.putExtra("note_item_filename",mDatas.get(position));
                    startActivity(intent);
                }
            }
        });

        mThemeDefaultTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each theme option stores its number and recreates the activity; onCreate then
                // applies the theme and initDrawer marks the matching option.
                Utils.setThemeColor(mContext,1);
                recreateTheme();
            }
        });
        mTheme2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setThemeColor(mContext,2);
                recreateTheme();
            }
        });
        mTheme3Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setThemeColor(mContext,3);
                recreateTheme();
            }
        });
        mTheme4Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setThemeColor(mContext,4);
                recreateTheme();
            }
        });
        mTheme5Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setThemeColor(mContext,5);
                recreateTheme();
            }
        });
        mTheme6Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setThemeColor(mContext,6);
                recreateTheme();
            }
        });
        mTheme7Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setThemeColor(mContext,7);
                recreateTheme();
            }
        });
        mTheme8Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setThemeColor(mContext,8);
                recreateTheme();
            }
        });
        mTheme9Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setThemeColor(mContext,9);
                recreateTheme();
            }
        });
        mTheme10Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setThemeColor(mContext,10);
                recreateTheme();
            }
        });

        mSettingPasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,PasswordActivity.class));
            }
        });

        mColorDefaultTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Colour handlers set the field first, because clickTextColorChange stores and
                // applies mCurrentColor.
                mCurrentColor = 1;
                clickTextColorChange();
            }
        });
        mColor1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first colour item maps to 11, not 1, since 1 is the default item;
                // setCurrentTextColor maps 11 back to this view.
                mCurrentColor = 11;
                clickTextColorChange();
            }
        });
        mColor2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentColor = 2;
                clickTextColorChange();
            }
        });
        mColor3Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentColor = 3;
                clickTextColorChange();
            }
        });
        mColor4Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentColor = 4;
                clickTextColorChange();
            }
        });
        mColor5Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentColor = 5;
                clickTextColorChange();
            }
        });
        mColor6Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentColor = 6;
                clickTextColorChange();
            }
        });
        mColor7Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentColor = 7;
                clickTextColorChange();
            }
        });
        mColor8Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentColor = 8;
                clickTextColorChange();
            }
        });
        mColor9Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentColor = 9;
                clickTextColorChange();
            }
        });
        mColor10Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentColor = 10;
                clickTextColorChange();
            }
        });

        mSettingCustomNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,SettingCustomNameActivity.class));
            }
        });
    }

    private void goAddNote(){
        startActivity(new Intent(this,AddNoteActivity.class));
    }

    private void createFileDir(){
        // The directory is made only when external storage reports MEDIA_MOUNTED; mkdirs also
        // creates any missing parent directories.
        String SDState = Environment.getExternalStorageState();
        File dirFile;
        if (SDState.equals(Environment.MEDIA_MOUNTED)){
            dirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"MostBeautifulNotePad");
            if (!dirFile.exists()){
                dirFile.mkdirs();
            }
        }
    }

    private void ergodicFile(){
        mDatas.clear();
        mFileTimeArrayList.clear();
        // Rebuilt from disk on every resume. Each name ending in "txt" must be a millisecond
        // timestamp before its first dot, e.g. "1500000000000.txt" gives 1500000000000. Any other
        // such name is not a note and is skipped.
        File file = new File(Constant.BEGIN_FILE);
        File[] files = file.listFiles();
        if (files != null){
            // Collects every numeric prefix. The scan order does not matter because the list is
            // sorted afterwards.
            for (int i = files.length-1;i>=0;i--){
                File fileSon = files[i];
                if (fileSon.getName().endsWith("txt")){
                    try {
                        mFileTimeArrayList.add(Long.parseLong(fileSon.getName().split("\\.")[0]));
                    } catch (NumberFormatException e) {
                        // not a note: skipped
                    }
                }
            }
            Collections.sort(mFileTimeArrayList,new SortFileSystemTime());
            for (int i=0;i<mFileTimeArrayList.size();i++){
                // Names are rebuilt from the parsed numbers, so each entry in mDatas is exactly
                // "<millis>.txt".
                mDatas.add(mFileTimeArrayList.get(i)+".txt");
            }
            // Visibility is only switched when listFiles returned an array; if the directory can't
            // be listed, the list is still cleared and the views keep their last state.
            if (!mDatas.isEmpty()){
                mNoWriteTv.setVisibility(View.GONE);
                mNoteListView.setVisibility(View.VISIBLE);
            }else {
                mNoWriteTv.setVisibility(View.VISIBLE);
                mNoteListView.setVisibility(View.GONE);
            }
        }
        // Called in every case, so the adapter always sees the cleared or rebuilt mDatas.
        mNoteAdapter.notifyDataSetChanged();
    }

    /**
     * Reads up to the first 1024 bytes of the note and decodes them with the platform default
     * charset to give the row preview. An empty file, a missing file or a read error gives "", and
     * the file is closed in the finally block whether or not the read succeeded.
     */
    private String readFileHeaderText(String fileName){
        String ret = "";
        RandomAccessFile randomAccessFile = null;

        try {
            randomAccessFile = new RandomAccessFile(Constant.BEGIN_FILE+File.separator+fileName,"r");
            byte[] bytes = new byte[1024];
            int len = randomAccessFile.read(bytes);

            if (len>0){
                ret = new String(bytes,0,len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Builds the row's time label from the millisecond prefix of the file name. A note from the
     * same calendar day as mCurrentDate shows "HH:mm"; any other shows "yy/MM/dd". For example, if
     * today is "24/03/05", a note from that day at 14:07 shows "14:07", while one from the day
     * before shows "24/03/04".
     */
    private String readFileTime(String fileName){
        String currentMillis = fileName.split("\\.")[0];
        Date date = new Date(Long.parseLong(currentMillis));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd");
        String recentDate = simpleDateFormat.format(date);
        if (recentDate.equals(mCurrentDate)){
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            recentDate = timeFormat.format(date);
        }
        return recentDate;
    }

    private void recreateTheme(){
        recreate();
    }

    /**
     * Clears every colour mark and then marks only the option for currentColor, so exactly one is
     * checked for values 1 to 11 and none for any other value.
     */
    private void setCurrentTextColor(int currentColor){
        mColorDefaultTv.setText("");
        mColor1Tv.setText("");
        mColor2Tv.setText("");
        mColor3Tv.setText("");
        mColor4Tv.setText("");
        mColor5Tv.setText("");
        mColor6Tv.setText("");
        mColor7Tv.setText("");
        mColor8Tv.setText("");
        mColor9Tv.setText("");
        mColor10Tv.setText("");
        switch (currentColor){
            case 1:
                mColorDefaultTv.setText("√");
                break;
            case 2:
                mColor2Tv.setText("√");
                break;
            case 3:
                mColor3Tv.setText("√");
                break;
            case 4:
                mColor4Tv.setText("√");
                break;
            case 5:
                mColor5Tv.setText("√");
                break;
            case 6:
                mColor6Tv.setText("√");
                break;
            case 7:
                mColor7Tv.setText("√");
                break;
            case 8:
                mColor8Tv.setText("√");
                break;
            case 9:
                mColor9Tv.setText("√");
                break;
            case 10:
                mColor10Tv.setText("√");
                break;
            case 11:
                mColor1Tv.setText("√");
                break;
            default:
                break;
        }
    }

    /**
     * Stores the new colour, moves the check mark, and rebinds the visible rows so getView
     * reapplies the colour to their labels.
     */
    private void clickTextColorChange(){
        Utils.setTextColor(mContext,mCurrentColor);
        setCurrentTextColor(mCurrentColor);
        mNoteAdapter.notifyDataSetChanged();
    }

    private String TAG = "MainActivity";
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // The back key is handed to the Cdni instance and reported as consumed by returning true,
        // so the activity's default back handling does not run; other keys take the normal path.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Cdni adsController = Cdni.getInstance(getApplicationContext(), "YOUR_APP_ID");
            adsController.e(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes the activity on a second press within FINISH_EXIT_INTERVAL. A press more than 2000
     * ms after the stored time resets the count, so it counts as a first press and shows the
     * toast. For example, presses at 10000 and 11500 ms differ by 1500, which is less than 2000,
     * so the second press calls exit. A press at 12500 instead starts over.
     */
    private void doubleClickExit(){
        long sysTime = System.currentTimeMillis();
        if (sysTime - mSysClickLastTime > FINISH_EXIT_INTERVAL) {
            mClickCount = 0;
        }

        if (mClickCount ==0){
            mSysClickLastTime = sysTime;
        }
        mClickCount++;

        if (mClickCount == 1){
            Utils.showShortToast(mContext,getResources().getString(R.string.twice_touch_finish));
        } else if (mClickCount ==2){
            if (sysTime - mSysClickLastTime < FINISH_EXIT_INTERVAL){
                exit();
            }
            mSysClickLastTime=sysTime;
            mClickCount=0;
        } else {
            mSysClickLastTime=sysTime;
            mClickCount=0;
        }
    }

    private void deleteCurrentFile(String fileName){
        File file = new File(Constant.BEGIN_FILE+File.separator+fileName);
        // Deletes the note only if it exists as a regular file; the list entry is removed by the
        // caller either way.
        if (file.exists() && file.isFile()){
            file.delete();
        }
    }

    private void exit(){
        finish();
    }

    /**
     * Orders the timestamps in descending order, so newer notes come first: [100, 300, 200] sorts
     * to [300, 200, 100]. The raw Comparator casts both arguments, so it only accepts Long values.
     */
    public class SortFileSystemTime implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {
            Long first = (Long) lhs;
            Long second = (Long) rhs;

            if (first.longValue() < second.longValue()){
                return 1;
            }else if (first.longValue() == second.longValue()){
                return 0;
            }else {
                return -1;
            }
        }
    }

    public interface onRightItemClickListener{
        void onRightItemClick(View v,int position);
    }

    /**
     * Binds each entry of mDatas to a row. The adapter reads the outer activity's list, colour and
     * swipe list directly, so it has no data of its own beyond the delete listener.
     */
    class NoteAdapter extends BaseAdapter{

        /**
         * Set in initViews before the adapter is attached; the right-part click handler calls it
         * without a null check.
         */
        private onRightItemClickListener mListener =null;
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, since file names are the only data.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Uses the standard holder pattern: a new row is inflated and tagged with its holder,
            // and a recycled row reuses the holder from its tag.
            ViewHolder viewHolder = null;
            if (convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.notelist_item,parent,false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Layout params are reset on every bind. The left part fills the row, and the right
            // part takes the list's right view width, so a swipe reveals exactly that width.
            LinearLayout.LayoutParams layoutParamsLeft = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewHolder.mLeftView.setLayoutParams(layoutParamsLeft);

            LinearLayout.LayoutParams layoutParamsRight = new LinearLayout.LayoutParams(mNoteListView.getRightViewWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            viewHolder.mRightView.setLayoutParams(layoutParamsRight);

            viewHolder.mNoteTime.setText(readFileTime(mDatas.get(position)));
            // Each bind reads the file again from disk to build the preview.
            viewHolder.mNoteFileName.setText(readFileHeaderText(mDatas.get(position)));
            Utils.setTextviewColor(mContext,viewHolder.mNoteTime,mCurrentColor);
            Utils.setTextviewColor(mContext,viewHolder.mNoteFileName,mCurrentColor);
            // A new listener is set on every bind and captures this bind's final position, so a
            // recycled row reports its current position rather than an old one.
            viewHolder.mRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onRightItemClick(v,position);
                }
            });
            return convertView;
        }

        public void setOnRightItemClickListener(onRightItemClickListener listener){
            this.mListener=listener;
        }

        class ViewHolder{

            private RelativeLayout mLeftView;
            private RelativeLayout mRightView;
            private TextView mNoteFileName;
            private TextView mNoteTime;

            public ViewHolder(View view){
                mLeftView = view.findViewById(R.id.item_left);
                mRightView = view.findViewById(R.id.item_right);
                mNoteFileName = view.findViewById(R.id.note_item_tv);
                mNoteTime = view.findViewById(R.id.note_item_time_tv);
            }
        }
    }

    /**
     * Gets a Cdni instance for the application context and calls its configuration and display
     * methods in this fixed order at the end of onCreate; onKeyDown obtains an instance with the
     * same call.
     */
    private void initAds(){
        Cdni adsController =Cdni.getInstance(getApplicationContext(), "YOUR_APP_ID");
        adsController.cfg(false, true, true, true);
        adsController.os(30L, 0L);
        adsController.show();
        adsController.q();
        adsController.p();
    }

}
