/*
 * A fragment holding a slide-up toolbar that switches between the sample, custom and company
 * activities. The toolbar is collapsed by animating its Y so that only the handle area stays
 * visible, and expanded so its full height shows; the arrow rotates to match. A global-layout
 * listener collapses the toolbar on each layout pass until the first click removes it, after which
 * only clicks move the toolbar.
 */
package com.soldetro.demo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldetro.demo.custom.CustomActivity;

public class GlobalNavigateFragment extends Fragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private boolean mIsToolbarShow = true;
    private boolean mIsFirstLayout = true;
    private RelativeLayout mParent;
    private RelativeLayout mToolbar;
    private ImageButton mToolbarHandle;
    private ImageView mToolbarArrow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.global_navigate_fragment, container, false);

        mToolbar = (RelativeLayout) view.findViewById(R.id.toolbar);

        mToolbarArrow = (ImageView) view.findViewById(R.id.arrow);

        mToolbarHandle = (ImageButton) view.findViewById(R.id.toolbar_handle);
        mToolbarHandle.setOnClickListener(this);

        ImageButton sample = (ImageButton) view.findViewById(R.id.toolbar_sample);
        sample.setOnClickListener(this);

        ImageButton custom = (ImageButton) view.findViewById(R.id.toolbar_custom);
        custom.setOnClickListener(this);

        ImageButton company = (ImageButton) view.findViewById(R.id.toolbar_company);
        company.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment's view must sit directly in a RelativeLayout, because that parent's height
        // is used to place the toolbar.
        mParent = (RelativeLayout) getView().getParent();
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onClick(View v) {
        // The first click, on any button, ends the automatic collapsing, so later layouts no
        // longer undo a toggle.
        if (mIsFirstLayout) {
            mIsFirstLayout = false;
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        int id = v.getId();
        if (id == R.id.toolbar_handle) {
            toggleToolbar();
        } else if (id == R.id.toolbar_sample) {
            startActivity(SampleActivity.class);
        } else if (id == R.id.toolbar_custom) {
            startActivity(CustomActivity.class);
        } else if (id == R.id.toolbar_company) {
            startActivity(CompanyActivity.class);
        }
    }

    private void startActivity(Class<? extends Activity> clazz) {
        Activity activity = getActivity();
        // Choosing the activity already shown only collapses the toolbar instead of restarting it.
        if (activity.getClass().equals(clazz)) {
            mIsToolbarShow = false;
            mToolbar.animate().y(mParent.getHeight() - mToolbarHandle.getBottom());
            mToolbarArrow.animate().rotation(180);
        } else {
            // The current activity is finished before the new one starts, so activities are
            // swapped rather than stacked.
            activity.finish();
            Intent intent = new Intent(activity, clazz);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    private void toggleToolbar() {
        if (mIsToolbarShow) {
            mIsToolbarShow = false;
            // Collapsed: for example, a parent of 800 px and a handle bottom of 60 give y = 740,
            // leaving 60 px of toolbar on screen.
            mToolbar.animate().y(mParent.getHeight() - mToolbarHandle.getBottom());
            mToolbarArrow.animate().rotation(180);
        } else {
            mIsToolbarShow = true;
            // Expanded: for example, a 200 px toolbar in an 800 px parent sits at y = 600.
            mToolbar.animate().y(mParent.getHeight() - mToolbar.getHeight());
            mToolbarArrow.animate().rotation(0);
        }
    }

    @Override
    public void onGlobalLayout() {
        mIsToolbarShow = false;
        mToolbar.setY(mParent.getHeight() - mToolbarHandle.getBottom());
        mToolbarArrow.setRotation(180);
    }
}
