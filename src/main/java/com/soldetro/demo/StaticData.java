/*
 * Holds the app's reference tables (items, comparisons, paints, budgets and products), parsed from
 * bundled key/value XML resources into maps keyed by each record's integer "id". The single
 * instance is created eagerly, and load must run before any getter, because the table fields stay
 * null until then. Each parser walks XmlPullParser events, remembering the open tag and the last
 * key text, so that text under an integer, real or string tag becomes a typed value in the current
 * record. Products can also be saved to and restored from a private file, and a store address is
 * kept in shared preferences.
 */
package com.soldetro.demo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StaticData {
	/**
	 * Created when the class loads; the constructor is private, so no other class can create
	 * another instance.
	 */
	private static StaticData instance = new StaticData();
	/**
	 * Set before any parsing starts, so every later call to load does nothing, even when a parser
	 * returned null.
	 */
	private boolean mIsload;
	
	/**
	 * Each table maps a record's "id" value to its key/value map; getItemName reads the "name"
	 * string from this one.
	 */
	private SparseArray<HashMap<String, Object>> mItems;
	/**
	 * Each comparison record carries a "pid" integer and a "composes" list of item ids, which
	 * getComparisonId scans in ascending key order.
	 */
	private SparseArray<HashMap<String, Object>> mComparison;
	private SparseArray<HashMap<String, Object>> mPaints;
	/**
	 * Budget records can hold lists of nested product dicts, which loadBudgetXml builds.
	 */
	private SparseArray<HashMap<String, Object>> mBudget;
	/**
	 * The same product table is written to the private "product" file by saveProducts and read
	 * back from it by load.
	 */
	private ArrayHashMap<Integer, HashMap<String, Object>> mProducts;
	
	public static StaticData getInstance() {
		return instance;
	}
	
	private StaticData() {

	}
	
	/**
	 * Each loader opens its own resource, so the five tables don't depend on each other; only
	 * mProducts may come from the stored file.
	 */
	public void load(Context context) {
		if (!mIsload) {
			mIsload = true;
			mItems = loadXml(context, R.xml.item);
			mComparison = loadComparisonXml(context);
			mPaints = loadXml(context, R.xml.paint);
			mBudget = loadBudgetXml(context);
			mProducts = loadXml(context, R.xml.product, "product");
		}
	}

	/**
	 * Always checks for the file named "product", whatever fileName is passed. Once a copy has
	 * been written by saveProducts, the stored copy wins; the bundled R.xml.product resource is
	 * read only when there is none or it cannot be read.
	 */
	private ArrayHashMap<Integer, HashMap<String, Object>> loadXml(Context context, int res, String fileName) {
		File file = context.getFileStreamPath("product");
		ArrayHashMap<Integer, HashMap<String, Object>> stored = null;
		if (file.exists()) {
			stored = loadFromInternalStorage(context, fileName);
		}
		return stored != null ? stored : loadXmlX(context, res);
	}

	/**
	 * Uses the same event walk as the SparseArray loader but collects records into an
	 * ArrayHashMap. It returns as soon as the first array closes, returns null on a parse or read
	 * error, and the finally block closes the parser on every path.
	 */
	@SuppressLint("UseSparseArrays")
	private ArrayHashMap<Integer, HashMap<String, Object>> loadXmlX(Context context, int res) {
		ArrayHashMap<Integer, HashMap<String, Object>> rs = null;
		XmlResourceParser xrp = context.getResources().getXml(res);
		try {
			int eventType = xrp.getEventType();
			
			HashMap<String, Object> dict = null;
			String currentTag = null;
			String currentKey = null;
			String text = null;
			// Stays -1 until an integer under the key "id" is read, so a dict without one is
			// stored under -1.
			int dictId = -1;
			while (eventType != XmlPullParser.END_DOCUMENT) {    
			    switch(eventType) {
			        case XmlPullParser.START_DOCUMENT:
			        break;
			        case XmlPullParser.START_TAG:
			        	currentTag = xrp.getName();
			        	if (currentTag.equals("array")) {
			        		rs = new ArrayHashMap<Integer, HashMap<String, Object>>();
			        	} else if (currentTag.equals("dict")) {
			        		dict = new HashMap<String, Object>();
			        	}
			        break;
			        case XmlPullParser.END_TAG:
			            String endTag = xrp.getName();
			            if (endTag.equals("dict")) {
			            	// A record is stored only when its dict closes, so "id" may appear
			            	// anywhere inside the dict.
			            	rs.put(dictId, dict);
			            	dict = null;
			            	dictId = -1;
			            } else if (endTag.equals("array")) {
			            	return rs;
			            }
			            // currentTag is reset after each end tag and after each value is used, so
			            // each text event is applied once, under the tag that opened it.
			            currentTag = null;
			        break;
			        case XmlPullParser.TEXT:
			        	text = xrp.getText();
			        	// A key's text waits in currentKey for the next value, which is stored
			        	// under it and then clears it; for example, key id followed by integer 12
			        	// stores id=12 and sets dictId to 12.
			        	if (currentTag.equals("key")){
			        		currentKey = text;
			        	} else {
			        		if (currentTag.equals("integer")) {
			        			// Non-numeric text makes Integer.parseInt throw
			        			// NumberFormatException, which none of the catch blocks handles.
			        			int value = Integer.parseInt(text);
			        			dict.put(currentKey, value);
			        			if (currentKey.equals("id")) {
			        				dictId= value;
			        			}
			        		} else if (currentTag.equals("real")) {
			        			float value = Float.parseFloat(text);
			        			dict.put(currentKey, value);		        			
			        		} else if (currentTag.equals("string")) {
			        			String value = text;
			        			dict.put(currentKey, value);
			        		} else {
			        			// Text under an unknown tag is logged and dropped, but the pending
			        			// key below is still cleared.
			        			Log.e("", "unparse tag:" + currentTag + " text " + text);
			        		}
			        		currentKey = null;
			        		currentTag = null;
			        	}
			        break;
			    }
			    eventType = xrp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			xrp.close();
		}
		return rs;
	}
	
	/**
	 * The cast only checks the ArrayHashMap class at run time; the key and value types are not
	 * checked.
	 */
	private ArrayHashMap<Integer, HashMap<String, Object>> loadFromInternalStorage(Context context, String fileName) {
		ArrayHashMap<Integer, HashMap<String, Object>> object = null;
		// Closing the file stream also releases the object stream reading from it.
		try (FileInputStream fis = context.openFileInput(fileName)) {
			ObjectInputStream ois = new ObjectInputStream(fis);
			// Any read or class failure returns null, and the caller falls back to the XML resource.
			object = (ArrayHashMap<Integer, HashMap<String, Object>>) ois.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return object;
	}
	
	/**
	 * The resource nests three levels: an outer array of budget dicts; inside a budget dict, an
	 * array of product dicts under a key; and inside a product dict, an array of integers under a
	 * key. inArray marks the outer level, inDict the product-dict list, inProductDict an open
	 * product dict and inReplaceArray the integer list. Text under any tag other than key, integer
	 * or string, real included, is dropped without a log.
	 */
	private SparseArray<HashMap<String, Object>> loadBudgetXml(Context context) {
		SparseArray<HashMap<String, Object>> rs = null;
		XmlResourceParser xrp = context.getResources().getXml(R.xml.budget);
		try {
			int eventType = xrp.getEventType();
			
			ArrayList<HashMap<String, Object>> array = null;
			HashMap<String, Object> dict = null;
			ArrayList<Integer> replaceArr = null;
			HashMap<String, Object> productDict = null;
			
			String currentTag = null;
			String currentKey = null;
			String text = null;
			int dictId = -1;
			boolean inArray = false, inDict = false, inReplaceArray = false, inProductDict = false;
			String productDictKey = null;
			
			while (eventType != XmlPullParser.END_DOCUMENT) {    
			    switch(eventType) {
			        case XmlPullParser.START_DOCUMENT:
			        break;
			        case XmlPullParser.START_TAG:
			        	currentTag = xrp.getName();
			        	// The depth flags decide which level an array opens: inside the
			        	// product-dict list it is an integer list, directly inside a budget dict
			        	// it is the product-dict list, and otherwise it is the outer array.
			        	if (currentTag.equals("array")) {
			        		if (inDict) {
			        			inReplaceArray = true;
			        			replaceArr = new ArrayList<Integer>();
			        		} else if (inArray) {
			        			inDict = true;
			        			array = new ArrayList<HashMap<String, Object>>();
			        		} else {
			        			inArray = true;
				        		rs = new SparseArray<HashMap<String, Object>>();
			        		}
			        	} else if (currentTag.equals("dict")) {
			        		if (inDict) {
			        			inProductDict = true;
			        			productDict = new HashMap<String, Object>();
			        		} else {
			        			dict = new HashMap<String, Object>();		        			
			        		}
			        	}
			        break;
			        case XmlPullParser.END_TAG:
			            String endTag = xrp.getName();
			            if (endTag.equals("array")) {
			            	if (inDict) {
				            	// The integer list is stored under productDictKey, which still
				            	// holds the key read before the list because integers added to the
				            	// list don't clear it.
				            	if (inReplaceArray) {
				            		inReplaceArray = false;
				            		productDict.put(productDictKey, replaceArr);
				            		productDictKey = null;
				            		replaceArr = null;
				            	} else {
				            		inDict = false;
				            		// currentKey still holds the budget-level key read before this
				            		// list, because keys inside product dicts go to productDictKey
				            		// instead.
				            		dict.put(currentKey, array);
				            		currentKey = null;
				            		array = null;
				            	}
			            	} else if (inArray) {
			            		return rs;
			            	}
			            } else if (endTag.equals("dict")) {
			            	if (inProductDict) {
				            	inProductDict = false;
				            	array.add(productDict);
				            	productDict = null;
			            	} else {
				            	// SparseArray.append is cheapest when ids arrive in ascending
				            	// order; otherwise it behaves like put.
				            	rs.append(dictId, dict);
				            	dict = null;
				            	dictId = -1;
			            	}
			            }
			        break;
			        case XmlPullParser.TEXT:
			        	text = xrp.getText();
			        	if (currentTag.equals("key")){
			        		if (inProductDict) {
			        			productDictKey = text;
			        		} else {
			        			currentKey = text;
			        		}
			        	} else {
			        		if (currentTag.equals("integer")) {
			        			int value = Integer.parseInt(text);
			        			if (inReplaceArray) {
			        				replaceArr.add(value);
			        			} else {
				        			if (inProductDict) {
				        				productDict.put(productDictKey, value);
				        				productDictKey = null;
				        			} else {
					        			dict.put(currentKey, value);
					        			if (currentKey.equals("id")) {
					        				dictId= value;
					        			}
					        			currentKey = null;
				        			}
			        			}
			        		} else if (currentTag.equals("string")) {
			        			String value = text;
			        			// Like integers, a string inside a product dict stays in that dict.
			        			if (inProductDict) {
			        				productDict.put(productDictKey, value);
			        				productDictKey = null;
			        			} else {
			        				dict.put(currentKey, value);
			        				currentKey = null;
			        			}
			        		}
			        	}
			        	currentTag = null;
			        break;
			    }
			    eventType = xrp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			xrp.close();
		}
		// the document ended before the outer budget array was closed
		return null;
	}
	
	/**
	 * Comparison records are flat dicts except that a key inside a dict may be followed by an
	 * array of integers. For example, key composes followed by integers 3 and 5 in an array stores
	 * composes=[3, 5]. Inside such an array, text under tags other than integer is ignored.
	 */
	private SparseArray<HashMap<String, Object>> loadComparisonXml(Context context) {
		SparseArray<HashMap<String, Object>> rs = null;
		XmlResourceParser xrp = context.getResources().getXml(R.xml.comparison);
		try {
			int eventType = xrp.getEventType();
			
			ArrayList<Integer> arrayInDict = null;
			HashMap<String, Object> dict = null;
			String currentTag = null;
			String currentKey = null;
			String text = null;
			int dictId = -1;
			boolean inDict = false;
			boolean inDictArray = false;
			
			while (eventType != XmlPullParser.END_DOCUMENT) {    
			    switch(eventType) {
			        case XmlPullParser.START_DOCUMENT:
			        break;
			        case XmlPullParser.START_TAG:
			        	currentTag = xrp.getName();
			        	if (inDict) {
				        	if (currentTag.equals("array")) {
				        		inDictArray = true;
				        		arrayInDict = new ArrayList<Integer>();
				        	}
			        	} else {
				        	if (currentTag.equals("array")) {
				        		rs = new SparseArray<HashMap<String, Object>>();
				        	} else if (currentTag.equals("dict")) {
				        		inDict = true;
				        		dict = new HashMap<String, Object>();
				        	}
			        	}
			        break;
			        case XmlPullParser.END_TAG:
			            String endTag = xrp.getName();
			            if (endTag.equals("dict")) {
			            	inDict = false;
			            	rs.append(dictId, dict);
			            	dict = null;
			            	dictId = -1;
			            } else if (endTag.equals("array")) {
			            	if (inDictArray) {
			            		inDictArray = false;
				            	// The key read just before the array opened is still in
				            	// currentKey, because opening an array doesn't clear it.
				            	dict.put(currentKey, arrayInDict);
				            	currentKey = null;
				            	arrayInDict = null;
			            	} else {
			            		return rs;
			            	}
			            }
			            currentTag = null;
			        break;
			        case XmlPullParser.TEXT:
			        	text = xrp.getText();
			        	if (currentTag.equals("key")){
			        		currentKey = text;
			        	} else {
			        		if (inDictArray) {
				        		if (currentTag.equals("integer")) {
				        			int value = Integer.parseInt(text);
				        			arrayInDict.add(value);
				        		}		        			
			        		} else {
				        		if (currentTag.equals("integer")) {
				        			int value = Integer.parseInt(text);
				        			dict.put(currentKey, value);
				        			if (currentKey.equals("id")) {
				        				dictId= value;
				        			}
				        		} else if (currentTag.equals("real")) {
				        			float value = Float.parseFloat(text);
				        			dict.put(currentKey, value);		        			
				        		} else if (currentTag.equals("string")) {
				        			String value = text;
				        			dict.put(currentKey, value);
				        		} else {
				        			Log.e("", "unparse tag:" + currentTag + " text " + text);
				        		}
				        		currentKey = null;		        			
			        		}
			        		currentTag = null;
			        	}
			        break;
			    }
			    eventType = xrp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			xrp.close();
		}
		return rs;
	}

	/**
	 * This loader handles flat records only: each dict's integer, real and string values are
	 * stored under their keys, and the table is returned when the first array closes.
	 */
	private SparseArray<HashMap<String, Object>> loadXml(Context context, int res) {
		SparseArray<HashMap<String, Object>> rs = null;
		XmlResourceParser xrp = context.getResources().getXml(res);
		try {
			int eventType = xrp.getEventType();
			
			HashMap<String, Object> dict = null;
			String currentTag = null;
			String currentKey = null;
			String text = null;
			int dictId = -1;
			while (eventType != XmlPullParser.END_DOCUMENT) {    
			    switch(eventType) {
			        case XmlPullParser.START_DOCUMENT:
			        break;
			        case XmlPullParser.START_TAG:
			        	currentTag = xrp.getName();
			        	if (currentTag.equals("array")) {
			        		rs = new SparseArray<HashMap<String, Object>>();
			        	} else if (currentTag.equals("dict")) {
			        		dict = new HashMap<String, Object>();
			        	}
			        break;
			        case XmlPullParser.END_TAG:
			            String endTag = xrp.getName();
			            if (endTag.equals("dict")) {
			            	// A second dict without an "id", or any dict repeating an id, replaces
			            	// the earlier one, because append falls back to put for keys already
			            	// present.
			            	rs.append(dictId, dict);
			            	dict = null;
			            	dictId = -1;
			            } else if (endTag.equals("array")) {
			            	return rs;
			            }
			            currentTag = null;
			        break;
			        case XmlPullParser.TEXT:
			        	text = xrp.getText();
			        	if (currentTag.equals("key")){
			        		currentKey = text;
			        	} else {
			        		if (currentTag.equals("integer")) {
			        			int value = Integer.parseInt(text);
			        			dict.put(currentKey, value);
			        			if (currentKey.equals("id")) {
			        				dictId= value;
			        			}
			        		} else if (currentTag.equals("real")) {
			        			float value = Float.parseFloat(text);
			        			dict.put(currentKey, value);		        			
			        		} else if (currentTag.equals("string")) {
			        			String value = text;
			        			dict.put(currentKey, value);
			        		} else {
			        			Log.e("", "unparse tag:" + currentTag + " text " + text);
			        		}
			        		currentKey = null;
			        		currentTag = null;
			        	}
			        break;
			    }
			    eventType = xrp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			xrp.close();
		}
		return rs;
	}
	
	/**
	 * Throws NullPointerException when load hasn't run or the id has no item, since
	 * SparseArray.get returns null for a missing key.
	 */
	public String getItemName(int id) {
		String name = (String) mItems.get(id).get("name");
		return name;
	}
	
	/**
	 * Returns the "pid" of the first comparison in ascending key order whose every "composes" item
	 * id is a key in items; extra entries in items don't block a match. A stored value of -1
	 * counts as absent. Each matched id is deleted from a per-comparison clone, so the caller's
	 * array is untouched, and a composes list naming an id twice can't match. For example, items
	 * {3:1, 5:2} matches composes [3, 5] but not [3, 3] or [3, 8].
	 */
	public int getComparisonId(SparseIntArray items) {
		int size = mComparison.size();
		// falls back to comparison 7 when no composition matches
		int matchComparisonId = 7;
		for (int i = 0; i < size; i++) {
			int id = mComparison.keyAt(i);
			HashMap<String, Object> comparison = mComparison.get(id);
			int comparisonId = (Integer) comparison.get("pid");
			ArrayList<Integer> composes = (ArrayList<Integer>) comparison.get("composes");
			
			SparseIntArray itemsClone = items.clone();
			boolean isMatch = true;
			for(int itemId: composes) {
				int match = itemsClone.get(itemId, -1);
				if (match == -1) {
					isMatch = false;
					break;
				}
				itemsClone.delete(itemId);
			}
			if (isMatch) {
				matchComparisonId = comparisonId;
				break;
			}
		}
		return matchComparisonId;
	}
	
	/**
	 * Returns null for an unknown id.
	 */
	public HashMap<String, Object> getPaint(int id) {
		return mPaints.get(id);
	}
	
	public HashMap<String, Object> getBudget(int budgetId) {
		return mBudget.get(budgetId);
	}
	
	/**
	 * Returns the live table, so changes made through it are what saveProducts writes.
	 */
	public ArrayHashMap<Integer, HashMap<String, Object>> getProducts() {
		return mProducts;
	}
	
	/**
	 * Returns null until an address has been saved.
	 */
	public String getStoreAddress(Context context) {
    	SharedPreferences settings = context.getSharedPreferences("StaticData", Context.MODE_PRIVATE);
    	return settings.getString("StoreAddress", null);
	}
	
	public void setStoreAddress(Context context, String address) {
		// Null or empty addresses are ignored, so this method can't clear a stored address; commit
		// writes synchronously.
		if (address != null && address.length() > 0) {
			SharedPreferences settings = context.getSharedPreferences("StaticData", Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = settings.edit();
	        editor.putString("StoreAddress", address);
	        editor.commit();
		}
	}
	
	/**
	 * Writes only a loaded, non-empty table, replacing the "product" file. Errors are printed and
	 * otherwise ignored; a file that can't be read back makes the next load parse the bundled
	 * resource instead.
	 */
	public void saveProducts(Context context) {
		if (mProducts != null && mProducts.size() != 0) {
			FileOutputStream fos;
			ObjectOutputStream oos = null;
			try {
				fos = context.openFileOutput("product", Context.MODE_PRIVATE);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(mProducts);
				oos.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing the object stream also closes the file stream it wraps.
				if (oos != null) {
					try {
						oos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Reads mProducts, so load must have run first.
	 */
	public HashMap<String, Object> getProduct(int productId) {
		return mProducts.getByKey(productId);
	}
}
