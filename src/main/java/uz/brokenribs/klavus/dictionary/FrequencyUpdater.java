/*
 * Records one use of a word on a background thread. run looks the word up by exact match in the
 * Latin or Cyrillic FTS table. It then either sets the frequency column of the matching rows to
 * the current time or inserts a new row with that time. Any exception from the lookup or the write
 * is caught and dropped without a report.
 */
package uz.brokenribs.klavus.dictionary;

import android.content.ContentValues;
import android.database.Cursor;

class FrequencyUpdater implements Runnable {

    final String word;
    final boolean latin;

    final WordDictionary owner;

    FrequencyUpdater(WordDictionary owner, String word, boolean latin) {
        this.owner = owner;
        this.word = word;
        this.latin = latin;
    }

    public void run() {
        try {
            String[] arg = {this.word};
            // Cyrillic is the default table and latin switches to the Latin one, the same choice
            // WordDictionary.queryWords makes.
            String fts = DictionaryHelper.FTS_TABLE_NAME_CYRILL;
            if (this.latin) fts = DictionaryHelper.FTS_TABLE_NAME_LATIN;
            // An exact match, like the update below, so a word found here is the row updated.
            Cursor request = this.owner.dbHelper.getReadableDatabase().query(fts,
                    new String[]{"word", "frequency"},
                    "word = ?",
                    arg,
                    null, null,
                    null, null);
            if (request != null) {
                // the frequency column holds the time the word was last used
                if (request.moveToFirst()) {
                    try {
                        ContentValues values = new ContentValues();
                        // Milliseconds since the epoch give the latest saved word the largest
                        // value, which is what WordDictionary.suggest sorts on, largest first.
                        values.put("frequency", System.currentTimeMillis());
                        this.owner.dbHelper.getWritableDatabase().update(fts, values, "word =?", arg);
                    } catch (Exception e) {
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("word", this.word);
                    values.put("frequency", System.currentTimeMillis());
                    try {
                        this.owner.dbHelper.getWritableDatabase().insert(fts, null, values);
                    } catch (Exception e) {
                    }
                }
                request.close();
            }
        } catch (Exception e) {
        }
    }
}
