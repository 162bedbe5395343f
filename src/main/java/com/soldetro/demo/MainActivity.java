/*
 * Home screen that loads StaticData and wires three buttons to open the company, custom and sample
 * screens with a fade. The product screen opens only after three quick taps on the product button.
 * The button's touch listener raises a flag during dispatch, and dispatchTouchEvent counts the
 * consecutive down events that carry it.
 */
package com.soldetro.demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.soldetro.demo.custom.CustomActivity;

public class MainActivity extends Activity implements View.OnClickListener
{
	/**
	 * Set by the product button's touch listener and cleared after each down event.
	 */
	private boolean mIsTouchProduct;
	private long mLastTouchProductEventTime;
	private int mTouchProductCount;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		StaticData.getInstance().load(this);
		setContentView(R.layout.activity_main);

		ImageButton companyBtn = (ImageButton) findViewById(R.id.company);
		companyBtn.setOnClickListener(this);
		ImageButton customBtn = (ImageButton) findViewById(R.id.custom);
		customBtn.setOnClickListener(this);
		ImageButton sampleBtn = (ImageButton) findViewById(R.id.sample);
		sampleBtn.setOnClickListener(this);

		ImageButton productBtn = (ImageButton) findViewById(R.id.product);
		productBtn.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returning false lets the button's own touch handling run as usual.
				mIsTouchProduct = true;
				return false;
			}
		});

		// Measures a sample string at size 20, shifts its bounds down 200 px and logs the size and
		// the bounds' height.
		Paint paint = new Paint();
		int textSize = 20;
		String text = "Ag- 0,=輸入";
		paint.setTextSize(textSize);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);

		bounds.top += 200;
		bounds.bottom += 200;

		paint.setColor(Color.RED);

		paint.setColor(Color.GREEN);

		Log.e("", "" + textSize + " " + bounds.height());

	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.company)
		{
			Intent intent = new Intent(this, CompanyActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
		else if (id == R.id.custom)
		{
			Intent intent = new Intent(this, CustomActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
		else if (id == R.id.sample)
		{
			Intent intent = new Intent(this, SampleActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

	// Three quick taps on the product button open the product screen
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Dispatch runs first, so the button's listener has set the flag before this down is
		// counted.
		boolean result = super.dispatchTouchEvent(ev);
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
		{
			// A down that no view consumed, or that did not carry the product flag, resets the
			// count to 0.
			if (result && mIsTouchProduct)
			{
				long eventTime = ev.getEventTime();

				// Example: downs at 0, 300 and 700 ms count 1, 2, 3 and open the product screen;
				// at 0, 300 and 900 ms, the 600 ms gap restarts the count at 1.
				if (mTouchProductCount != 0)
				{
					if (eventTime - mLastTouchProductEventTime < 500)
					{
						mTouchProductCount++;
						if (mTouchProductCount == 3)
						{
							mTouchProductCount = 0;
							openProduct();
						}
					}
					else
					{
						mTouchProductCount = 1;
					}
				}
				else
					mTouchProductCount++;

				mLastTouchProductEventTime = eventTime;
			}
			else
				mTouchProductCount = 0;

			mIsTouchProduct = false;
			break;
		}
		}

		return result;
	}

	private void openProduct()
	{
		Intent intent = new Intent(this, ProductActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
