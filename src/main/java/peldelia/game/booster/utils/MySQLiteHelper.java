/*
 * Keeps Android package names in a local SQLite database with two tables of the same shape: one of
 * selected game apps and one of checked apps. It answers membership and listing queries over those
 * tables. addGameApp, addCheckedApp and deleteGameApp each open a writable handle, change rows and
 * close the handle again. The single-name lookups bind the name as a query parameter and read
 * column 1 of the first matching row. getAllGameApps combines the stored names with installed-app
 * data from GbUtils and AppsManager, while the other list methods return the raw names.
 */
package peldelia.game.booster.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import peldelia.game.booster.objects.AppInfo;

public class MySQLiteHelper extends SQLiteOpenHelper {
    
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade, which drops both tables, so every
     * stored name is discarded.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "AppGameDB";
    private static final String TABLE_GAMEAPPS = "game_apps";
    private static final String TABLE_CHECKEDAPPS = "checked_apps";
    
    private static final String KEY_ID = "id";
    private static final String KEY_PACKAGENAME = "packagename";
    
    /**
     * The lookups read cursor.getString(1), so packagename must stay second in this projection.
     * The SELECT * queries rely on the same id, packagename column order from onCreate.
     */
    private static final String[] COLUMNS = {KEY_ID,KEY_PACKAGENAME};

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    


    @Override
    public void onCreate(SQLiteDatabase db) {
        
        // packagename has no UNIQUE constraint, so adding a package twice stores two rows. The
        // lookups read only the first match, and deleteGameApp removes every matching row.
        String CREATE_GAMEAPP_TABLE = "CREATE TABLE game_apps ( " +
        "id INTEGER PRIMARY KEY AUTOINCREMENT, "+
        "packagename TEXT) ";
        
        db.execSQL(CREATE_GAMEAPP_TABLE);
        
        
        String CREATE_CHECKED_TABLE = "CREATE TABLE checked_apps ( " +
        "id INTEGER PRIMARY KEY AUTOINCREMENT, "+
        "packagename TEXT) ";
        
        db.execSQL(CREATE_CHECKED_TABLE);

    }
    
    

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are dropped rather than migrated, so an upgrade loses all saved entries. onCreate
        // then recreates both tables empty.
        db.execSQL("DROP TABLE IF EXISTS game_apps");
        db.execSQL("DROP TABLE IF EXISTS checked_apps");
        this.onCreate(db);
    }
    
    public void addGameApp(GameApp gameApp){
        Log.d("addGameApp", gameApp.toString());
        SQLiteDatabase db = this.getWritableDatabase();
        
        ContentValues values = new ContentValues();
        // Only the package name is written; id is filled by AUTOINCREMENT.
        values.put(KEY_PACKAGENAME, gameApp.getPackageName());
        
        db.insert(TABLE_GAMEAPPS, null, values);
        db.close();
    }
    
    
    public void addCheckedApp(GameApp gameApp){
        Log.d("addCheckedApp", gameApp.toString());
        SQLiteDatabase db = this.getWritableDatabase();
        
        ContentValues values = new ContentValues();
        values.put(KEY_PACKAGENAME, gameApp.getPackageName());
        
        db.insert(TABLE_CHECKEDAPPS, null, values);
        db.close();
    }
    
    
    public boolean isGameAppSelected(String gamePackageName){
        SQLiteDatabase db = this.getReadableDatabase();
        
        Cursor cursor = 
        db.query(TABLE_GAMEAPPS, COLUMNS, " packagename = ?", new String[] { String.valueOf(gamePackageName) }, null, null, null);
          
        try{
            // An empty result makes moveToFirst return false, so a package with no row gives false
            // without reading any column.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() >= 1) {
                String packageName = cursor.getString(1);
                if(packageName.equals(gamePackageName)){
                    return true;
                }else{
                   return false; 
                }
                
                
            }else{
                return false;
            }
        }finally{
            // The finally block closes the cursor on every return path, including the returns made
            // inside the try.
            if(cursor != null){
                cursor.close();
            }
        }

    }
    
    /**
     * Unlike isGameAppSelected, this opens the database inside the try, so any exception from
     * opening or querying is caught and reported as false.
     */
    public boolean isAppChecked(String gamePackageName){
        Cursor cursor = null;
        
        try{
            
            SQLiteDatabase db = this.getReadableDatabase();
            
            cursor = 
            db.query(TABLE_CHECKEDAPPS, COLUMNS, " packagename = ?", new String[] { String.valueOf(gamePackageName) }, null, null, null);
              
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() >= 1) {
                String packageName = cursor.getString(1);
                if(packageName.equals(gamePackageName)){
                    return true;
                }else{
                   return false; 
                }
                
            }else{
               return false;               
            }        


        }catch(SQLException ex){
            return false;
        }catch (Exception ex){
            return false;
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }

    }
    
    
   /**
    * Returns a GameApp that carries only the package name of the first matching row. When nothing
    * matches it returns null, so callers must check for null.
    */
   public GameApp getGameApp(String gamePackageName){
        
        GameApp gameApp = null;
        
        SQLiteDatabase db = this.getReadableDatabase();
        
        Cursor cursor = 
        db.query(TABLE_GAMEAPPS, COLUMNS, " packagename = ?", new String[] { String.valueOf(gamePackageName) }, null, null, null);
          
        try{
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() >= 1) {
                gameApp = new GameApp();
                gameApp.setPackageName(cursor.getString(1));
                return gameApp;
            }else{
                return null;
            }
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
   }   
        
    
    /**
     * When the database opens, the result starts with a blank AppInfo at index 0, followed by one
     * entry per stored name whose package is installed. For example, three stored names with one
     * uninstalled give a list of size three.
     */
    public ArrayList<AppInfo> getAllGameApps(Context context) {
        Cursor cursor = null;
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        
        AppInfo appInfo = null;
        
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery("SELECT  * FROM " + TABLE_GAMEAPPS, null);
            
            // empty first entry, placed ahead of the installed games
            appInfo = new AppInfo();
            apps.add(appInfo);
            
            String packageName = null;
            
            if (cursor.moveToFirst()) {
                do {
                    packageName = cursor.getString(1);
                    
                    // Names of packages that are no longer installed are skipped here but remain
                    // in the table.
                    if(GbUtils.isAppInstalled(packageName, context)){
                        appInfo = new AppInfo();
                        appInfo.setAppName(
                        AppsManager.getApplicationLabelByPackageName(packageName, context));
                        appInfo.setAppIcon(
                        AppsManager.getAppIconByPackageName(packageName, context));
                        appInfo.setAppPackage(packageName);
                        apps.add(appInfo);
                    }
                    
                    
                    
                    
                } while (cursor.moveToNext());
            }
            
            
            
        }catch(SQLException ex){
            // Errors are only logged, so the caller receives whatever was collected before the
            // failure. That is an empty list if opening failed, or the blank entry plus the rows
            // already read.
            Log.d("exOpenDb", "Can't open db");
        }catch (Exception ex){
            Log.d("exOpenDb", "Can't open db");
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        
        return apps;
        
    }
    
    
    /**
     * Returns every stored name in row order, including duplicates and names of uninstalled
     * packages. An error yields the names read before it.
     */
    public List<String> getAllPckageNames(Context context) {
        Cursor cursor = null;
        List<String> packageNames = new ArrayList<String>();
        
        try{
            
            SQLiteDatabase db = this.getWritableDatabase();
            
            cursor = db.rawQuery("SELECT  * FROM " + TABLE_GAMEAPPS, null);
            
            String packageName = null;
            
            if (cursor.moveToFirst()) {
                do {
                    packageName = cursor.getString(1);
                    packageNames.add(packageName);
                } while (cursor.moveToNext());
            }
            
            // This close runs only when the loop finishes without throwing, because it sits inside
            // the try rather than in finally.
            db.close();
            
        }catch(SQLException ex){
            Log.d("exOpenDb", "Can't open db");
        }catch (Exception ex){
            Log.d("exOpenDb", "Can't open db");
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        
        return packageNames;
        
    }
    
    
    /**
     * Reads checked_apps the same way getAllPckageNames reads game_apps, but it never closes the
     * database handle it opens.
     */
    public List<String> getAllCheckedPackageNames(Context context) {
        Cursor cursor = null;
        List<String> packageNames = new ArrayList<String>();
        
        try{

            cursor = 
            this.getWritableDatabase().rawQuery("SELECT  * FROM " + TABLE_CHECKEDAPPS, null);
            
            String packageName = null;
            
            if (cursor.moveToFirst()) {
                do {
                    packageName = cursor.getString(1);
                    packageNames.add(packageName);
                } while (cursor.moveToNext());
            }
            
        }catch(SQLException ex){
            Log.d("exOpenDb", "Can't open db");
        }catch (Exception ex){
            Log.d("exOpenDb", "Can't open db");
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        
        return packageNames;
        
    }
    
    
    /**
     * Removes every game_apps row whose packagename equals this app's name; checked_apps is not
     * touched. A name with no row deletes nothing.
     */
    public void deleteGameApp(GameApp gameApp) {
        SQLiteDatabase db = this.getWritableDatabase();
        
        db.delete(TABLE_GAMEAPPS, 
        KEY_PACKAGENAME+" = ?", 
        new String[] { String.valueOf(gameApp.getPackageName()) });
                
        db.close();
        
        Log.d("deleteGameApp", gameApp.toString());
    }

    
}
