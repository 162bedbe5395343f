/*
 * Builds an order sheet laid over a background image chosen by comparison, lets the user adjust
 * it, and saves it as a long bitmap. update() rebuilds the addresses, date, product rows and total
 * whenever LocalData's comparison id changes, and otherwise only re-points the first row when the
 * paint id changes. Each row's views live in mViews, and prices, subtotals and the total exist
 * only as their displayed text, which changeQuantity, setRow and updateTotal parse and rewrite.
 * Confirming hides the editing controls, pads the scroll view and captures it one screen at a time
 * through Utils, then restores the page and shows a dialog.
 */
package com.soldetro.demo.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.soldetro.demo.ButtonX;
import com.soldetro.demo.EditTextX;
import com.soldetro.demo.ImageViewX;
import com.soldetro.demo.LocalData;
import com.soldetro.demo.R;
import com.soldetro.demo.ScrollViewX;
import com.soldetro.demo.StaticData;
import com.soldetro.demo.TextViewX;
import com.soldetro.demo.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Handles its own confirm and support clicks, and passes scroll-view touches to a gesture detector
 * so that a rightward fling goes back.
 */
public class CartFragment extends BaseFragment implements OnClickListener, OnTouchListener {
	private CustomActivity mActivity;
	private ScrollViewX mScrollView;
	private RelativeLayout mContent;
    private ImageView mBackground;
    private Space mBottomSpace;
    private EditTextX mCustomerAddress;
    private TextViewX mStoreAddress;
    private TextViewX mDateView;
    /**
     * One array of eight views per product row: 0 name button, 1 unit, 2 quantity, 3 price, 4
     * subtotal, 5 minus button, 6 plus button, 7 the dot shown when the name offers a choice, or
     * null when it does not.
     */
    private View[][] mViews;
    private TextViewX mTotalView;
    private ImageButton mConfirm;
    private ImageButton mSupport;
    private GestureDetector mDetector;
    /**
     * Scroll offset saved on confirm and restored after the capture, because the capture scrolls
     * the view from the top down.
     */
    private int mScrollY;
	
    /**
     * Button tags have the form "row,sign", so "2,+" raises the quantity of row 2 and "2,-" lowers
     * it.
     */
    private OnClickListener mQuantityChanged = new OnClickListener() {
		@Override
		public void onClick(View v) {
    		String[] data = ((String)v.getTag()).split(",");
    		final int rowIndex = Integer.parseInt(data[0]);
    		final boolean increase = data[1].equals("+");
    		changeQuantity(rowIndex, increase);
		}};
		
	/**
	 * The name button's tag is {rowIndex, pids}. The dialog lists "name - unit" for each pid in
	 * list order, so the chosen position indexes the same list.
	 */
	private OnClickListener mOnNameClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Object[] args = (Object[])v.getTag();
			final int rowIndex = (int)args[0];
			final ArrayList<Integer> pids = (ArrayList<Integer>)args[1];
			final int size = pids.size();
			
			// show selection dialog
			String[] names = new String[size];
			int index = 0;
			for (final int productId : pids) {
				HashMap<String, Object> product = StaticData.getInstance().getProduct(productId);
				final String name = (String)product.get("name");
				final String unit = (String)product.get("unit");
				names[index] = name + " - " + unit;
				++index;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
		    builder.setTitle("请选择");
		    builder.setCancelable(true);
		    builder.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Passing true to setRow recomputes the total after the row changes.
					CartFragment.this.setRow(rowIndex, pids.get(which), true);
				}
		    });
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
		    AlertDialog dialog = builder.create();
		    dialog.show();
		}};
    
	private SimpleOnGestureListener mListener = new SimpleOnGestureListener() {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, 
			float velocityX, float velocityY) {
			// Only a mostly horizontal rightward fling goes back. For example, velocityX 1200 and
			// velocityY 500 pass the test, but velocityX 900 and velocityY 500 fail it because 900
			// is not more than 1000.
			if (Math.abs(velocityX) > Math.abs(velocityY) * 2 && velocityX > 0)
			{
				back();
			}
			// The fling is reported as consumed whether or not it went back.
			return true;
		}};
		
	/**
	 * Starts at -1 so the first update() always builds the page.
	 */
	private int mCurrentComparisonId = -1;
	/**
	 * mHeight and mYOffset are indexed by comparisonId - 1, so comparison ids must run from 1 to
	 * 7. mHeight is the source height that every positioned view scales against, and mYOffset
	 * shifts every y position.
	 */
	private int[] mHeight = new int[]{1514, 1416, 1514, 1450, 1450, 1368, 1410};
	private int[] mYOffset = new int[]{2, 1, 2, 0, 0, 2, 2};
	/**
	 * Column x positions and widths in source pixels: name, unit, quantity, price, and subtotal
	 * (the total uses the same column).
	 */
	private int[] mX = new int[]{322, 623, 767, 896, 1021};
	private int[] mWidth = new int[]{298, 141, 127, 123, 142};
	/**
	 * Paint id that row 0 was last built for. It is compared in update() so the first row is only
	 * redone when the paint changes.
	 */
	private int mPaintId = -1;
	/**
	 * Prices, subtotals and the total are read back from their text with parseFloat, so they are
	 * written with a decimal point in every locale.
	 */
	private final DecimalFormat mPriceFormat = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mActivity = (CustomActivity)activity;
		// The detector needs the activity, so it is created here before onTouch can use it.
		mDetector = new GestureDetector(mActivity, mListener);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.cart_fragment, container, false);
		mScrollView = (ScrollViewX)view.findViewById(R.id.scrollView);
		// Touches on the scroll view go to onTouch, which feeds the fling detector.
		mScrollView.setOnTouchListener(this);
		mContent = (RelativeLayout)view.findViewById(R.id.content);
		mBackground = (ImageView)view.findViewById(R.id.bg);
		mBottomSpace = (Space)view.findViewById(R.id.bottom_space);
		mConfirm = (ImageButton)view.findViewById(R.id.confirm);
		mConfirm.setOnClickListener(this);
		mSupport = (ImageButton)view.findViewById(R.id.support);
		mSupport.setOnClickListener(this);
		
		return view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// We want to handle touch events by ourself 
		mDetector.onTouchEvent(event);
		// let others handle touch event, if they can
		return false;
	}
	
	/**
	 * Content bounds recorded on confirm. The capture uses them for the bitmap size and to know
	 * when the last screen is reached.
	 */
	private Rect mContentRect = new Rect();
	
	@Override
	public void update(Bundle args)
	{
		int comparisonId = LocalData.getInstance().getComparisonId();
		HashMap<String, Object>  budget = StaticData.getInstance().getBudget(comparisonId);
		ArrayList<HashMap<String, Object>> rows = (ArrayList<HashMap<String, Object>>)budget.get("products");
		
		// A new comparison rebuilds every added view. The same comparison only checks whether the
		// paint changed.
		if (comparisonId != mCurrentComparisonId)
		{
			mCurrentComparisonId = comparisonId;
			
			// background
	        final String budgetImageName = (String)budget.get("budgetImageName");
			String packageName = getActivity().getPackageName();
			// getIdentifier returns 0 when no drawable has that name.
			int imageId = getResources().getIdentifier(budgetImageName, "drawable", packageName);
	        mBackground.setImageResource(imageId);
	        
	        // remove all previously added views
	        if (mContent.getChildCount() > 4)
				mContent.removeViews(4, mContent.getChildCount() - 4);

	        // customer address
            mCustomerAddress = new EditTextX(getActivity());
            mCustomerAddress.setBackground(null);
            mCustomerAddress.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
            mCustomerAddress.setHint("请输入您的地址");
            mCustomerAddress.setTextColor(Color.parseColor("#FF434343"));
            mCustomerAddress.mAutoSize = true;
            mCustomerAddress.mSrcView = R.id.bg;
            mCustomerAddress.mSrcWidth = 1280;
            // The editable address and the text views are positioned in 1280-wide source pixels
            // against the background's source height for this comparison.
            mCustomerAddress.mSrcHeight = mHeight[comparisonId - 1];
            mCustomerAddress.mPixelX = 217;
            mCustomerAddress.mPixelY = 137 + mYOffset[comparisonId - 1];
            mCustomerAddress.mPixelWidth = 1063;
            mCustomerAddress.mPixelHeight = 24;
            mContent.addView(mCustomerAddress);
            
            // store address
            mStoreAddress = new TextViewX(getActivity());
            mStoreAddress.setBackground(null);
            mStoreAddress.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
            mStoreAddress.setText(StaticData.getInstance().getStoreAddress(getActivity()));
            mStoreAddress.setTextColor(Color.parseColor("#FF434343"));
            mStoreAddress.mAutoSize = true;
            mStoreAddress.mSrcView = R.id.bg;
            mStoreAddress.mSrcWidth = 1280;
            mStoreAddress.mSrcHeight = mHeight[comparisonId - 1];
            mStoreAddress.mPixelX = 237;
            mStoreAddress.mPixelY = 180 + mYOffset[comparisonId - 1];
            mStoreAddress.mPixelWidth = 1043;
            mStoreAddress.mPixelHeight = 24;
            mContent.addView(mStoreAddress);
            
            // date
            mDateView = new TextViewX(getActivity());
            mDateView.setBackground(null);
            mDateView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
	        Date now = new Date();
            mDateView.setText(formatter.format(now));
            mDateView.setTextColor(Color.parseColor("#FF434343"));
            mDateView.mAutoSize = true;
            mDateView.mSrcView = R.id.bg;
            mDateView.mSrcWidth = 1280;
            mDateView.mSrcHeight = mHeight[comparisonId - 1];
            mDateView.mPixelX = 215;
            mDateView.mPixelY = 223 + mYOffset[comparisonId - 1];
            mDateView.mPixelWidth = 500;
            mDateView.mPixelHeight = 24;
            mContent.addView(mDateView);
            
            // table
			mViews = new View[rows.size()][8];
			
			int i = 0;
			for (HashMap<String, Object> row : rows)
			{
				initRow(i, row, comparisonId);
				++i;
			}
			
			mTotalView = new TextViewX(getActivity());
            mTotalView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            mTotalView.setPixelTextHeight(23);
            mTotalView.setGravity(Gravity.CENTER);
            mTotalView.setSrcView(R.id.bg);
            mTotalView.setSrcWidth(1280);
            mTotalView.setSrcHeight(mHeight[comparisonId - 1]);
            mTotalView.setPixelX(mX[4]);
            // The total sits one row below the last product row. For comparison 1 with 5 rows, y =
            // 333 + 2 + 5 × 46 = 565.
            mTotalView.setPixelY(333 + mYOffset[comparisonId - 1] + i * 46);
            mTotalView.setPixelWidth(mWidth[4]);
            mTotalView.setPixelHeight(43);
            mContent.addView(mTotalView);
			// The total is summed only after every row exists, because updateTotal reads all the
			// subtotal views.
			updateTotal();
			// Stops here because initRow has already set row 0 from the current paint and stored
			// mPaintId.
			return;
		}
		
		int paintId = LocalData.getInstance().getPaintId();
		if (mPaintId != paintId)
		{
			ArrayList<Integer> pids = new ArrayList<Integer>();
			mPaintId = paintId;
			HashMap<String, Object> paint = StaticData.getInstance().getPaint(paintId);
			int pid = (int)paint.get("pid");
			// Arrays.binarySearch needs sorted arrays, which both literals are. A pid in neither
			// group leaves pids empty, so the name button becomes unclickable.
			int[] pids1 = new int[]{1, 107};
			int[] pids2 = new int[]{2, 3, 6};
			if (Arrays.binarySearch(pids1, pid) >= 0)
			{
				pids.add(1);
				pids.add(107);
			}
			else if (Arrays .binarySearch(pids2, pid) >= 0)
			{
				pids.add(2);
				pids.add(3);
				pids.add(6);
			}
			// Replaces the product choices offered by the first row's name button to match the new
			// paint; the button opens the dialog only while there is more than one to choose, and
			// loses its dot otherwise.
			Button nameView = (Button)mViews[0][0];
			nameView.setTag(new Object[]{0, pids});
			nameView.setOnClickListener(pids.size() > 1 ? mOnNameClickListener : null);
			nameView.setClickable(pids.size() > 1);
			if (pids.size() <= 1 && mViews[0][7] != null)
			{
				mContent.removeView(mViews[0][7]);
				mViews[0][7] = null;
			}
			// Row 0 is reset to the paint's product with its area-based quantity, and the total is
			// recomputed.
			setRow(0, pid, true);
		}
	}
	
	/**
	 * Creates and positions one row's eight views at y = 333 + offset + i × 46, each 43 high. Rows
	 * 0 and 1 then get product data and quantities through setRow.
	 */
	private void initRow(int i, HashMap<String, Object> row, int comparisonId)
	{
		ArrayList<Integer> pids = (ArrayList<Integer>)row.get("pids");
		int size = pids.size();
		
		// Defaults to the row's first product, so every row's "pids" list must be non-empty.
		int pid = pids.get(0);
        
		// Row 0 takes its product from the current paint. If that product is in neither group, the
		// choices and their count still come from the row's own list.
		if (i == 0)
		{
			int paintId = LocalData.getInstance().getPaintId();
			mPaintId = paintId;
			HashMap<String, Object>  paint = StaticData.getInstance().getPaint(paintId);
			pid = (int)paint.get("pid");
			int[] pids1 = new int[]{1, 107};
			int[] pids2 = new int[]{2, 3, 6};
			if (Arrays.binarySearch(pids1, pid) >= 0)
			{
				pids = new ArrayList<Integer>();
				pids.add(1);
				pids.add(107);
				size = 2;
			}
			else if (Arrays .binarySearch(pids2, pid) >= 0)
			{
				pids = new ArrayList<Integer>();
				pids.add(2);
				pids.add(3);
				pids.add(6);
				size = 3;
			}
		}
		
		HashMap<String, Object> product = StaticData.getInstance().getProduct(pid);
		final String name = (String)product.get("name");
		final String unit = (String)product.get("unit");
		final Object temp = product.get("price");
		// The price may be stored as Integer or Float. Any other type counts as 0.
		float price = 0;
		if (temp instanceof Integer)
			price = (int)temp;
		else if (temp instanceof Float)
			price = (float)temp;
		
		final String priceStr = mPriceFormat.format(price);
		
		ButtonX nameView = new ButtonX(getActivity());
		nameView.setBackground(null);
		nameView.setMinWidth(0);
		nameView.setMinHeight(0);
		nameView.setText(name);
		nameView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		// Names longer than 12 characters, and units longer than 7, get a smaller text height.
		if (name.length() > 12)
			nameView.setPixelTextHeight(20);
		else
			nameView.setPixelTextHeight(22);
		nameView.setGravity(Gravity.CENTER);
		nameView.setSrcView(R.id.bg);
		nameView.setSrcWidth(1280);
		nameView.setSrcHeight(mHeight[comparisonId - 1]);
		nameView.setPixelX(mX[0]);
		nameView.setPixelY(333 + mYOffset[comparisonId - 1] + i * 46);
		nameView.setPixelWidth(mWidth[0]);
		nameView.setPixelHeight(43);
		// Read back by mOnNameClickListener, and replaced for row 0 when the paint changes.
		nameView.setTag(new Object[]{i, pids});
		if (size > 1)
		{
			nameView.setClickable(true);
			nameView.setOnClickListener(mOnNameClickListener);
			
			// drop menu icon
			ImageViewX markView = new ImageViewX(getActivity());
			markView.setImageResource(R.drawable.dot_orange);
			markView.setScaleType(ScaleType.FIT_START);
			markView.mSrcView = R.id.bg;
			markView.mSrcWidth = 1280;
			markView.mSrcHeight = mHeight[comparisonId - 1];
			// The dot sits 2 source pixels right and 1 below the name cell's top-left corner.
			markView.mPixelX = mX[0] + 2;
			markView.mPixelY = 333 + mYOffset[comparisonId - 1] + i * 46 + 1;
			markView.mPixelWidth = 10;
			markView.mPixelHeight = 10;
			mContent.addView(markView);
			mViews[i][7] = markView;
		}
		else
		{
			nameView.setClickable(false);
		}
		mContent.addView(nameView);
		mViews[i][0] = nameView;
		
		TextViewX unitView = new TextViewX(getActivity());
		unitView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		if (unit.length() > 7)
			unitView.setPixelTextHeight(20);
		else
			unitView.setPixelTextHeight(22);
		unitView.setText(unit);
		unitView.setGravity(Gravity.CENTER);
		unitView.setSrcView(R.id.bg);
		unitView.setSrcWidth(1280);
		unitView.setSrcHeight(mHeight[comparisonId - 1]);
		unitView.setPixelX(mX[1]);
		unitView.setPixelY(333 + mYOffset[comparisonId - 1] + i * 46);
		unitView.setPixelWidth(mWidth[1]);
		unitView.setPixelHeight(43);
		mContent.addView(unitView);
		mViews[i][1] = unitView;

		TextViewX quantityView = new TextViewX(getActivity());
		quantityView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		quantityView.setPixelTextHeight(23);
		// Every row starts at quantity 1, so its subtotal starts equal to its price.
		quantityView.setText("1");
		quantityView.setGravity(Gravity.CENTER);
		quantityView.setSrcView(R.id.bg);
		quantityView.setSrcWidth(1280);
		quantityView.setSrcHeight(mHeight[comparisonId - 1]);
		quantityView.setPixelX(mX[2]);
		quantityView.setPixelY(333 + mYOffset[comparisonId - 1] + i * 46);
		quantityView.setPixelWidth(mWidth[2]);
		quantityView.setPixelHeight(43);
		mContent.addView(quantityView);
		mViews[i][2] = quantityView;
		
		ButtonX decreaseButton = new ButtonX(getActivity());
		decreaseButton.setBackground(null);
		decreaseButton.setMinWidth(0);
		decreaseButton.setMinHeight(0);
		decreaseButton.setText("-");
		decreaseButton.setTextColor(Color.parseColor("#FF00A1E9"));
		decreaseButton.setPixelTextHeight(23);
		decreaseButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		decreaseButton.setGravity(Gravity.CENTER);
		decreaseButton.setSrcView(R.id.bg);
		decreaseButton.setSrcWidth(1280);
		decreaseButton.setSrcHeight(mHeight[comparisonId - 1]);
		decreaseButton.setPixelX(mX[2]);
		decreaseButton.setPixelY(333 + mYOffset[comparisonId - 1] + i * 46);
		// The minus button covers the left 43 pixels of the quantity cell.
		decreaseButton.setPixelWidth(43);
		decreaseButton.setPixelHeight(43);
		decreaseButton.setOnClickListener(mQuantityChanged);
		decreaseButton.setTag("" + i + ",-");
		mContent.addView(decreaseButton);
		mViews[i][5] = decreaseButton;
		
		ButtonX increaseButton = new ButtonX(getActivity());
		increaseButton.setBackground(null);
		increaseButton.setMinWidth(0);
		increaseButton.setMinHeight(0);
		increaseButton.setText("+");
		increaseButton.setTextColor(Color.parseColor("#FF00A1E9"));
		increaseButton.setPixelTextHeight(23);
		increaseButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		increaseButton.setGravity(Gravity.CENTER);
		increaseButton.setSrcView(R.id.bg);
		increaseButton.setSrcWidth(1280);
		increaseButton.setSrcHeight(mHeight[comparisonId - 1]);
		// The plus button covers the right 43 pixels. With mX[2] = 767 and mWidth[2] = 127, it
		// starts at 767 + 127 - 43 = 851.
		increaseButton.setPixelX(mX[2] + mWidth[2] - 43);
		increaseButton.setPixelY(333 + mYOffset[comparisonId - 1] + i * 46);
		increaseButton.setPixelWidth(43);
		increaseButton.setPixelHeight(43);
		increaseButton.setOnClickListener(mQuantityChanged);
		increaseButton.setTag("" + i + ",+");
		mContent.addView(increaseButton);
		mViews[i][6] = increaseButton;

		TextViewX priceView = new TextViewX(getActivity());
		priceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		priceView.setPixelTextHeight(23);
		priceView.setText(priceStr);
		priceView.setGravity(Gravity.CENTER);
		priceView.setSrcView(R.id.bg);
		priceView.setSrcWidth(1280);
		priceView.setSrcHeight(mHeight[comparisonId - 1]);
		priceView.setPixelX(mX[3]);
		priceView.setPixelY(333 + mYOffset[comparisonId - 1] + i * 46);
		priceView.setPixelWidth(mWidth[3]);
		priceView.setPixelHeight(43);
		mContent.addView(priceView);
		mViews[i][3] = priceView;

		TextViewX subtotalView = new TextViewX(getActivity());
		subtotalView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		subtotalView.setPixelTextHeight(23);
		subtotalView.setText(priceStr);
		subtotalView.setGravity(Gravity.CENTER);
		subtotalView.setSrcView(R.id.bg);
		subtotalView.setSrcWidth(1280);
		subtotalView.setSrcHeight(mHeight[comparisonId - 1]);
		subtotalView.setPixelX(mX[4]);
		subtotalView.setPixelY(333 + mYOffset[comparisonId - 1] + i * 46);
		subtotalView.setPixelWidth(mWidth[4]);
		subtotalView.setPixelHeight(43);
		mContent.addView(subtotalView);
		mViews[i][4] = subtotalView;
		
		// Rows 0 and 1 get area-based quantities. false skips updateTotal, because on a first
		// build mTotalView does not exist yet and later rows have no subtotal view yet.
		if (i == 0 || i == 1)
		{
			setRow(i, pid, false);
		}
	}

	/**
	 * Adds up every row's displayed subtotal and writes the sum as the total.
	 */
	private void updateTotal()
	{
		final int n = mViews.length;
		float total = 0;
		for (int i = 0; i < n; ++i)
		{
			TextViewX subTotalView = (TextViewX)mViews[i][4];
			// Subtotals are read back from the displayed text, so they must stay parseable as
			// numbers: mPriceFormat writes a decimal point, whatever the locale.
			float subTotal = Float.parseFloat(subTotalView.getText().toString());
			total += subTotal;
		}
		
		mTotalView.setText(mPriceFormat.format(total));
	}
	
	/**
	 * Reads the row's quantity and price back from their text, steps the quantity by one and
	 * rewrites the subtotal and total. The price used is the rounded one shown on screen.
	 */
	private void changeQuantity(int i, boolean add)
	{
		View[] views = mViews[i];
		TextView quantityView = (TextView)views[2];
		TextView priceView = (TextView)views[3];
		TextView subtotalView = (TextView)views[4];
		int quantity = Integer.parseInt(quantityView.getText().toString());
		float price = Float.parseFloat(priceView.getText().toString());
		float subtotal = 0;
		subtotal = Float.parseFloat(subtotalView.getText().toString());
		quantity = quantity + (add ? 1 : -1);
		// Quantity never goes below 0. Pressing minus at 0 keeps it at 0 and the subtotal at 0.
		if (quantity < 0)
			quantity = 0;
		// For example, price "12.5" at quantity 3 after a plus gives 4 × 12.5 = 50, shown as "50".
		subtotal = price * quantity;
		
		quantityView.setText(String.valueOf(quantity));
		subtotalView.setText(mPriceFormat.format(subtotal));
		updateTotal();
	}
	
	/**
	 * Fills one row from a product's name, unit and price, and chooses its quantity from the area
	 * in LocalData.
	 */
	private void setRow(int rowIndex, int productId, boolean needUpdateTotal)
	{
		View[] views = mViews[rowIndex];
		Button nameView = (Button)views[0];
		TextView unitView = (TextView)views[1];
		TextView quantityView = (TextView)views[2];
		TextView priceView = (TextView)views[3];
		TextView subtotalView = (TextView)views[4];

		HashMap<String, Object> product = StaticData.getInstance().getProduct(productId);
		final String name = (String)product.get("name");
		final String unit = (String)product.get("unit");
		final Object temp = product.get("price");
		float price = 0;
		if (temp instanceof Integer)
			price = (int)temp;
		else if (temp instanceof Float)
			price = (float)temp;
		
		final String priceStr = mPriceFormat.format(price);
		
		// Row 0 needs ceil(area / 100 × 5) and row 1 needs half of that, rounded up. All other
		// rows need 1. For area 130: row 0 gets ceil(6.5) = 7 and row 1 gets ceil(3.5) = 4.
		int quantity = 1;
		if (rowIndex == 0)
			quantity = (int)Math.ceil(LocalData.getInstance().getSquare() / 100.0f * 5);
		else if (rowIndex == 1)
		{
			int value = (int)Math.ceil(LocalData.getInstance().getSquare() / 100.0f * 5);
			quantity = (int)Math.ceil(value / 2.0);
		}
		
		nameView.setText(name);
		unitView.setText(unit);
		quantityView.setText(String.valueOf(quantity));
		priceView.setText(priceStr);
		subtotalView.setText(mPriceFormat.format(quantity * price));
		if (needUpdateTotal)
			updateTotal();
	}
	
	@Override
	public void onClick(View v)
	{
		final int id = v.getId();
		if (id == R.id.confirm)
		{
			// The scroll position and content bounds are saved before the layout changes. The
			// position is restored after the capture, and the bounds drive it.
			mScrollY = mScrollView.getScrollY();
			mContent.getDrawingRect(mContentRect);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mBottomSpace.getLayoutParams();
            DisplayMetrics displaymetrics = new DisplayMetrics();
	        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	        final int height = displaymetrics.heightPixels;
            // Adds a screen's height of space below the content, so the scroll view can scroll far
            // enough for the last screen to reach past the content's bottom. The extra is trimmed
            // by cutOff.
            params.height = height;
            mBottomSpace.setLayoutParams(params);
            // The capture starts only once the enlarged space has been laid out.
            mBottomSpace.addOnLayoutChangeListener(mOnBottomSpaceLayoutChangeListener);
            // Hides the dots, the plus and minus buttons, and the confirm and support buttons so
            // they are left out of the saved image.
            setPrintVisibility(View.INVISIBLE);
		}
		else if (id == R.id.support)
		{
			mActivity.pushPage(SupportFragment.class.getName(), R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
	
	/**
	 * Sets the visibility of every view that should not appear in the saved image. Rows without a
	 * dot are skipped.
	 */
	private void setPrintVisibility(int visibility)
	{
		final int n = mViews.length;
		for (int i = 0; i < n; ++i)
		{
			ImageViewX markView = (ImageViewX)mViews[i][7];
			if (markView != null)
				markView.setVisibility(visibility);
			
			ButtonX decreaseButton = (ButtonX)mViews[i][5];
			decreaseButton.setVisibility(visibility);
			
			ButtonX increaseButton = (ButtonX)mViews[i][6];
			increaseButton.setVisibility(visibility);
		}
		
		mConfirm.setVisibility(visibility);
		mSupport.setVisibility(visibility);
	}
	
	private void back()
	{
		mActivity.popToPage(AllInFragment.class.getName(), R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * Runs the capture after the padded layout. It begins a long bitmap as wide and tall as the
	 * content, in pages one screen tall, then appends one screenful per pass.
	 */
	private OnLayoutChangeListener mOnBottomSpaceLayoutChangeListener = new OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom)
		{
			mScrollView.setVerticalScrollBarEnabled(false);
			mScrollView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			mScrollView.setDrawingCacheEnabled(true);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
			Date now = new Date();
			// The file name is built with Locale.US so the digits and name stay the same in every
			// locale.
			final String fileName = String.format(Locale.US, "%s_cart.bmp", formatter.format(now));
			DisplayMetrics displaymetrics = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int pageMaxHeight = displaymetrics.heightPixels;
			boolean success = Utils.beginSaveLongBmp(mContentRect.width(),
				mContentRect.height(), pageMaxHeight, "DemoStudio", fileName);
			if (!success)
				Log.e("", "beginSaveLongBmp " + fileName + " fail");
			// The capture starts from the top of the content.
			mScrollView.scrollTo(0, 0);
			
			
			// Each pass grabs the drawing cache of the visible area, saves it, then scrolls down
			// one viewport height and runs again, until the viewport's bottom reaches the
			// content's bottom.
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					Rect r = new Rect();
					mScrollView.getDrawingRect(r);
					Bitmap cache = mScrollView.getDrawingCache();
					if (cache == null)
						Log.e("", "cache == null");
					else
					{
						// Positive only on the last pass, where it is the number of padding rows
						// below the content to cut off. For example, a viewport ending at 2400
						// over content ending at 2100 gives 300.
						final int cutOff = r.bottom - mContentRect.bottom;
						// batch save
						boolean success = Utils.batchSaveLongBmp(cache, cutOff);
						if (!success)
							Log.e("", "batchSaveLongBmp " + fileName + " fail");
					}
					
					if (r.bottom < mContentRect.bottom)
					{
						// The old cache is dropped so the next pass builds one for the new scroll
						// position.
						mScrollView.destroyDrawingCache();
						mScrollView.scrollTo(0, r.bottom);
						// Re-queues the same runnable so the next pass captures the newly scrolled
						// area.
						mScrollView.postOnPostDraw(this);
					}
					else
					{
						// After the last pass the page is put back. The cache is turned off, the
						// file is finished, the saved scroll and scrollbar are restored, and this
						// listener removes itself so later layouts do not start a new capture.
						mScrollView.post(new Runnable() {
							@Override
							public void run() {
								mScrollView.setDrawingCacheEnabled(false);
								boolean success =  Utils.endSaveLongBmp(mActivity.getApplicationContext());
								if (!success)
									Log.e("", "endSaveLongBmp " + fileName + " fail");
								mScrollView.scrollTo(0, mScrollY);
								mScrollView.setVerticalScrollBarEnabled(true);
								mBottomSpace.removeOnLayoutChangeListener(mOnBottomSpaceLayoutChangeListener);
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Handler handler = new Handler();
										handler.post(new Runnable() {
											@Override
											public void run() {
												// Replaces the screen-height params with
												// wrap-content params placed below R.id.bottom,
												// which removes the padding added on confirm.
												RelativeLayout.LayoutParams params = 
												new RelativeLayout.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
												params.addRule(RelativeLayout.BELOW, R.id.bottom);
												mBottomSpace.setLayoutParams(params);
											}});
										
									}});
								// The hidden controls come back before the result dialog is shown.
								setPrintVisibility(View.VISIBLE);
			            		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
			            		// A failed begin, batch or end leaves end false, so the title tells the user.
			            		builder.setTitle(success ? "已完成个人专属方案" : "预算单保存失败");
			            		builder.setMessage("接下来请向服务人员洽询预算单");
			        			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			        				public void onClick(DialogInterface dialog, int whichButton) {
			        					dialog.dismiss();
			        					// Closing the dialog also leaves the page through the
			        					// activity's back handling.
			        					mActivity.onBackPressed();
			    					}});
			        		    AlertDialog dialog = builder.create();
			        		    dialog.show();
							}}); // End mScrollView.post
					}}}; // End run()
					
			mScrollView.postOnPostDraw(runnable);
		}};
}
