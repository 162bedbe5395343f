/*
 * Detail page for the paint id stored in LocalData. It shows the paint's drawable, an optional
 * bundled movie in a VideoView with a MediaControllerX, and bucket counts derived from the stored
 * area. update() fills these views, and gestures on the root view close the video, go back or move
 * forward. next() picks the following page from the stored items, or goes to the cart when the
 * page was opened from the paint list.
 */
package com.soldetro.demo.custom;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.soldetro.demo.LocalData;
import com.soldetro.demo.MediaControllerX;
import com.soldetro.demo.MediaControllerX.ScreenModes;
import com.soldetro.demo.R;
import com.soldetro.demo.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class AboutFragment extends BaseFragment implements OnClickListener,
		OnTouchListener, MediaControllerX.Listener {

	private CustomActivity mActivity;

	private GestureDetector mDetector;

	private ImageView mBackground;
	private ImageButton mMovieBtn;
	private TextView mInfo;
	private VideoView mVideoView;
	private MediaControllerX mMediaController;

	/**
	 * True only when update() gets "fromAllInPaint" set, as AllInPaintFragment does; it makes
	 * next() skip the wall-type check and open the cart.
	 */
	private boolean mIsFromAllInPaint;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActivity = (CustomActivity) activity;

		// mListener already exists because its field initializer runs at construction; the
		// detector needs the activity, so it is built on attach.
		mDetector = new GestureDetector(mActivity, mListener);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		final View rtn = inflater.inflate(R.layout.about_fragment, container,
				false);
		rtn.setOnTouchListener(this);

		mBackground = (ImageView) rtn.findViewById(R.id.bg);

		mMovieBtn = (ImageButton) rtn.findViewById(R.id.movie);
		mMovieBtn.setOnClickListener(this);

		mInfo = (TextView) rtn.findViewById(R.id.info);

		mVideoView = (VideoView) rtn.findViewById(R.id.videoView);

		// Uses mActivity, which onAttach set before the view is created; the layout's mask view
		// goes to the controller, and this fragment receives its screen-mode and close callbacks.
		mMediaController = new MediaControllerX(mActivity);
		final View mask = rtn.findViewById(R.id.mask);
		mMediaController.setMask(mask);
		mMediaController.setListener(this);

		mVideoView.setMediaController(mMediaController);

		return rtn;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		final boolean rtn = mDetector.onTouchEvent(event);
		return rtn;
	}

	@Override
	public void update(final Bundle args) {

		if (args != null) {
			mIsFromAllInPaint = args.getBoolean("fromAllInPaint");
		} else {
			mIsFromAllInPaint = false;
		}

		// image
		final int paintId = LocalData.getInstance().getPaintId();
		final HashMap<String, Object> paint = StaticData.getInstance()
				.getPaint(paintId);

		final String pkgName = getActivity().getPackageName();
		final String image = (String) paint.get("image");
		final int imageResId = getResources().getIdentifier(image, "drawable",
				pkgName);
		mBackground.setImageResource(imageResId);

		// movie
		final String movie = (String) paint.get("movie");
		// A missing or empty movie name, or the name "movie4", leaves the button unclickable and
		// loads no video URI.
		if (movie == null || movie.equals("") || movie.equals("movie4")) {
			mMovieBtn.setClickable(false);
		} else {
			mMovieBtn.setClickable(true);
			final int movieResId = getResources().getIdentifier(movie, "raw",
					pkgName);
			final Uri video = Uri.parse("android.resource://" + pkgName + "/"
					+ movieResId);
			// Reset before loading so the new movie opens in normal rather than full-screen mode.
			mMediaController.mScreenMode = ScreenModes.NORMAL;
			mVideoView.setVideoURI(video);
		}

		// info
		final float square = LocalData.getInstance().getSquare();
		// Roller buckets are area/100*5 rounded up, and spray is 1.2 times that, rounded up; e.g.
		// square 30 gives ceil(1.5)=2 and ceil(2.4)=3, while square 0 gives 0 and 0.
		final int roll = (int) Math.ceil(square / 100.0f * 5);
		final int spray = (int) Math.ceil(roll * 1.2);
		final String info = String.format(Locale.US, "用量：辊涂(%d桶)；喷涂(%d桶)",
				roll, spray);
		mInfo.setText(info);
	}

	@Override
	public void exit() {
		mMediaController.closeVideo();
	}

	@Override
	public void onClick(final View v) {
		final int id = v.getId();

		switch (id) {
		case R.id.movie:
			// show video view
			mVideoView.setVisibility(View.VISIBLE);
			// Guarded so that a second tap while playing does not restart the movie.
			if (!mVideoView.isPlaying()) {
				mVideoView.start();
			}
			break;
		}
	}

	@Override
	public void onScreenModeChanged(final ScreenModes screenMode) {
		// FULL_SCREEN puts the activity in full screen; every other mode restores normal screen.
		if (screenMode == ScreenModes.FULL_SCREEN) {
			mActivity.fullScreen();
		} else {
			mActivity.normalScreen();
		}
	}

	@Override
	public void onCloseVideo() {
		mActivity.normalScreen();
	}

	/**
	 * private methods
	 */

	private void back() {
		mActivity.popPage(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void next() {
		// Normal flow collects the keys of stored items whose value is 2 and previews those wall
		// types, or opens AllInFragment if there are none; e.g. items {5:2, 8:1, 9:2} pass [5, 9].
		if (!mIsFromAllInPaint) {
			final SparseIntArray items = LocalData.getInstance().getItems();

			final int size = items.size();
			ArrayList<Integer> wallTypes = new ArrayList<Integer>();

			int type = 0;
			for (int i = 0; i < size; ++i) {
				type = items.valueAt(i);
				// items of type 2 are wall types
				if (type == 2) {
					final int id = items.keyAt(i);
					wallTypes.add(Integer.valueOf(id));
				}
			}

			final boolean containWallTypes = !wallTypes.isEmpty();

			if (containWallTypes) {
				final Bundle args = new Bundle();
				args.putIntegerArrayList("wallTypes", wallTypes);
				mActivity.pushPage(WallTypePreviewFragment.class.getName(),
						R.anim.slide_in_right, R.anim.slide_out_left, args);
			} else {
				mActivity.pushPage(AllInFragment.class.getName(),
						R.anim.slide_in_right, R.anim.slide_out_left);
			}
		} else {
			mActivity.pushPage(CartFragment.class.getName(),
					R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	/**
	 * 
	 * @class GestureListener
	 */
	private SimpleOnGestureListener mListener = new SimpleOnGestureListener() {
		// Returning true claims the down event; without it the root view would not receive the
		// rest of the gesture, and no tap or fling would be detected.
		public boolean onDown(final MotionEvent e) {
			return true;
		}

		public boolean onSingleTapUp(final MotionEvent e) {
			// hide video if visible
			if (mVideoView.getVisibility() == View.VISIBLE) {
				mMediaController.closeVideo();
			} else {
				next();
			}
			return true;
		}

		public boolean onFling(final MotionEvent e1, final MotionEvent e2,
				final float velocityX, final float velocityY) {
			// Flings are ignored while the video shows; positive velocityX (rightward) goes back,
			// and zero or leftward goes forward.
			if (mVideoView.getVisibility() != View.VISIBLE) {
				if (velocityX > 0) {
					back();
				} else {
					next();
				}
			}
			return true;
		}
	};

} // end class
