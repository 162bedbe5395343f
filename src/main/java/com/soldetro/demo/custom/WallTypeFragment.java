/*
 * Runs the wall-type page: four buttons each push the detail page with a different drawable under
 * "bg", the next button pushes the solution page, and a rightward fling on the page pops back.
 * update does nothing because the page shows fixed content and reads no shared data.
 */
package com.soldetro.demo.custom;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.soldetro.demo.R;

public class WallTypeFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener
{
    private CustomActivity mActivity;
    private GestureDetector mDetector;

    /**
     * Handles only flings and onDown, so taps on the page itself do nothing; the buttons take
     * their own clicks.
     */
    private GestureDetector.SimpleOnGestureListener mListener = new GestureDetector.SimpleOnGestureListener()
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY)
        {
            // Only a rightward fling goes back; leftward flings are consumed without effect.
            if( velocityX>0 )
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
        mDetector = new GestureDetector(mActivity, mListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.walltype_fragment, container,
                false);
        // Touches that no button handles reach this listener and the gesture detector.
        view.setOnTouchListener(this);
        
        ImageButton drywallBtn = (ImageButton) view.findViewById(R.id.drywall);
        drywallBtn.setOnClickListener(this);

        ImageButton concrete = (ImageButton) view.findViewById(R.id.concrete);
        concrete.setOnClickListener(this);

        ImageButton backwater = (ImageButton) view.findViewById(R.id.backwater);
        backwater.setOnClickListener(this);

        ImageButton plaster = (ImageButton) view.findViewById(R.id.plaster);
        plaster.setOnClickListener(this);

        ImageButton next = (ImageButton) view.findViewById(R.id.next);
        next.setOnClickListener(this);

        return view;
    }

    @Override
    public void update(Bundle args)
    {

    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.drywall)
        {
            // "bg" is the key WallTypeDetailFragment.update reads; the bottom-in, top-out pair is
            // reversed by that page's slide_in_top and slide_out_bottom when it pops.
            Bundle args = new Bundle();
            args.putInt("bg", R.drawable.walltype_dry);
            mActivity.pushPage(WallTypeDetailFragment.class.getName(),
                    R.anim.slide_in_bottom, R.anim.slide_out_top, args);
        }
        else if (id == R.id.concrete)
        {
            Bundle args = new Bundle();
            args.putInt("bg", R.drawable.walltype_concrete);
            mActivity.pushPage(WallTypeDetailFragment.class.getName(),
                    R.anim.slide_in_bottom, R.anim.slide_out_top, args);
        }
        else if (id == R.id.backwater)
        {
            Bundle args = new Bundle();
            args.putInt("bg", R.drawable.walltype_backwater);
            mActivity.pushPage(WallTypeDetailFragment.class.getName(),
                    R.anim.slide_in_bottom, R.anim.slide_out_top, args);
        }
        else if (id == R.id.plaster)
        {
            Bundle args = new Bundle();
            args.putInt("bg", R.drawable.walltype_plaster);
            mActivity.pushPage(WallTypeDetailFragment.class.getName(),
                    R.anim.slide_in_bottom, R.anim.slide_out_top, args);
        }
        else if (id == R.id.next)
        {
            // Forward goes to the solution page, which picks its image from the comparison id set
            // on the summary page.
            mActivity.pushPage(SolutionFragment.class.getName(), R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean consumed = mDetector.onTouchEvent(event);
        return consumed;
    }
    
    private void back()
    {
        // Same animation pair as the other pages' horizontal back moves.
        mActivity.popPage(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
