/*
 * Screen for editing the store address and product prices. It fills an EditText with the address
 * from StaticData and a ListView with one row per product from getProducts, read by index. Each
 * price edit is rounded and put into that product's map at once. The save button writes the
 * address and asks StaticData to save the products; the home button closes the screen with a fade.
 */
package com.soldetro.demo;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

public class ProductActivity extends Activity implements View.OnClickListener
{
	private EditText mAddressEditText;
	private ListView mListView;

	private LayoutInflater mInflater;

	private ArrayHashMap<Integer, HashMap<String, Object>> mProducts;
	private ProductAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_product);

		ImageButton homeBtn = (ImageButton) findViewById(R.id.home);
		homeBtn.setOnClickListener(this);
		ImageButton saveBtn = (ImageButton) findViewById(R.id.save);
		saveBtn.setOnClickListener(this);

		mAddressEditText = (EditText) findViewById(R.id.address_EditText);
		mListView = (ListView) findViewById(R.id.listView);

		String address = StaticData.getInstance().getStoreAddress(ProductActivity.this);
		mAddressEditText.setText(address);
		mProducts = StaticData.getInstance().getProducts();
		setProducts();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.home)
		{
			finish();
			// Called right after finish so the fade applies to this close.
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

		}
		else if (id == R.id.save)
		{
			save();
		}
	}

	private void save()
	{
		String address = mAddressEditText.getText().toString();
		StaticData.getInstance().setStoreAddress(ProductActivity.this, address);
		StaticData.getInstance().saveProducts(ProductActivity.this);
	}

	private void setProducts()
	{
		mAdapter = new ProductAdapter();
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Rows are positional: getItemId is the index, and each row's price field carries its current
	 * index in its tag.
	 */
	private class ProductAdapter extends BaseAdapter
	{
		private class ViewHolder
		{
			public TextView id;
			public TextView name;
			public TextView unit;
			public EditText price;
		}

		@Override
		public int getCount()
		{
			return mProducts.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mProducts.getByIndex(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				// A new row gets its holder and a single TextWatcher, and recycled rows reuse
				// both, so the watcher must read the product position from the tag at edit time.
				convertView = mInflater.inflate(R.layout.product_item, null);

				holder = new ViewHolder();
				holder.id = (TextView) convertView.findViewById(R.id.id);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.unit = (TextView) convertView.findViewById(R.id.unit);
				final EditText price = (EditText) convertView.findViewById(R.id.price);

				holder.price = price;

				convertView.setTag(holder);

				price.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void afterTextChanged(Editable s)
					{
						String newString = s.toString();
						// Text ending in a point is left alone so the user can type "3." before
						// the decimal digit; empty or unparsable text throws, is logged, and the
						// old price stays.
						if (!newString.endsWith("."))
						{
							try
							{
								// Round to one decimal place and store it in the product at the row in the tag
								float newPrice = Float.parseFloat(newString);
								// Format "0.#" keeps at most one decimal digit: "3.14" is stored
								// as 3.1 and the field rewritten; "3.0" becomes "3". It writes a
								// decimal point in every locale, so parseFloat can read it back.
								DecimalFormat df = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
								String newStringFix = df.format(newPrice);
								float newPriceFix = Float.parseFloat(newStringFix);

								int position = (Integer) price.getTag();
								HashMap<String, Object> product = mProducts.getByIndex(position);
								product.put("price", newPriceFix);
								// Rewriting the field fires this watcher again, and that second
								// pass stops because the formatted text then matches.
								if (!newStringFix.equals(newString))
									price.setTextKeepState(newStringFix);
							}
							catch (NumberFormatException e)
							{
								e.printStackTrace();
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
					}
				});
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, Object> product = mProducts.getByIndex(position);

			String id = product.get("id").toString();
			String name = product.get("name").toString();
			String unit = product.get("unit").toString();
			String price = product.get("price").toString();

			holder.id.setText(id);
			holder.name.setText(name);
			holder.unit.setText(unit);

			// The tag is set before the text because setText fires the watcher, which would
			// otherwise store this price in the row's previous product.
			holder.price.setTag(position);
			// Binding also runs the watcher: a price whose text is "3.0" is stored as 3.0 and the
			// field is rewritten to "3".
			holder.price.setText(price);

			return convertView;
		}
	}

}
