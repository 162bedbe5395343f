/*
 * Runs a detail image page that shows the drawable id passed under "bg" by the page that pushed
 * it. A tap or a downward fling pops back with vertical animations that mirror the way
 * WallTypeFragment pushes this page.
 */
package com.soldetro.demo.custom;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldetro.demo.R;

public class WallTypeDetailFragment extends BaseFragment implements
        View.OnTouchListener
{
    private CustomActivity mActivity;
    private GestureDetector mDetector;
    private ImageView mBackground;

    private GestureDetector.SimpleOnGestureListener mListener = new GestureDetector.SimpleOnGestureListener()
    {
        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            back();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY)
        {
            // Only a downward fling goes back; other flings are consumed and ignored.
            if (velocityY > 0)
            {
                back();
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e)
        {
            return true;
        }
    };

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mActivity = (CustomActivity) activity;
        // Created on attach because the detector needs a context; onTouch passes every touch on
        // the root view to it.
        mDetector = new GestureDetector(mActivity, mListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.walltype_detail_fragment,
                container, false);
        view.setOnTouchListener(this);
        mBackground = (ImageView) view.findViewById(R.id.bg);
        return view;
    }

    @Override
    public void update(Bundle args)
    {
        // Reads the drawable id stored under "bg"; WallTypeFragment puts one there on each of its
        // four wall-type pushes.
        int resId = args.getInt("bg");
        mBackground.setImageResource(resId);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean consumed = mDetector.onTouchEvent(event);
        return consumed;
    }

    private void back()
    {
        mActivity.popPage(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }
}
