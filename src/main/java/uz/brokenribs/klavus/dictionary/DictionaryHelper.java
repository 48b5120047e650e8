/*
 * Supplies a SQLiteOpenHelper whose database is a prebuilt file shipped as an app asset instead of
 * being built by SQL. The constructor works out the app's databases directory and calls
 * prepareDatabase. That method acts only when no file named "dictionary" is there yet: it opens
 * the helper once so the file is created, writes the asset's bytes over it, and closes the helper
 * again. onCreate creates no tables, so the Latin and Cyrillic FTS tables named by the constants
 * come from the asset.
 */
package uz.brokenribs.klavus.dictionary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class DictionaryHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "dictionary";

    String databasePath = "";

    private final Context context;
    private SQLiteDatabase database;

    DictionaryHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

        if (Build.VERSION.SDK_INT >= 4.2) {
            databasePath = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            databasePath = "/data/data/" + context.getPackageName() + "/databases/";
        }
        prepareDatabase();
    }

    private boolean databaseExists() {
        String myPath = this.databasePath + DATABASE_NAME;
        File dbFile = new File(myPath);
        return dbFile.exists();
    }

    private void copyDatabase() throws IOException {
        InputStream myInput = this.context.getAssets().open(DATABASE_NAME);
        String outFileName = this.databasePath + DATABASE_NAME;

        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;

        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();

        myInput.close();
    }

    // copies the bundled dictionary from the assets on first use
    public void prepareDatabase() {

        if (!databaseExists()) {

            // Opening through the helper creates the database file and its directory, giving the
            // FileOutputStream in copyDatabase a path it can open.
            this.getReadableDatabase();

            try {
                copyDatabase();
            } catch (IOException e) {
                // Thrown as an Error, so the catch (Exception) blocks elsewhere in this package do
                // not absorb a failed copy.
                throw new Error("ErrorCopyingDataBase");
            } finally {
                // Closing drops the connection to the empty file, so the next open reads the
                // copied one.
                this.close();
            }
        }

    }

    public static final String FTS_TABLE_NAME_CYRILL = "FTS_Cyrill";

    public static final String FTS_TABLE_NAME_LATIN = "FTS_Latin";

    /**
     * Only keeps the handle; no schema is created here.
     */
    public void onCreate(SQLiteDatabase db) {
        this.database = db;
    }


    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
