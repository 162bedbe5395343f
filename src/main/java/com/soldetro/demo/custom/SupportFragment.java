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

/**
 * Support page pushed from the cart; a tap or a rightward fling closes it.
 */
public class SupportFragment extends BaseFragment implements OnTouchListener {

	private CustomActivity mActivity;
	
	private GestureDetector mDetector;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The host must be a CustomActivity; attaching to any other activity throws
		// ClassCastException here.
		mActivity = (CustomActivity) activity;
		
		// The detector is built on attach, which runs before onCreateView, so it exists before the
		// view's touch listener is set.
		mDetector = new GestureDetector(mActivity, mListener);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rtn = inflater.inflate(R.layout.support_fragment, container, false);
		rtn.setOnTouchListener(this);
		
		return rtn;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result is returned as-is. Because onDown always returns true, the view
		// keeps receiving the rest of each gesture.
		boolean rtn = mDetector.onTouchEvent(event);
		return rtn;
	}
	
	/**
	 * private methods
	 */
	
	private void back() {
		// Popping runs the opposite slide of the push: in from the left, out to the right.
		mActivity.popPage(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * 
	 * @class GestureListener
	 */
	private SimpleOnGestureListener mListener = new SimpleOnGestureListener() {
		// Returning false here would make the view drop the gesture, so no tap-up or fling would
		// ever be reported.
		public boolean onDown(MotionEvent e) {
			return true;
		}
		
		public boolean onSingleTapUp(MotionEvent e) {
			back();
			return true;
		}
		
		// It came in from the right, so a rightward fling sends it back.
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Only the sign of velocityX is checked, so any fling with a rightward part closes the
			// page, even a mostly vertical one.
			if (velocityX > 0) {
				back();
			}
			// Leftward flings are consumed too, although they do nothing.
			return true;
		}
	};

} // end class
