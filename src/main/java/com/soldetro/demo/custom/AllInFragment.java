/*
 * Hub page for the chosen paint. update() shows the paint's "content" text from StaticData. Five
 * buttons open the paint list, wall problems, film or tool pages, or the cart. The four sub-pages
 * slide up from the bottom, while the cart and going back use horizontal slides. Gestures on the
 * root view only handle going back; with no tap handler, tapping the background does nothing.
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
import android.widget.TextView;

import com.soldetro.demo.LocalData;
import com.soldetro.demo.R;
import com.soldetro.demo.StaticData;

import java.util.HashMap;

public class AllInFragment extends BaseFragment implements OnClickListener, OnTouchListener {

	private CustomActivity mActivity;
	
	private GestureDetector mDetector;
	
	private TextView mSlogan;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mActivity = (CustomActivity) activity;
		
		// Built once the activity exists; mListener was already created by its field initializer.
		mDetector = new GestureDetector(mActivity, mListener);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rtn = inflater.inflate(R.layout.allin_fragment, container, false);
		rtn.setOnTouchListener(this);

		mSlogan = (TextView) rtn.findViewById(R.id.slogan);
		
		ImageButton paint = (ImageButton) rtn.findViewById(R.id.paint);
		paint.setOnClickListener(this);

		ImageButton wall = (ImageButton) rtn.findViewById(R.id.wall);
		wall.setOnClickListener(this);

		ImageButton film = (ImageButton) rtn.findViewById(R.id.film);
		film.setOnClickListener(this);

		ImageButton tool = (ImageButton) rtn.findViewById(R.id.tool);
		tool.setOnClickListener(this);

		ImageButton next = (ImageButton) rtn.findViewById(R.id.next);
		next.setOnClickListener(this);

		return rtn;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean rtn = mDetector.onTouchEvent(event);
		return rtn;
	}
	
	@Override
	public void update(Bundle args) {
		final int paintId = LocalData.getInstance().getPaintId();
		// The paint id comes from LocalData, which AllInPaintFragment also writes, so the text
		// follows whatever paint is stored when update runs.
		final HashMap<String, Object> paint = StaticData.getInstance().getPaint(paintId);
		
		final String slogan = (String) paint.get("content");
		mSlogan.setText(slogan);
	}
	
	/**
	 * private methods
	 */
	
	private void back() {
		mActivity.popPage(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * 
	 * @class GestureListener
	 */
	private SimpleOnGestureListener mListener = new SimpleOnGestureListener() {
		// Must return true so the detector keeps receiving the gesture and onFling can fire.
		public boolean onDown(MotionEvent e) {
			return true;
		}
		
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A rightward fling (positive velocityX) goes back; leftward flings do nothing, so
			// moving on needs the next button.
			if (velocityX > 0) {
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
		
		// Ids not listed below fall through and are ignored.
		switch (id) {
		
		case R.id.paint:
			mActivity.pushPage(AllInPaintFragment.class.getName(), R.anim.slide_in_bottom, R.anim.slide_out_top);
			break;
			
		case R.id.wall:
			mActivity.pushPage(AllInWallFragment.class.getName(), R.anim.slide_in_bottom, R.anim.slide_out_top);
			break;
			
		case R.id.film:
			mActivity.pushPage(AllInFilmFragment.class.getName(), R.anim.slide_in_bottom, R.anim.slide_out_top);
			break;
			
		case R.id.tool:
			mActivity.pushPage(AllInToolFragment.class.getName(), R.anim.slide_in_bottom, R.anim.slide_out_top);
			break;
			
		case R.id.next:
			mActivity.pushPage(CartFragment.class.getName(), R.anim.slide_in_right, R.anim.slide_out_left);
			break;
			
		}
		
	} // end onClick
	
} // end class
