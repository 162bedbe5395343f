/*
 * Runs the first page of the flow, where the user types an area and ticks option checkboxes. Each
 * checkbox carries a "type,id" tag: ticking one writes that pair and its state to LocalData, and
 * in types 3 and 4 it unticks the rest of the group. Typed text is copied into a TextView, and
 * next reads the area from there, parses it, stores it in LocalData and pushes the summary page.
 */
package com.soldetro.demo.custom;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetro.demo.LocalData;
import com.soldetro.demo.R;

import java.util.HashMap;
import java.util.Map;

public class GuideFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener
{
    private TextView mSquareNumber;
    private EditText mSquareEdit;
    private HashMap<String, HashMap<String, CheckBox>> mCheckBoxs;
    private CustomActivity mActivity;
    private TextView mNoSquareHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.guide_fragment, container, false);

        mSquareNumber = (TextView) view.findViewById(R.id.square_number);
        mSquareEdit = (EditText) view.findViewById(R.id.square_edit);
        // Copies the typed text into mSquareNumber, the value next reads, and hides the
        // missing-area hint once any text is present.
        mSquareEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String newString = s.toString();
                mSquareNumber.setText(newString);

                if( mNoSquareHint.getVisibility()==View.VISIBLE && newString != null && newString.length()>0 )
                {
                    mNoSquareHint.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Maps type to (id to checkbox) so a single-choice group can find its siblings. Only
        // direct children of the base layout are scanned, and a repeated id within one type keeps
        // the later checkbox.
        mCheckBoxs = new HashMap<String, HashMap<String, CheckBox>>();
        {
            RelativeLayout base = (RelativeLayout) view.findViewById(R.id.base);
            int childCount = base.getChildCount();
            for (int index = 0; index < childCount; ++index)
            {
                View child = base.getChildAt(index);
                if (child instanceof CheckBox)
                {
                    CheckBox checkBox = (CheckBox) child;
                    checkBox.setOnCheckedChangeListener(this);

                    // tag format: "type,id"
                    String[] data = ((String) checkBox.getTag()).split(",");
                    String type = data[0];
                    String id = data[1];

                    HashMap<String, CheckBox> ids = mCheckBoxs.get(type);
                    // Groups are created the first time a checkbox of that type is met.
                    if (ids == null)
                    {
                        ids = new HashMap<String, CheckBox>();
                        mCheckBoxs.put(type, ids);
                    }

                    ids.put(id, checkBox);
                }
            }
        }

        mNoSquareHint = (TextView) view.findViewById(R.id.no_square);
        
        ImageButton next = (ImageButton) view.findViewById(R.id.next);
        next.setOnClickListener(this);

        return view;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim)
    {
        Log.e("", "onCreateAnimator");
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host must be a CustomActivity; next uses it to push the following page.
        mActivity = (CustomActivity) activity;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.next)
        {
            next();
        }
    }

    public void next()
    {
        String text = (String) mSquareNumber.getText();
        // An empty area shows the hint and stays on this page.
        if (text == null || text.length() == 0)
        {
            mNoSquareHint.setVisibility(View.VISIBLE);
            return;
        }

        // Text that is no number, such as a lone ".", shows the hint as an empty area does.
        float square;
        try
        {
            square = Float.parseFloat(text);
        }
        catch (NumberFormatException e)
        {
            mNoSquareHint.setVisibility(View.VISIBLE);
            return;
        }
        LocalData.getInstance().setSquare(square);

        mActivity.pushPage(GuideSummaryFragment.class.getName(),
                R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        String[] data = ((String) buttonView.getTag()).split(",");
        String type = data[0];
        String id = data[1];

        // Both tag parts must be decimal integers, or parseInt throws a NumberFormatException.
        LocalData.getInstance().setItem(Integer.parseInt(type),
                Integer.parseInt(id), isChecked);

        // types 3 and 4 are single-choice groups
        if (isChecked && (type.equals("3") || type.equals("4")))
        {
            HashMap<String, CheckBox> ids = mCheckBoxs.get(type);

            // Unticking a sibling fires this listener again with isChecked false, which records
            // false for it in LocalData and skips this loop. For example, ticking "3,7" while
            // "3,5" is ticked leads to setItem(3, 5, false).
            for (Map.Entry<String, CheckBox> entry : ids.entrySet())
            {
                String otherId = entry.getKey();
                if (!otherId.equals(id))
                {
                    CheckBox checkBox = entry.getValue();
                    checkBox.setChecked(false);
                }
            }
        }
    }
}
