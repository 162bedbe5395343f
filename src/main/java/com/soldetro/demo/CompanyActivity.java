/*
 * Shows a company presentation as pages in a ViewAnimator, with taps, flings and buttons driving
 * which child is displayed. Pages 0 to 4 are stepped through in sequence. Page 5 is a separate
 * detail page, entered from the more button and left by a tap or a downward fling, which returns
 * to page 1. Every page change goes through switchToPage, which sets the animations and hides the
 * back button on page 0, while mIsInMore decides how gestures are read.
 */
package com.soldetro.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ViewAnimator;

public class CompanyActivity extends Activity implements View.OnClickListener {

    private ImageButton mBackBtn;
    private ViewAnimator mViewAnimator;
    private GestureDetector mDetector;

    /**
     * The last page reachable by paging; switchToPage also accepts mMaxPage + 1, the detail page.
     */
    private int mMaxPage = 4;
    private int mCurPage = 0;

    private boolean mIsInMore;

    private GestureDetector.SimpleOnGestureListener mListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // On the detail page a tap leaves it; elsewhere a tap advances with a fade.
            if (mIsInMore) {
                moveUp();
            } else {
                nextPage(R.anim.fade_in, R.anim.fade_out);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            if (mIsInMore) {
                // Only a downward fling (positive Y velocity) leaves the detail page.
                if (velocityY > 0) {
                    moveUp();
                }
            } else {
                // A rightward fling (positive X velocity) goes back one page; any other fling goes
                // forward.
                if (velocityX > 0) {
                    previousPage();
                } else {
                    nextPage(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);

        ImageButton home = (ImageButton) findViewById(R.id.home);
        home.setOnClickListener(this);

        mBackBtn = (ImageButton) findViewById(R.id.back);
        mBackBtn.setOnClickListener(this);
        mBackBtn.setVisibility(View.INVISIBLE);

        mViewAnimator = (ViewAnimator) findViewById(R.id.viewAnimator);

        mDetector = new GestureDetector(this, mListener);

        ImageButton more = (ImageButton) findViewById(R.id.more);
        more.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (id == R.id.back) {
            if (mIsInMore) {
                mIsInMore = false;
            }
            switchToPage(0, R.anim.fade_in, R.anim.fade_out);
        } else if (id == R.id.more) {
            moveDown();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is also fed to the detector, but the Activity's own result is returned, so
        // the detector does not change whether the event counts as handled.
        boolean consume = super.onTouchEvent(event);
        mDetector.onTouchEvent(event);
        return consume;
    }

    private void nextPage(int inAni, int outAni) {
        int curPage = mViewAnimator.getDisplayedChild();
        // Stops at page 4, so forward paging never lands on the detail page 5.
        if (curPage == mMaxPage) {
            return;
        }
        switchToPage(curPage + 1, inAni, outAni);
    }

    private void previousPage() {
        int curPage = mViewAnimator.getDisplayedChild();
        if (curPage == 0) {
            return;
        }
        switchToPage(curPage - 1, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void moveDown() {
        mIsInMore = true;
        switchToPage(5, R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    private void moveUp() {
        mIsInMore = false;
        switchToPage(1, R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    private void switchToPage(int nextPage, int inAni, int outAni) {
        // The allowed range is 0 to 5; anything outside it is ignored without changing state.
        if (nextPage < 0 || nextPage > mMaxPage + 1) {
            return;
        }

        mCurPage = nextPage;
        mViewAnimator.setInAnimation(this, inAni);
        mViewAnimator.setOutAnimation(this, outAni);
        mViewAnimator.setDisplayedChild(nextPage);

        if (nextPage == 0) {
            mBackBtn.setVisibility(View.INVISIBLE);
        } else {
            mBackBtn.setVisibility(View.VISIBLE);
        }
    }
}
