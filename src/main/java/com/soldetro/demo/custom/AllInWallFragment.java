/*
 * List of wall problems. Each of four buttons opens AllInWallSolutionFragment with a matching
 * drawable id in the "bg" argument, and the back button pops this page. No gesture detector is set
 * up, so only the buttons navigate; the root view does not react to taps or flings.
 */
package com.soldetro.demo.custom;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.soldetro.demo.R;

public class AllInWallFragment extends BaseFragment implements OnClickListener {

	private CustomActivity mActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mActivity = (CustomActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rtn = inflater.inflate(R.layout.allin_wall_fragment, container, false);
		
		ImageButton powder = (ImageButton) rtn.findViewById(R.id.powder);
		powder.setOnClickListener(this);
		
		ImageButton strip = (ImageButton) rtn.findViewById(R.id.strip);
		strip.setOnClickListener(this);
		
		ImageButton crack = (ImageButton) rtn.findViewById(R.id.crack);
		crack.setOnClickListener(this);

		ImageButton leak = (ImageButton) rtn.findViewById(R.id.leak);
		leak.setOnClickListener(this);
		
		ImageButton back = (ImageButton) rtn.findViewById(R.id.back);
		back.setOnClickListener(this);
		
		return rtn;
	}
	
	@Override
	public void update(Bundle args) {
		
	}
	
	/**
	 * @override android.view.View.OnClickListener
	 */
	public void onClick(View v) {
		
		int id = v.getId();
		
		// Each problem button passes a drawable resource id, not a view id, and the solution page
		// shows it directly as its background.
		switch (id) {
		
		case R.id.powder:
			next(R.drawable.allin_wall_powder);
			break;
			
		case R.id.strip:
			next(R.drawable.allin_wall_strip);
			break;
			
		case R.id.crack:
			next(R.drawable.allin_wall_crack);
			break;

		case R.id.leak:
			next(R.drawable.allin_wall_leak);
			break;

		case R.id.back:
			back();
			break;
		}
	}
	
	/**
	 * private methods
	 */
	
	private void next(int bg) {
		// The "bg" key must match the one AllInWallSolutionFragment.update() reads.
		Bundle args = new Bundle();
		args.putInt("bg", bg);
		mActivity.pushPage(AllInWallSolutionFragment.class.getName(), R.anim.slide_in_bottom, R.anim.slide_out_top, args);
	}
	
	private void back() {
		// Uses the same vertical pop animation as the other sub-pages of the hub.
		mActivity.popPage(R.anim.slide_in_top, R.anim.slide_out_bottom);
	}

} // end class
