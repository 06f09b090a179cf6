/*
 * Keeps one shared SQLite connection to a database file copied out of the app's assets into a
 * private "databases" directory, and serves stored file blobs from it as streams. openDB records
 * the context, lets importDB recopy the bundled database and its version file when the bundled
 * version differs from the local one, then opens the database at that path. getFile looks up a row
 * by path and wraps its blob in a stream, while close and reOpen drop and reestablish the
 * connection. openDB must run before any path getter, because getDir reads the stored context.
 */
package com.velsanix.foundation.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class DBManager {

    private static String DB_NAME = "dxlocsdk.dat";
    private static String VER_FILE_NAME = "info";

    private String TABLE_SEED = "sdkfiledata";

    private SQLiteDatabase database = null;
    private Context mContext = null;

    private static DBManager __instance = null;
    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares one context and one database handle.
     */
    public static DBManager getInstance()
    {
        if (__instance == null) {
            __instance = new DBManager();
        }
        return __instance;
    }

    /**
     * Copies nothing when isUpdateResource reports no change.
     */
    private boolean importDB(Context context, boolean force){

        if(!isUpdateResource(context)){
        	return false;
        }

        String path = getDBPath();
        if (!copyFileFromAssets(context, "MapSDK.bundle/" + DB_NAME, path)) {
            return false;
        }

        // The version file is written only after the database copy succeeds, so a failed copy
        // leaves the old version on disk and the next openDB tries again.
        String path2 = getDBVerPath();
        copyFileFromAssets(context, "MapSDK.bundle/" + VER_FILE_NAME, path2);

        return true;
    }
    
    /**
     * Returns null for a null stream and leaves the stream open. Reading stops when read returns 0
     * or -1.
     */
    public static byte[] inputStream2byte(InputStream inStream) throws IOException {
    	byte[] buf = new byte[100];
        int len=0;
        byte[] data = null;
        if(inStream != null){
        	ByteArrayOutputStream byteStream=new ByteArrayOutputStream();
        	while((len=inStream.read(buf,0,100))>0) {
        		byteStream.write(buf,0,len);
        	} 
        	data = byteStream.toByteArray();
        }
        return data; 
    } 
    
    private boolean isImportResource(){
        return false;
    }
    
    /**
     * Compares the bundled version file byte for byte with the local copy. It reports false when
     * the bundled file is missing and true when the local copy can't be read. An IOException falls
     * through with the initial true.
     */
    private boolean isUpdateResource(Context context){
    	boolean isUpdate = true;
    	
    	String path = getDBVerPath();
    	
    	try {
    		InputStream newInputStream = getInputStreamFromAssets(context,"MapSDK.bundle/" + VER_FILE_NAME);
    		if(newInputStream == null){
    			return false;
    		}
    		byte[] bytesNew = inputStream2byte(newInputStream);
    		if(bytesNew == null)
    		{
				Log.e("isUpdateResource", "bytesNew is null");
    			return true;
    		}
			newInputStream.close();
    		
    		byte[] bytesOld = DownloadUtils.readFile(new File(path));
    		if(bytesOld == null)
    		{
    			Log.e("isUpdateResource", "bytesNew is null");
    			return true;
    		}
    		
			// Any difference, including a length difference, counts as an update.
			if (Arrays.equals(bytesOld, bytesNew)) {
				isUpdate = false;
			} else {
				isUpdate = true;
			}
    	} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	return isUpdate;
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
    
    /**
     * Returns true when the copy finished, false otherwise.
     * An IOException leaves the target partly written.
     */
    public boolean copyFileFromAssets(Context context, String oldPath, String newPath) {
        // The output file is opened before the asset is read, so the target is truncated before
        // any byte is copied.
        try {  
        	
            //新建文件输出流
            FileOutputStream output = new FileOutputStream(newPath);  
            //开始读取内容
        	InputStream in = getInputStreamFromAssets(context, oldPath);  
            int length = -1;  
            byte[] buffer = new byte[1024];   
            while ((length = in.read(buffer)) != -1) {   
                output.write(buffer, 0, length);   
            }
            in.close();
            output.close();
            return true;  
        } catch (IOException e) {  
            e.printStackTrace();   
        } 
        return false;  
    }
    
    public String getDBPath(){
        return getDir() + "/" + DB_NAME;
    }

    public String getDBVerPath(){
        return getDir() + "/" + VER_FILE_NAME;
    }
    
    /**
     * Depends on mContext set by openDB; calling it earlier dereferences null.
     */
    public String getDir(){
        return mContext.getDir("databases", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Throws FileNotFoundException both when the database is not open and when the lookup yields
     * no blob. Query and cursor errors are caught and end in that same exception.
     */
    public InputStream getFile(String filename) throws FileNotFoundException {
        if(database == null) {
            throw new FileNotFoundException("Plugin can't handle uri: " + filename);
        }
        // Callers may pass asset-style paths: "MapSDK.bundle/img/a.png" is looked up as
        // "img/a.png".
        filename = filename.replace("MapSDK.bundle/","");
        String[] fileds = new String[]{
                "id",
                "filepath",
                "data"
        };
        String _filename = "filepath=?";
        Cursor cursor = null;
        byte[] data = null;
        try {
            cursor = database.query(TABLE_SEED, fileds, _filename,
                    new String[]{filename}, null, null, null);
            // Only the first matching row is used; column 2 is "data" in the projection above.
            // With no rows, getBlob throws and data stays null.
            cursor.moveToFirst();
            data = cursor.getBlob(2);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if(cursor != null) {
            cursor.close();
        }

        if (data == null) {
            throw new FileNotFoundException("Plugin can't handle uri: " + filename);
        } else {
            return new ByteArrayInputStream(data);
        }
    }
    
	public InputStream getInputStreamFromAssets(Context context,String fileName)
	{
		AssetManager assets = context.getAssets();
		InputStream open = null;
		try {
			open = assets.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return open;
	}
    
    public boolean isOpen()
    {
    	return database != null;
    }

    /**
     * The context is stored even when the database is already open, so later path lookups use the
     * latest context.
     */
    public void openDB(Context context) {

        mContext = context;
        if (database != null) {
            return;
        }
        importDB(context, false);
        database = SQLiteDatabase.openOrCreateDatabase(getDBPath(), null);
    }
    
    /**
     * Uses the context from the last openDB, so openDB must have been called once before.
     */
    public void reOpen()
    {
    	close();
    	openDB(mContext);
    	
    }
    
}
