/*
 * Copies a map into a LinkedHashMap whose iteration order is by value, largest first, using
 * FrequencyComparator.
 */
package uz.brokenribs.klavus.dictionary;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MapSorter {

    @SuppressWarnings("unchecked")
    public static Map sortByValue(Map map) {
        List entries = new LinkedList(map.entrySet());
        Map sorted = new LinkedHashMap();
        // If the sort throws, for example on a value that is not a Long, the exception is dropped
        // and the still empty map is returned.
        try {
            Collections.sort(entries, new FrequencyComparator());
            for (Object entry : entries) {
                sorted.put(((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue());
            }
        } catch (Exception e) {
        }
        return sorted;
    }
}
