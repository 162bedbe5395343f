/*
 * Runs a page flow inside one activity: every page is a fragment added once, up front, as a child
 * of a ViewAnimator, and navigation only switches which child is displayed. A stack of fragment
 * class names, which are also the fragment tags, records the path, with the guide page at the
 * bottom. pushPage, popPage and popToPage each call exit on the page being left, change the stack,
 * then call setPage, which calls update on the target fragment before showing its view. The pages
 * share their data through the LocalData singleton, which is cleared when the activity is
 * destroyed.
 */
package com.soldetro.demo.custom;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import com.soldetro.demo.LocalData;
import com.soldetro.demo.R;

import java.util.LinkedList;

public class CustomActivity extends Activity implements
        View.OnClickListener
{
    private ViewAnimator mViewAnimator;
    /**
     * Stack of fragment tags with the current page at the head (push and peek work on the head).
     * It starts holding only the guide page, and popPage never removes that last entry.
     */
    private LinkedList<String> pageStack;
    private RelativeLayout mNavigationBar;
    private ImageButton mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom);

        mNavigationBar = (RelativeLayout) findViewById(R.id.navigation_bar);

        ImageButton home = (ImageButton) findViewById(R.id.home);
        home.setOnClickListener(this);

        mBackBtn = (ImageButton) findViewById(R.id.back);
        mBackBtn.setOnClickListener(this);
        // Hidden at start because the first page shown is the guide page, which setPage also
        // treats as the no-back case.
        mBackBtn.setVisibility(View.INVISIBLE);
        
        mViewAnimator = (ViewAnimator) findViewById(R.id.viewAnimator);

        pageStack = new LinkedList<String>();

        // All fragments are added in one transaction, and the guide page is then recorded as the
        // stack base without calling setPage, so its update is not run on launch.
        loadAllFragment();
        pageStack.push(GuideFragment.class.getName());
    }

    @Override
    protected void onDestroy()
    {
        // LocalData holds the area and choices written by the pages; clearing it here means the
        // shared singleton does not keep them after the activity ends.
        LocalData.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if( id == R.id.home )
        {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        else if( id == R.id.back )
        {
            // The back button does not pop one page: it runs the current page's exit hook, then
            // resets the stack to the guide page alone. For example, a stack of Solution,
            // WallType, About, Summary, Guide becomes just Guide.
            exitCurPage();
            pageStack.clear();
            pageStack.push(GuideFragment.class.getName());
            setPage(GuideFragment.class.getName(), R.anim.fade_in, R.anim.fade_out, null);
        }
    }

    private void loadAllFragment()
    {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        loadFragment(ft, GuideFragment.class.getName());
        loadFragment(ft, GuideSummaryFragment.class.getName());
        loadFragment(ft, AboutFragment.class.getName());
        loadFragment(ft, WallTypePreviewFragment.class.getName());
        loadFragment(ft, WallTypeFragment.class.getName());
        loadFragment(ft, WallTypeDetailFragment.class.getName());
        loadFragment(ft, SolutionFragment.class.getName());
        loadFragment(ft, AllInFragment.class.getName());
        loadFragment(ft, AllInPaintFragment.class.getName());
        loadFragment(ft, AllInWallFragment.class.getName());
        loadFragment(ft, AllInWallSolutionFragment.class.getName());
        loadFragment(ft, AllInFilmFragment.class.getName());
        loadFragment(ft, AllInToolFragment.class.getName());
        loadFragment(ft, CartFragment.class.getName());
        loadFragment(ft, SupportFragment.class.getName());

        ft.commit();
    }

    /**
     * Tagging each fragment with its class name lets setPage and exitCurPage find it by the same
     * string that pageStack stores.
     */
    private void loadFragment(FragmentTransaction ft, String fname)
    {
        Fragment fragment = Fragment.instantiate(this, fname, null);
        ft.add(R.id.viewAnimator, fragment, fname);
    }

    public void pushPage(String fname, int inAni, int outAni)
    {
        pushPage(fname, inAni, outAni, null);
    }

    /**
     * fname must be one of the class names loaded in loadAllFragment, since setPage looks the
     * fragment up by that tag; args reaches the page's update unchanged.
     */
    public void pushPage(String fname, int inAni, int outAni, Bundle args)
    {
        exitCurPage();

        pageStack.push(fname);

        setPage(fname, inAni, outAni, args);
    }

    private void exitCurPage()
    {
        // peek reads the head without removing it, so callers decide whether the stack changes
        // afterwards.
        String cur = pageStack.peek();
        FragmentManager fm = getFragmentManager();
        BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(cur);
        fragment.exit();
    }

    public void popPage(int inAni, int outAni)
    {
        // Requiring two entries keeps the guide page at the bottom; with one entry the call does
        // nothing, not even the exit hook.
        if (pageStack.size() >= 2)
        {
            exitCurPage();

            pageStack.pop();

            String fname = pageStack.peek();
            setPage(fname, inAni, outAni, null);
        }
    }

    private void setPage(String fname, int inAni, int outAni, Bundle args)
    {
        FragmentManager fm = getFragmentManager();
        BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(fname);
        fragment.update(args);

        // The page's position among the ViewAnimator children selects it. The animations are set
        // before setDisplayedChild so that they apply to this switch.
        int index = mViewAnimator.indexOfChild(fragment.getView());
        mViewAnimator.setInAnimation(this, inAni);
        mViewAnimator.setOutAnimation(this, outAni);
        mViewAnimator.setDisplayedChild(index);
        
        // Child 0 is the first fragment view added, the guide page, so the back button is shown on
        // every other page.
        if( index == 0 )
        {
            mBackBtn.setVisibility(View.INVISIBLE);
        }
        else
        {
            mBackBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed()
    {
        // The system back key closes the whole activity instead of popping one page.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void popToPage(String tarFname, int inAni, int outAni)
    {
        String fname = null;
        // The page being left runs its exit hook before the stack is popped.
        if (pageStack.size() >= 2)
            exitCurPage();
        // Pops until the new head equals tarFname or only one entry is left. With a stack C, B, A,
        // Guide and target A: pop C, head B; pop B, head A, break; A is shown. A target not on the
        // stack ends at Guide. With a one-entry stack fname stays null and nothing is shown.
        while (pageStack.size() >= 2)
        {
            pageStack.pop();
            fname = pageStack.peek();
            if (fname.equals(tarFname))
            {
                break;
            }
        }

        if (fname != null)
        {
            setPage(fname, inAni, outAni, null);
        }
    }

    public void fullScreen()
    {
        // Hides both the navigation bar and the fragment with id global_navigate_fragment;
        // normalScreen shows the same two again.
        mNavigationBar.setVisibility(View.INVISIBLE);
        
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentById(R.id.global_navigate_fragment);
        ft.hide(fragment);
        ft.commit();
    }

    public void normalScreen()
    {
        mNavigationBar.setVisibility(View.VISIBLE);
        
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentById(R.id.global_navigate_fragment);
        ft.show(fragment);
        ft.commit();
    }
}
