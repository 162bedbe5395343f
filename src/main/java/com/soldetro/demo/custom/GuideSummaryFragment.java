/*
 * Runs the summary page: each time it is shown, update lists the chosen items held in LocalData,
 * ordered by type and then id and joined with a separator. next derives a comparison id from the
 * chosen items through StaticData and sets a paint id depending on whether item 6 is chosen,
 * stores both in LocalData and pushes the about page. back pops to the previous page.
 */
package com.soldetro.demo.custom;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soldetro.demo.LocalData;
import com.soldetro.demo.R;
import com.soldetro.demo.StaticData;

import java.util.Arrays;
import java.util.Comparator;

public class GuideSummaryFragment extends BaseFragment implements
        View.OnClickListener
{
    private TextView mSummary;
    private CustomActivity mActivity;
    private ImageButton mBack;
    private ImageButton mNext;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mActivity = (CustomActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.guide_summary_fragment, container, false);

        mSummary = (TextView) view.findViewById(R.id.summary);

        mBack = (ImageButton) view.findViewById(R.id.back);
        mBack.setOnClickListener(this);

        mNext = (ImageButton) view.findViewById(R.id.next);
        mNext.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == R.id.back)
        {
            back();
        }
        else if (id == R.id.next)
        {
            next();
        }
    }

    private void back()
    {
        mActivity.popPage(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void next()
    {
        int comparisonId = StaticData.getInstance().getComparisonId(LocalData.getInstance().getItems());
        LocalData.getInstance().setComparisonId(comparisonId);

        // get(6, -1) gives -1 when key 6 is absent, which selects paint 2; any other stored value
        // selects paint 1.
        int match = LocalData.getInstance().getItems().get(6, -1);
        if( match == -1 )
        {
            LocalData.getInstance().setPaintId(2);
        }
        else
        {
            LocalData.getInstance().setPaintId(1);
        }
        
        mActivity.pushPage(AboutFragment.class.getName(), R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void update(Bundle args)
    {
        // Runs each time setPage shows this page, so the list is rebuilt from the current choices.
        // Keys are read as item ids and values as their types.
        SparseIntArray items = LocalData.getInstance().getItems();

        class Item
        {
            int id;
            int type;
        }

        int size = items.size();
        Item item[] = new Item[size];
        for (int index = 0; index < size; ++index)
        {
            int id = items.keyAt(index);
            int type = items.get(id);

            Item i = new Item();
            i.id = id;
            i.type = type;

            item[index] = i;
        }

        Arrays.sort(item, new Comparator<Item>()
        {
            @Override
            public int compare(Item lhs, Item rhs)
            {
                // Ascending by type, ties by id. For example, (id 5, type 1), (id 2, type 1), (id
                // 9, type 0) sort to ids 9, 2, 5.
                int order = lhs.type - rhs.type;
                if (order == 0)
                {
                    order = lhs.id - rhs.id;
                }

                return order;
            }
        });

        size = item.length;
        String summary = "";
        for (int index = 0; index < size; ++index)
        {
            Item i = item[index];
            int id = i.id;
            
            // Items of type 4 are left out of the summary text.
            if( i.type == 4 )
            {
                continue;
            }

            String name = StaticData.getInstance().getItemName(id);
            // Item 2 is shown with a fixed label here, not the name StaticData returns.
            if( id == 2 )
            {
                name = "背水面";
            }

            // The separator goes only between names, so an empty selection yields an empty text.
            if( summary.length() != 0 )
            {
                summary += "、";
            }

            summary += name;
        }

        mSummary.setText(summary);
    }
}
