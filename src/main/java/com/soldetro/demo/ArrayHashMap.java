/*
 * Stores pairs in a HashMap while an ArrayList records each key once, in first-insertion order, so
 * values are found by key or by position. Nothing removes entries, so the map and the list stay
 * the same size. Custom serialization writes the map, then the key list, and reads them back in
 * that same order.
 */
package com.soldetro.demo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ArrayHashMap<K, V> implements Serializable {

    private static final long serialVersionUID = -992616250006134642L;

    private HashMap<K, V> mHashMap = new HashMap<K, V>();

    private ArrayList<K> mArrayKeys = new ArrayList<K>();

    /**
     * Putting a key that is already present keeps its index and only replaces the value.
     */
    public V put(K key, V value) {
        if (!mHashMap.containsKey(key)) {
            mArrayKeys.add(key);
        }
        return mHashMap.put(key, value);
    }

    public V getByKey(K key) {
        return mHashMap.get(key);
    }

    public V getByIndex(int index) {
        K key = mArrayKeys.get(index);
        return mHashMap.get(key);
    }

    public int size() {
        return mHashMap.size();
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.writeObject(mHashMap);
        oos.writeObject(mArrayKeys);
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        mHashMap = (HashMap<K, V>) ois.readObject();
        mArrayKeys = (ArrayList<K>) ois.readObject();
    }
}
