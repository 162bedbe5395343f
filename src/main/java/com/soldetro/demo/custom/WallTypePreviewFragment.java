/*
 * Shows wall types as children of a ViewAnimator and lets the user step through the ids passed to
 * update, by tap or horizontal fling. onAttach builds the id-to-child map and gesture detector,
 * onCreateView finds the animator, and update shows the first id's child. nextPage and
 * previousPage map the shown child back to an id, find it in the supplied list and move to its
 * neighbour; past either end they push WallTypeFragment or pop the page.
 */
package com.soldetro.demo.custom;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import com.soldetro.demo.R;

import java.util.ArrayList;

public class WallTypePreviewFragment extends BaseFragment implements
		View.OnTouchListener {
	private CustomActivity mActivity;
	private ViewAnimator mViewAnimator;
	private ArrayList<Integer> mWallTypes;
	private SparseIntArray mIdMapToPage;

	private GestureDetector.SimpleOnGestureListener mListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown lets the detector go on to report the tap or fling that
			// follows.
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			nextPage(R.anim.slide_in_right, R.anim.slide_out_left);

			return true;
		}

		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2,
				final float velocityX, final float velocityY) {
			// A positive X velocity is a rightward swipe, which goes back; any other fling goes
			// forward.
			if (velocityX > 0)
				previousPage();
			else
				nextPage(R.anim.slide_in_right, R.anim.slide_out_left);

			return true;
		}
	};
	private int mMaxPage = 5;

	@SuppressWarnings("unused")
	private int mCurPage = 0;

	private GestureDetector mDetector;

	public WallTypePreviewFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (CustomActivity) activity;
		mDetector = new GestureDetector(mActivity, mListener);

		// wall type id -> child index in the ViewAnimator
		mIdMapToPage = new SparseIntArray();
		mIdMapToPage.put(21, 0);
		mIdMapToPage.put(22, 1);
		mIdMapToPage.put(23, 2);
		mIdMapToPage.put(24, 3);
		mIdMapToPage.put(25, 4);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.walltype_preview_fragment,
				container, false);
		// Touches on the root view reach the gesture detector through onTouch.
		view.setOnTouchListener(this);

		mViewAnimator = (ViewAnimator) view
				.findViewById(R.id.walltype_preview_viewAnimator);

		return view;

	}

	@Override
	public void update(Bundle args) {
		if (args != null) {
			mWallTypes = args.getIntegerArrayList("wallTypes");

			// Only the first id picks the initial child; an unmapped id yields 0 from
			// SparseIntArray.get, the first child.
			int id = mWallTypes.get(0);
			int page = mIdMapToPage.get(id);

			int curPage = mViewAnimator.getDisplayedChild();
			if (curPage != page) {
				// Clearing the animations makes this jump immediate; switchToPage sets them again.
				mViewAnimator.setInAnimation(null);
				mViewAnimator.setOutAnimation(null);
				mViewAnimator.setDisplayedChild(page);
			}
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = mDetector.onTouchEvent(event);
		return consumed;
	}

	private void nextPage(int inAni, int outAni) {
		int page = mViewAnimator.getDisplayedChild();
		// Child index to map position to id: child 2 gives id 23; with list [21, 23, 25],
		// real_page is 1, so next shows id 25, child 4.
		int index = mIdMapToPage.indexOfValue(page);
		int id = mIdMapToPage.keyAt(index);

		int real_page = mWallTypes.indexOf(id);

		final int size = mWallTypes.size();
		// An id missing from the list gives indexOf -1, so a non-empty list moves to its first id.
		if (real_page + 1 >= size) {
			mActivity.pushPage(WallTypeFragment.class.getName(),
					R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			real_page++;

			id = mWallTypes.get(real_page);
			page = mIdMapToPage.get(id);
			switchToPage(page, inAni, outAni);
		}
	}

	private void previousPage() {
		int page = mViewAnimator.getDisplayedChild();
		int index = mIdMapToPage.indexOfValue(page);
		int id = mIdMapToPage.keyAt(index);

		int real_page = mWallTypes.indexOf(id);
		// A missing id (-1) also pops the page.
		if (real_page <= 0) {
			mActivity.popPage(R.anim.slide_in_left, R.anim.slide_out_right);
		} else {
			real_page--;
			id = mWallTypes.get(real_page);
			page = mIdMapToPage.get(id);
			switchToPage(page, R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	private void switchToPage(int nextPage, int inAni, int outAni) {
		// mMaxPage is 5 while the map only uses children 0 to 4.
		if (nextPage < 0 || nextPage > mMaxPage)
			return;

		mCurPage = nextPage;
		mViewAnimator.setInAnimation(mActivity, inAni);
		mViewAnimator.setOutAnimation(mActivity, outAni);
		mViewAnimator.setDisplayedChild(nextPage);
	}

}
