package net.briberix.sim.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * A map holding a list of values per key.
 *
 * @param <K> the key type
 * @param <V> the value type
 */
public class MultiHashMap<K, V> extends HashMap<K, ArrayList<V>> {

    private static final long serialVersionUID = 1L;

    /**
     * Adds a value to the list of the key (the list is created when needed).
     *
     * @param aKey the key
     * @param aValue the value
     */
    public void putEntry(K aKey, V aValue) {
        ArrayList<V> tList = get(aKey);
        if (tList == null) {
            tList = new ArrayList<V>();
            put(aKey, tList);
        }
        tList.add(aValue);
    }

    /**
     * Removes a value from the list of the key; an empty list is removed.
     *
     * @param aKey the key
     * @param aValue the value
     */
    public void removeEntry(K aKey, V aValue) {
        ArrayList<V> tList = get(aKey);
        if (tList != null) {
            tList.remove(aValue);
            if (tList.isEmpty()) {
                remove(aKey);
            }
        }
    }

    /**
     * @return the values of all lists
     */
    public Collection<V> allValues() {
        ArrayList<V> tResult = new ArrayList<V>();
        for (ArrayList<V> tList : values()) {
            tResult.addAll(tList);
        }
        return tResult;
    }
}
