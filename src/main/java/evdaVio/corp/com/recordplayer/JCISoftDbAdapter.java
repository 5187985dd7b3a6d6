/*
 * Wraps one SQLite database and one table, whose name, version, create/upgrade SQL, table name and
 * columns are all supplied through setters. The setters have to run before open(), because the
 * inner helper reads the name and version when it is constructed, and it runs the create or
 * upgrade SQL when the database is first opened. After open(), the query, insert, update and
 * delete methods all act on mDatabaseTable and return the columns set by setColumnNames.
 */
package evdaVio.corp.com.recordplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.AbstractMap.SimpleEntry;
import java.util.List;

public class JCISoftDbAdapter {
	
	private Context mContext;
	private SQLiteDatabase mDatabase;
	private DatabaseHelper mDbHelper;
	private String mDatabaseCreate;
	private String mDatabaseReCreate;	
	private String mDatabaseTable;	
	private String mDatabaseName;
	private String mDatabaseUpgrade;
	private String[] mDatabaseUpgradeArray;
	private int[] mDatabaseVersionArray;
	/**
	 * Column used in the id-based updateData; it defaults to "_id".
	 */
	private String mRowID;
	private String[] tableColumns;
	private int mDatabaseVersion;
	
	public JCISoftDbAdapter(Context ctx){
		
		mContext = ctx;
        mRowID = "_id";
	}
	
	public void setDatabaseName(String databaseName){
		mDatabaseName = databaseName;
	}
	
	public void setRowID(String rowID){
		mRowID = rowID;
	}
	
	public void setDatabaseVersion(int version){
		mDatabaseVersion = version;
	}
	
	public void setDatabaseCreate(String createSQL){
		mDatabaseCreate = createSQL;
	}
	
	public void setDatabaseUpgrade(String upgradeSQL){
		mDatabaseUpgrade = upgradeSQL;
	}
	
	public void setDatabaseUpgradeMulti(String[] upgradeSQLArray, int[] upgradeSQLVersions){
		mDatabaseUpgradeArray = upgradeSQLArray;
		mDatabaseVersionArray = upgradeSQLVersions;
	}
	
	public void setDatabaseTable(String databaseTable){
		mDatabaseTable = databaseTable;
	}
	
	public void setDatabaseCreateTable(String createTableSQL){
		mDatabaseReCreate = createTableSQL;
	}
	
	public void setColumnNames(String[] columnNames){
		tableColumns = columnNames;
	}
	
	/**
	 * Clears every row by dropping the table and re-running the create statement; it needs open()
	 * to have run first.
	 */
	public void recreateTable(){
	
		mDatabase.execSQL("drop table if exists " + mDatabaseTable);
		mDatabase.execSQL(mDatabaseReCreate);
	}
	
	public String[] getColumnNames(){
		return tableColumns;
	}
	
    private class DatabaseHelper extends SQLiteOpenHelper {
    	
    	
        DatabaseHelper(Context context) {
            super(context, mDatabaseName, null, mDatabaseVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(mDatabaseCreate);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	
        	// With no single upgrade statement, each array statement whose version is above
        	// oldVersion runs, in array order. For example, versions {2, 3, 4} with oldVersion 2
        	// run the statements at indexes 1 and 2. The two arrays are parallel.
        	if(mDatabaseUpgrade == null){
        		
        		for(int i=0;i<mDatabaseVersionArray.length;i++){
        			if(oldVersion < mDatabaseVersionArray[i]){
        		        db.execSQL(mDatabaseUpgradeArray[i]);
        			}
        		}
        		
        	}else{
	        	if(oldVersion < mDatabaseVersion){
        		
	        		db.execSQL(mDatabaseUpgrade);
	        	}
        	}
        }
    }
    
    /**
     * Open the database. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     * 
     * @return this (self reference, allowing this to be chained in an
     *         initialisation call)
     * @throws SQLException
     *             if the database could be neither opened or created
     */
    public JCISoftDbAdapter open() throws SQLException {
    	
        mDbHelper = new DatabaseHelper(mContext);
        mDatabase = mDbHelper.getWritableDatabase();
        
        // This runs on every open, after any onCreate or onUpgrade, so it executes against a
        // database where the table may already exist.
        mDatabase.execSQL(mDatabaseReCreate);
        
        return this;
    }

    public void close() {
        // Closes the database opened through the helper; open() must have been called first, or
        // mDbHelper is null.
        mDbHelper.close();
    }
    
    public Cursor getData(String where) {
    	
    	// where is raw SQL with no bound arguments; a null where returns every row, in the
    	// database's own order.
    	return mDatabase.query(mDatabaseTable, tableColumns, where, null, null, null, null);
    }
    
    public Cursor getData(String where, String sort) {
    	
    	return getData(where, sort, null);
    }
    
    public Cursor getData(String where, String sort, String grouping) {
    	
    	return mDatabase.query(mDatabaseTable, tableColumns, where, null, grouping, null, sort);
    }
    
    /**
     * Each entry in args fills one ? placeholder in sql, in order.
     */
    public Cursor getDataRaw(String sql, String[] args) {
    	
    	return mDatabase.rawQuery(sql, args);
    	
    }

    /**
     * Every value is stored as a string; if a key repeats, the later value replaces the earlier
     * one. Returns the new row ID, or -1 if the insert fails.
     */
    public long insertData(List<SimpleEntry<String, String>> params) {
        ContentValues initialValues = new ContentValues();
        
        for(SimpleEntry<String, String> entry : params){
		        	
        	initialValues.put(entry.getKey(), entry.getValue());
   
        }

        return mDatabase.insert(mDatabaseTable, null, initialValues);
    }

    
    public void updateData(List<SimpleEntry<String, String>> params, int rowId) {
        ContentValues args = new ContentValues();
        
        for(SimpleEntry<String, String> entry : params){
		        	
            args.put(entry.getKey(), entry.getValue());
        }

        // rowId is joined into the where clause as a number, for example "_id=5".
        mDatabase.update(mDatabaseTable, args, mRowID + "=" + rowId, null);
    }
    
    public void updateData(List<SimpleEntry<String, String>> params, String where) {
        ContentValues args = new ContentValues();
        
        for(SimpleEntry<String, String> entry : params){
		        	
            args.put(entry.getKey(), entry.getValue());
        }

        mDatabase.update(mDatabaseTable, args, where, null);
    }
        
    /**
     * A null where deletes every row in the table.
     */
    public void deleteData(String where) {

    	mDatabase.delete(mDatabaseTable, where, null);

    }

}
