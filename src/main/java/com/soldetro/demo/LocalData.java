/*
 * Process-wide singleton that holds the current selection: enabled items as id-to-type pairs, a
 * comparison id, a paint id and an area value. clear resets both ids to -1 and the value to 0.
 */
package com.soldetro.demo;

import android.util.SparseIntArray;

public class LocalData
{
	private static LocalData instance = new LocalData();
	private SparseIntArray items = null;

	private int mComparisonId = -1, mPaintId = -1;
	private float mSquare;

	public static LocalData getInstance()
	{
		return instance;
	}

	private LocalData()
	{
		items = new SparseIntArray();
	}

	public void clear()
	{
		items.clear();
		mComparisonId = -1;
		mPaintId = -1;
		mSquare = 0.0F;
	}

	/**
	 * Enabling an id that is already present replaces its type; disabling an absent id changes
	 * nothing.
	 */
	public void setItem(int keyType, int keyId, boolean enable)
	{
		if (enable)
			items.append(keyId, keyType);
		else
			items.delete(keyId);
	}

	/**
	 * Returns the held array itself, so edits to it change the stored state.
	 */
	public SparseIntArray getItems()
	{
		return items;
	}

	public void setComparisonId(int mComparisonId)
	{
		this.mComparisonId = mComparisonId;
	}

	public int getComparisonId()
	{
		return mComparisonId;
	}

	public void setPaintId(int mPaintId)
	{
		this.mPaintId = mPaintId;
	}

	public int getPaintId()
	{
		return mPaintId;
	}

	public void setSquare(float m2)
	{
		this.mSquare = m2;
	}

	public float getSquare()
	{
		return mSquare;
	}

}
