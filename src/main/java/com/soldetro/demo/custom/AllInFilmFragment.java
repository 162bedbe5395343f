/*
 * Static film page whose only job is returning: a single tap or a downward fling on the root view
 * pops it with a vertical slide, reversing the bottom-to-top push from AllInFragment.
 */
package com.soldetro.demo.custom;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;

import com.soldetro.demo.R;

public class AllInFilmFragment extends BaseFragment implements OnTouchListener {

	private CustomActivity mActivity;
	
	private GestureDetector mDetector;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mActivity = (CustomActivity) activity;
		
		// mListener is set by its field initializer before onAttach, so the detector can be built
		// as soon as the activity is known.
		mDetector = new GestureDetector(mActivity, mListener);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rtn = inflater.inflate(R.layout.allin_film_fragment, container, false);
		rtn.setOnTouchListener(this);
		
		return rtn;
	}
	
	@Override
	public void update(Bundle args) {
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean rtn = mDetector.onTouchEvent(event);
		return rtn;
	}
	
	
	/**
	 * private methods
	 */
	
	private void back() {
		mActivity.popPage(R.anim.slide_in_top, R.anim.slide_out_bottom);
	}
	
	
	/**
	 * 
	 * @class GestureListener
	 */
	private SimpleOnGestureListener mListener = new SimpleOnGestureListener() {
		// Returning true keeps the down event, so the tap and fling callbacks below receive the
		// rest of the gesture.
		public boolean onDown(MotionEvent e) {
			return true;
		}
		
		public boolean onSingleTapUp(MotionEvent e) {
			back();
			return true;
		}
		
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Only a downward fling (positive velocityY) goes back; other flings are consumed and
			// ignored.
			if (velocityY > 0) {
				back();
			}
			return true;
		}
	};

} // end class
