/*
 * Paint list reached from AllInFragment. Each of five buttons stores its paint id in LocalData and
 * opens AboutFragment with "fromAllInPaint" true, so that page moves forward to the cart instead
 * of the wall-type flow. A downward fling on the background pops this page with a vertical slide.
 */
package com.soldetro.demo.custom;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.soldetro.demo.LocalData;
import com.soldetro.demo.R;

public class AllInPaintFragment extends BaseFragment implements OnClickListener, OnTouchListener {

	private CustomActivity mActivity;
	
	private GestureDetector mDetector;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mActivity = (CustomActivity) activity;
		
		// The detector needs the activity; mListener already exists from its field initializer.
		mDetector = new GestureDetector(mActivity, mListener);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rtn = inflater.inflate(R.layout.allin_paint_fragment, container, false);
		rtn.setOnTouchListener(this);

		ImageButton paint1 = (ImageButton) rtn.findViewById(R.id.paint1);
		paint1.setOnClickListener(this);
		
		ImageButton paint2 = (ImageButton) rtn.findViewById(R.id.paint2);
		paint2.setOnClickListener(this);
		
		ImageButton paint3 = (ImageButton) rtn.findViewById(R.id.paint3);
		paint3.setOnClickListener(this);
		
		ImageButton paint6 = (ImageButton) rtn.findViewById(R.id.paint6);
		paint6.setOnClickListener(this);
		
		ImageButton paint7 = (ImageButton) rtn.findViewById(R.id.paint7);
		paint7.setOnClickListener(this);

		return rtn;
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
		// Returning true lets the detector follow the whole gesture, so onFling is reached.
		public boolean onDown(MotionEvent e) {
			return true;
		}
		
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Only downward flings go back; with no tap handler, taps on the background are
			// ignored.
			if (velocityY > 0) {
				back();
			}
			return true;
		}
	};
	
	/**
	 * 
	 * @override android.view.View.OnClickListener
	 */
	public void onClick(View v) {
		
		int id = v.getId();
		
		// Buttons map to ids 1, 2, 3, 6 and 7; no button here stores 4 or 5.
		switch (id) {
		
		case R.id.paint1:
			next(1);
			break;
			
		case R.id.paint2:
			next(2);
			break;
			
		case R.id.paint3:
			next(3);
			break;
			
		case R.id.paint6:
			next(6);
			break;
			
		case R.id.paint7:
			next(7);
			break;
		}
		
	} // end onClick
	
	/**
	 * The id is written before the push so AboutFragment's update() reads the new paint from
	 * LocalData; the flag in args sends that page's forward step to the cart.
	 */
	private void next(int paintId) {
		LocalData.getInstance().setPaintId(paintId);
		
		Bundle args = new Bundle();
		args.putBoolean("fromAllInPaint", true);
		mActivity.pushPage(AboutFragment.class.getName(), R.anim.slide_in_right, R.anim.slide_out_left, args);
	}
	
} // end class
