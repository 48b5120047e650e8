/*
 * Turns a typed prefix into an ordered list of suggested words and records used words. suggest
 * runs full-text prefix queries through the shared DictionaryHelper on the Latin or the Cyrillic
 * table, each returning at most 20 rows; for Cyrillic, a second query with the prefix in another
 * letter case is merged in. MapSorter then orders the merged words by their frequency column,
 * largest first. saveWord passes the word to a FrequencyUpdater on a new thread, which writes the
 * current time into that column, so a just-saved word ranks above rows with smaller stored values.
 */
package uz.brokenribs.klavus.dictionary;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WordDictionary {

    private static final HashMap columnMap = createColumnMap();
    final DictionaryHelper dbHelper;

    public WordDictionary(Context context) {
        dbHelper = new DictionaryHelper(context);
    }

    /**
     * Maps result column names to SQL expressions, exposing rowid under _id and under the two
     * search-suggestion id columns.
     */
    private static HashMap createColumnMap() {
        HashMap columns = new HashMap();
        columns.put("word", "word");
        columns.put("frequency", "frequency");
        columns.put(BaseColumns._ID, "rowid AS " + BaseColumns._ID);
        columns.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, "rowid AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        columns.put(SearchManager.SUGGEST_COLUMN_SHORTCUT_ID, "rowid AS " + SearchManager.SUGGEST_COLUMN_SHORTCUT_ID);
        return columns;
    }

    /**
     * Returns word to frequency for up to 20 rows of the chosen table; on any exception it returns
     * whatever was collected before it, often an empty map.
     */
    private Map queryWords(String selection, String parameters[], boolean latin) {
        SQLiteQueryBuilder queryBuilder = null;

        Cursor data = null;
        Map localWords = new HashMap();
        try {
            queryBuilder = new SQLiteQueryBuilder();
            if (latin) {
                queryBuilder.setTables(DictionaryHelper.FTS_TABLE_NAME_LATIN);
            } else {
                queryBuilder.setTables(DictionaryHelper.FTS_TABLE_NAME_CYRILL);
            }
            data = queryBuilder.query(
                    dbHelper.getReadableDatabase(),

                    new String[]{"word", "frequency"},
                    selection,
                    parameters,
                    null,
                    null,
                    null,

                    "20"
            );
            if (data != null) {
                if (data.moveToFirst()) {
                    do {
                        // A word seen in two rows keeps the frequency of its first row.
                        if (!localWords.containsKey(data.getString(0)))
                            localWords.put(data.getString(0), data.getLong(1));
                    } while (data.moveToNext());
                }
                data.close();
            }
        } catch (Exception e) {}
        return localWords;
    }

    public ArrayList suggest(String params, boolean latin) {
        String[] parameters = null;
        String selection = null;
        ArrayList suggestion = new ArrayList();

        // The trailing * makes MATCH a prefix search, so "ab" finds words such as "abc" and "abd".
        parameters = new String[]{params + "*"};
        selection = "word MATCH ?";
        Map localWords = queryWords(selection, parameters, latin);
        try {
            if (!latin) {
                // Cyrillic lookups are repeated with the other letter case of the prefix
                String newParams = params;
                // A prefix with any capital is lowercased ("Ab" or "aB" to "ab"); an all-lowercase
                // prefix of two or more letters gets a capital first letter ("ab" to "Ab"); a
                // single lowercase letter stays as it is, so the same query runs twice.
                if (!params.equals(newParams.toLowerCase())) {
                    newParams = newParams.toLowerCase();
                } else if (newParams.length() > 1) {
                    newParams = newParams.substring(0, 1).toUpperCase()
                            + newParams.substring(1);
                }
                selection = "word MATCH ?";
                parameters = new String[]{newParams + "*"};
                Map localWords2 = queryWords(selection, parameters, latin);
                if (localWords2.size() > 0) {
                    for (Object localEntry2 :
                            localWords2.entrySet()) {
                        // Words already found by the first query keep their first frequency; the
                        // value is rebuilt as a Long so the comparator's cast succeeds.
                        if (!localWords.containsKey(((Map.Entry) localEntry2).getKey())) {
                            localWords.put(
                                    ((Map.Entry) localEntry2).getKey().toString(),
                                    Long.valueOf(((Map.Entry) localEntry2).getValue()
                                            .toString()));
                        }
                    }
                }
            }
            // Keys come out largest frequency first, at most 40 words for Cyrillic and 20 for
            // Latin; any failure leaves the list empty.
            Map localWords2 = MapSorter.sortByValue(localWords);
            suggestion = new ArrayList(localWords2.keySet());
        } catch (Exception e) {}
        return suggestion;
    }

    /**
     * Returns at once; each call starts its own thread, and the caller gets no result or error
     * from it.
     */
    public void saveWord(String word, boolean latin) {
        new Thread(new FrequencyUpdater(this, word, latin)).start();
    }
}
