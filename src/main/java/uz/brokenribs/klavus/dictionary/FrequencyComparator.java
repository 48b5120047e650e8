/*
 * Orders map entries by their Long values, largest first, for MapSorter.
 */
package uz.brokenribs.klavus.dictionary;

import java.util.Comparator;
import java.util.Map;

final class FrequencyComparator implements Comparator{
    // descending by value
    public int compareFrequencies(Map.Entry first, Map.Entry second) {
        // For entries 5 and 9 it returns 9.compareTo(5) > 0, putting 9 first.
        return ((Long)second.getValue()).compareTo(((Long)first.getValue()));
    }

    public int compare(Object first, Object second) {
        return compareFrequencies((Map.Entry)first,(Map.Entry)second);
    }
}
