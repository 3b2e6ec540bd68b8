package com.pelrodor.ssiandroid;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ships a prebuilt SQLite file from the raw resources into the app's database folder, rather than
 * building tables in onCreate.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    //The Android's default system path of your application database.
    private final String DB_PATH = Services.getDataPathLocal() + "databases/";
	/**
	 * The file name is the existence check. Under a different name, checkDataBase finds nothing
	 * and the resource is copied again.
	 */
	private static final String DB_NAME = "data_v12.sqlite";
	private static final String TAG = "codivo";
	private static final Integer DB_VERSION = 1;

    private SQLiteDatabase db;

    private final Context context;

    private DatabaseManager dbManager;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DatabaseManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        Log.v(TAG, "DatabaseManager");
        this.context = context;
    }

	/**
	 *
	 * @param db
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Intentionally empty: the tables come from the copied file.
		Log.v(TAG, "DatabaseManager::onCreate");
    }

	/**
	 *
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

	/**
	 * Creates an empty database on the system and rewrites it with your own database.
	 */
	public void createDataBase() throws IOException{
		boolean dbExist = checkDataBase();
		if( dbExist ){
			//do nothing - database already exist
			Log.v(TAG, "DatabaseManager::createDataBase() - do nothing - database already exist");
		}
		else{
			//By calling this method and empty database will be created into the default system path
			//of your application so we are gonna be able to overwrite that database with our database.
			Log.v(TAG, "DatabaseManager::createDataBase() - not there, prepare copy");
			// This also makes the helper create the databases folder, so the FileOutputStream in
			// copyDataBase has a directory to write into.
			this.getReadableDatabase().close();
			try {
				Log.v(TAG, "DatabaseManager::createDataBase() - call 2 copyDataBase()");
				copyDataBase();
    		} catch (IOException e) {
				Log.v(TAG, "DatabaseManager::createDataBase() - call 2 copyDataBase() failed with " + e.toString());
        		// Rethrown as an Error, so callers catching IOException will not see copy
        		// failures.
        		throw new Error("Error copying database");
        	}
		}
	}
	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase(){
		Log.v(TAG, "DatabaseManager::checkDataBase()");
		SQLiteDatabase checkDB = null;
		try{
			Log.v(TAG, "DatabaseManager::checkDataBase() - try to open " + DB_PATH + DB_NAME);
			// A missing or unreadable file both raise SQLiteException here, and either case is
			// treated as absent and recopied.
			checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		}catch(SQLiteException e){
			//database does't exist yet.
			Log.v(TAG, "DatabaseManager::checkDataBase() - database does't exist yet.");
		}
		if(checkDB != null){
			Log.v(TAG, "DatabaseManager::checkDataBase() - close() ");
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}
	/**
	 * Opens the database
	 * @throws SQLException
	 */
	public DatabaseManager openDataBase() throws SQLException{
		//Open the database
		this.db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		return this;
	}
	@Override
	public synchronized void close() {
		if(db != null)
			db.close();
		super.close();
	}
	public void createDataBaseOld() throws IOException {
		//The folder /databases does'nt contain our database yet we need to copy it.
		if(!checkDataBase()){
			//open and close database to call the onCreate function and create an empty database
			this.getReadableDatabase().close();
			try {
				//Copy the database from assets.
				this.copyDataBase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
	}
    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     **/
	private void copyDataBase() throws IOException {
		//Open your local db as the input stream
		String outFileName = DB_PATH + DB_NAME;
		// Replaces whatever file is already at this path.
		OutputStream databaseOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		InputStream databaseInput = context.getResources().openRawResource(R.raw.data);
		
		int length;
		// read returns -1 at end of stream, which ends the loop.
		while ((length = databaseInput.read(buffer)) > 0) {
			databaseOutput.write(buffer, 0, length);
			databaseOutput.flush();
		}
		databaseInput.close();
		//Close the streams
		databaseOutput.flush();
		databaseOutput.close();

		// Opening through the helper once lets it apply DB_VERSION to the freshly copied file.
		this.getWritableDatabase().close();
	}

	public static void copyFile(String fromFile, String toFile) throws IOException {
		copyFile(new FileInputStream(fromFile), new FileOutputStream(toFile));
	}

	/**
	 * Both streams are closed even if the copy throws. The output is flushed before it is closed,
	 * and the input is still closed if closing the output fails.
	 */
	public static void copyFile(InputStream fromFile, OutputStream toFile) throws IOException {
		try {
			byte[] buffer = new byte[1024];
			int length;
			while ((length = fromFile.read(buffer)) > 0) {
				toFile.write(buffer, 0, length);
			}
		} finally {
			try {
				if (toFile != null) {
					try {
						toFile.flush();
					} finally {
						toFile.close();
					}
				}
			} finally {
				if (fromFile != null)
					fromFile.close();
			}
		}
	}

	/**
	 * Overwrites the database file unconditionally, without the existence check used by
	 * createDataBase.
	 */
	public void createNewDatabase() {
		Log.v(TAG, "DatabaseManager::createNewDatabase");
		try {
			copyFile(context.getResources().openRawResource(R.raw.data)
					, new FileOutputStream(DB_PATH + DB_NAME));
		} catch (IOException e) {
			e.printStackTrace();
			throw new Error("Error copying database");
		}
	}

	/**
	 * Builds a second helper and keeps its writable handle in db, replacing any handle stored
	 * there.
	 */
	public DatabaseManager open() {
		Log.v(TAG, "DatabaseManager open()");
		this.dbManager = new DatabaseManager(context);
		this.db = this.dbManager.getWritableDatabase();
		return this;
	}
}
