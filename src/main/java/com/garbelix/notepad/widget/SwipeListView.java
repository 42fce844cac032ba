/*
 * Lets a list row be dragged sideways to uncover its right part, and keeps at most one row open. A
 * gesture starts in onInterceptTouchEvent, which records where the finger went down, which row it
 * hit and how far that row was already scrolled, and closes any other open row. Once a move is
 * mostly sideways and past the touch slop, the list takes the gesture and onTouchEvent scrolls the
 * row with the finger. On release the row snaps fully open or shut, and mOpenItem holds the open
 * row until hiddenRight closes it.
 */
package com.garbelix.notepad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.garbelix.notepad.R;

/**
 * A ListView whose rows slide to the left to bring in a right part (the Delete part) that lies
 * just past their right edge. A row slides by scrolling its view by up to getRightViewWidth().
 */
public class SwipeListView extends ListView {

    private int mRightViewWidth;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * The touched row's scroll at ACTION_DOWN, so a drag on an already open row starts from its
     * open position.
     */
    private int mDownScrollX;
    private boolean mIsDragging;
    private View mTouchedItem;
    private View mOpenItem;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRightViewWidth = getResources().getDimensionPixelSize(R.dimen.swipe_right_view_width);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    public void hiddenRight(View view) {
        view.scrollTo(0, 0);
        if (view == mOpenItem) {
            mOpenItem = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mIsDragging = false;
            int position = pointToPosition((int) mDownX, (int) mDownY);
            // pointToPosition gives an adapter position but getChildAt needs an index among
            // visible children, hence the subtraction: position 5 with first visible position 3 is
            // child 2.
            mTouchedItem = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            mDownScrollX = mTouchedItem == null ? 0 : mTouchedItem.getScrollX();
            if (mOpenItem != null && mOpenItem != mTouchedItem) {
                hiddenRight(mOpenItem);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
            // Takes the drag from the row's own views, such as its Delete part.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging && isHorizontalDrag(ev)) {
                    mIsDragging = true;
                    // The list neither scrolls nor clicks an item for this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mIsDragging) {
                    // Dragging left raises the scroll: down at 700 and now at 640 on a closed row
                    // gives 60, then clamped to 0 through mRightViewWidth.
                    int scrollX = mDownScrollX + (int) (mDownX - ev.getX());
                    mTouchedItem.scrollTo(Math.max(0, Math.min(mRightViewWidth, scrollX)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    mIsDragging = false;
                    // Snaps by the halfway mark: with a 200-pixel right part, a release at 101
                    // opens the row and at 100 closes it.
                    if (mTouchedItem.getScrollX() > mRightViewWidth / 2) {
                        mTouchedItem.scrollTo(mRightViewWidth, 0);
                        mOpenItem = mTouchedItem;
                    } else {
                        hiddenRight(mTouchedItem);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // Needs a row under the finger and more sideways than vertical travel, so vertical flicks
        // stay list scrolls.
        return mTouchedItem != null && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }
}
