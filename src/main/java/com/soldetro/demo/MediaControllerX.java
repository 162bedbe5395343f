/*
 * MediaController that adds stop and full-screen buttons and sizes its VideoView for one of three
 * screen modes. setMediaPlayer must receive a VideoView before any button is clicked, since the
 * clicks use it. Its prepared listener stores the MediaPlayer and applies the current mode, and
 * the full-screen button toggles the mode and applies it again. A mask view, if set, is visible
 * only in full screen. A Listener hears each mode change and each close, which happens on stop or
 * when playback completes.
 */
package com.soldetro.demo;

import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class MediaControllerX extends MediaController implements View.OnClickListener, MediaPlayer.OnCompletionListener
{
	private Context mContext;
	private VideoView mVideoView;
	private MediaPlayer mMediaPlayer;
	/**
	 * Starts in NORMAL; the button toggles only between NORMAL and FULL_SCREEN and leaves SOURCE
	 * unchanged.
	 */
	public ScreenModes mScreenMode = ScreenModes.NORMAL;
	private View mMask;
	private Listener mListener;

	/**
	 * View ids given to the added buttons so onClick can tell them apart.
	 */
	private static final int STOP = 1;
	private static final int FULLSCREEN = 2;

	public MediaControllerX(Context context)
	{
		super(context);
		init(context, null);
	}

	public MediaControllerX(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		init(context, attrs);
	}

	public MediaControllerX(Context context, boolean useFastForward)
	{
		super(context, useFastForward);

		init(context, null);
	}

	private void init(Context context, AttributeSet attrs)
	{
		mContext = context;
	}

	@Override
	public void setMediaPlayer(MediaPlayerControl player)
	{
		super.setMediaPlayer(player);
		Log.e("", "setMediaPlayer:" + player);
		mVideoView = (VideoView) player;
		// Until onPrepared runs, mMediaPlayer is null and refreshScreenSize does nothing.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{

				mMediaPlayer = mp;
				refreshScreenSize(mp);
			}
		});

		mVideoView.setOnCompletionListener(this);
	}

	@Override
	public void setAnchorView(View view)
	{
		super.setAnchorView(view);

		// Relies on the controller's layout having a LinearLayout whose first child is the row of
		// buttons; the new buttons are added after the built-in ones.
		LinearLayout base = (LinearLayout) getChildAt(0);
		LinearLayout btns = (LinearLayout) base.getChildAt(0);

		ImageButton stop = new ImageButton(mContext);
		stop.setId(STOP);
		stop.setBackground(null);
		stop.setImageResource(R.drawable.ic_media_stop);
		stop.setOnClickListener(this);
		btns.addView(stop);

		ImageButton fullscreen = new ImageButton(mContext);
		fullscreen.setId(FULLSCREEN);
		fullscreen.setBackground(null);
		fullscreen.setImageResource(R.drawable.ic_media_fullscreen);
		fullscreen.setOnClickListener(this);
		btns.addView(fullscreen);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == STOP)
		{
			if (mVideoView.isPlaying())
				mVideoView.stopPlayback();
			closeVideo();
		}
		else if (id == FULLSCREEN)
		{
			if (mScreenMode == ScreenModes.NORMAL)
				mScreenMode = ScreenModes.FULL_SCREEN;
			else if (mScreenMode == ScreenModes.FULL_SCREEN)
				mScreenMode = ScreenModes.NORMAL;

			refreshScreenSize(mMediaPlayer);
		}
	}

	private void refreshScreenSize(MediaPlayer mp)
	{
		if (mp != null)
		{
			int videoWidth = mp.getVideoWidth();
			int videoHeight = mp.getVideoHeight();
			// A 0x0 video gives NaN here; the comparisons below are then false, so the width
			// becomes 0 and the height the full available height.
			float videoProportion = (float) videoWidth / videoHeight;

			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int screenWidth = size.x;
			int screenHeight = size.y;
			float screenProportion = (float) screenWidth / screenHeight;

			ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
			if (mScreenMode == ScreenModes.FULL_SCREEN)
			{
				// Fits by the wider side: a 1920x1080 video (1.78) on a 1280x800 screen (1.6) is
				// wider, so it gets 1280x720.
				if (videoProportion > screenProportion)
				{
					lp.width = screenWidth;
					lp.height = (int) ((float) screenWidth / videoProportion);
				}
				else
				{
					lp.width = (int) (videoProportion * screenHeight);
					lp.height = screenHeight;
				}

				if (mMask != null)
					mMask.setVisibility(View.VISIBLE);
			}
			else if (mScreenMode == ScreenModes.NORMAL)
			{
				// Normal mode fits the video into three quarters of the screen
				screenWidth = screenWidth * 3 / 4;
				screenHeight = screenHeight * 3 / 4;
				// On a 1280x800 screen the box is 960x600, so a 1920x1080 video becomes 960x540.
				screenProportion = (float) screenWidth / screenHeight;
				if (videoProportion > screenProportion)
				{
					lp.width = screenWidth;
					lp.height = (int) ((float) screenWidth / videoProportion);
				}
				else
				{
					lp.width = (int) (videoProportion * screenHeight);
					lp.height = screenHeight;
				}

				if (mMask != null)
					mMask.setVisibility(View.INVISIBLE);
			}
			else if (mScreenMode == ScreenModes.SOURCE)
			{
				// LayoutParams resolves through FrameLayout; WRAP_CONTENT lets the VideoView size
				// itself from the video.
				lp.width = LayoutParams.WRAP_CONTENT;
				lp.height = LayoutParams.WRAP_CONTENT;

				if (mMask != null)
					mMask.setVisibility(View.INVISIBLE);
			}

			mVideoView.setLayoutParams(lp);
			if (mListener != null)
				mListener.onScreenModeChanged(mScreenMode);
		}
	}

	public void setMask(View mask)
	{
		mMask = mask;
		// A clickable mask takes touches while it is visible, instead of passing them to the views
		// below.
		mask.setClickable(true);
	}

	public void setListener(Listener listener)
	{
		this.mListener = listener;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		closeVideo();
	}

	/**
	 * Every step checks for null, so it also runs before setMediaPlayer or setMask; INVISIBLE
	 * hides the video but keeps its layout space.
	 */
	public void closeVideo()
	{
		if (mVideoView != null)
		{
			if (mVideoView.isPlaying())
				mVideoView.stopPlayback();

			mVideoView.setVisibility(View.INVISIBLE);
		}

		if (mMask != null)
			mMask.setVisibility(View.INVISIBLE);

		if (mListener != null)
			mListener.onCloseVideo();
	}

	public enum ScreenModes
	{
		SOURCE, NORMAL, FULL_SCREEN
	}

	public interface Listener
	{
		void onScreenModeChanged(ScreenModes screenMode);
		void onCloseVideo();
	}
}
