/*
 * Runs a full-screen image page whose picture is chosen from the comparison id stored in
 * LocalData. Touches on the page go to a GestureDetector: a tap or a leftward fling pushes the
 * all-in page, and a rightward fling pops back.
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

import com.soldetro.demo.LocalData;
import com.soldetro.demo.R;

import java.util.Locale;

public class SolutionFragment extends BaseFragment implements View.OnTouchListener
{
    private CustomActivity mActivity;
    private GestureDetector mDetector;
    private ImageView mBackground;

    /**
     * onDown returns true so the detector keeps receiving the gesture; onTouch returns the
     * detector's result, and a false here would stop the later events.
     */
    private GestureDetector.SimpleOnGestureListener mListener = new GestureDetector.SimpleOnGestureListener()
    {
        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            next();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY)
        {
            // A positive horizontal velocity is a fling to the right, which goes back; any other
            // fling goes forward.
            if (velocityX > 0)
            {
                back();
            }
            else
            {
                next();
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
        // The detector needs a context, so it is built once the activity is attached.
        mDetector = new GestureDetector(mActivity, mListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.solution_fragment, container,
                false);
        view.setOnTouchListener(this);
        mBackground = (ImageView) view.findViewById(R.id.bg);
        return view;
    }

    @Override
    public void update(Bundle args)
    {
        int comparisonId = LocalData.getInstance().getComparisonId();

        String packageName = getActivity().getPackageName();
        // The drawable name is "solution" followed by the id, e.g. id 3 gives "solution3";
        // getIdentifier returns 0 when no drawable has that name.
        String image = String.format(Locale.US, "solution%d", comparisonId);
        int imageId = getResources().getIdentifier(image, "drawable",
                packageName);
        mBackground.setImageResource(imageId);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean consumed = mDetector.onTouchEvent(event);
        return consumed;
    }

    private void back()
    {
        mActivity.popPage(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void next()
    {
        mActivity.pushPage(AllInFragment.class.getName(),
                R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
