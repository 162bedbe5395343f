/*
 * Shows one wall-problem solution image: update() puts the drawable id stored under "bg" by
 * AllInWallFragment into the background view. A tap or a downward fling pops back to the problem
 * list.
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
import android.widget.ImageView;

import com.soldetro.demo.R;

public class AllInWallSolutionFragment extends BaseFragment implements OnTouchListener {

	private CustomActivity mActivity;
	
	private GestureDetector mDetector;
	
	private ImageView mBackground;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mActivity = (CustomActivity) activity;
		
		// mListener is created by its field initializer, so it already exists when the detector is
		// built here.
		mDetector = new GestureDetector(mActivity, mListener);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rtn = inflater.inflate(R.layout.allin_wall_solution_fragment, container, false);
		rtn.setOnTouchListener(this);

		mBackground = (ImageView) rtn.findViewById(R.id.bg);
		
		return rtn;
	}
	
	@Override
	public void update(Bundle args) {
		// Expects non-null args carrying "bg"; Bundle.getInt yields 0 when the key is absent.
		final int bgResId = args.getInt("bg");
		mBackground.setImageResource(bgResId);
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
		// True keeps the gesture flowing to the tap and fling callbacks.
		public boolean onDown(MotionEvent e) {
			return true;
		}
		
		public boolean onSingleTapUp(MotionEvent e) {
			back();
			return true;
		}
		
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Only a downward fling (positive velocityY) pops; other directions are consumed
			// without effect.
			if (velocityY > 0) {
				back();
			}
			return true;
		}
	};
	
} // end class
