/*
 * Keeps a SQLite table, installedapps in superbox_appdb.db at schema version 1, that maps each
 * package name to a row id, a display name and a PNG icon blob. getOrInsertApp and removeApp each
 * open the writable database on their first call and keep the handle in database, with
 * databaseOpened as the flag. close releases the handle and clears the flag, so the next call
 * opens it again. getOrInsertApp looks a package up and either returns the stored appid or inserts
 * a new row and returns its id.
 */
package net.peldelia.superboxssfee;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class AppsDatabase extends SQLiteOpenHelper {


	private HashMap cachedValues = new HashMap();

	private SQLiteDatabase database = null;
	/**
	 * True only while database holds a handle opened by one of this class's methods; close sets it
	 * back to false.
	 */
	private boolean databaseOpened = false;			

	public AppsDatabase(Context context) {
		super(context, "superbox_appdb.db", null, 1);
	}


	public int getOrInsertApp(HashMap app)
	{

		int appId;

		if(! databaseOpened)
		{
			databaseOpened = true;
			database = getWritableDatabase();
		}		

		// app must hold package_name, app_text and a Drawable under app_image.
		Cursor cursor =
			database.query("installedapps",new String[] {"appid",
					"appname",
					"apppacahage",
					"appimage"},
					"apppacahage=?", new String[] {String.valueOf(app.get("package_name"))}, null, null, null);


		// No row for this package yet, so the icon is turned into bytes and a new row is inserted.
		if(cursor.getCount()==0)
		{
			Drawable icon = (Drawable)app.get("app_image");
			Bitmap bitmap;
			if(icon instanceof BitmapDrawable)
			{
				bitmap = ((BitmapDrawable)icon).getBitmap();
			}
			else{
				// Drawables that are not bitmap-backed are painted onto a fresh ARGB bitmap of
				// their intrinsic size, so any icon ends up as pixels.
				bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				icon.draw(new Canvas(bitmap));
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();   
			// PNG is lossless, so the quality value 80 does not change the stored bytes.
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);  
			ContentValues values = new ContentValues();
			values.put("appname", app.get("app_text").toString());
			values.put("apppacahage", app.get("package_name").toString());
			values.put("appimage", bos.toByteArray());
			cursor.close();
			// insert returns the new row id, or -1 if the insert fails, narrowed to int here.
			appId = (int)database.insert("installedapps",null,values);
		}
		else{
			// If the package somehow has several rows, the id of the last row the query returned
			// is used.
			cursor.moveToLast();
			appId = cursor.getInt(0);	
			cursor.close();
		}

		return appId;

	}

	//remove apps from database
	public boolean removeApp(String packageName)
	{
		boolean result = false;

		if(! databaseOpened)
		{
			databaseOpened = true;
			database = getWritableDatabase();
		}		

		String sql = "DELETE FROM installedapps WHERE apppacahage=?;";
		try {
			database.execSQL(sql, new Object[] {packageName});
			// Reaching this line means execSQL did not throw; deleting a package that has no row
			// still returns true.
			result = true;
		} catch (Exception ex) {
		}

		return result;

	}


	public void close()
	{
		if(databaseOpened)
		{
			database.close();
			databaseOpened = false;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// appid autoincrements, so ids of deleted rows are not handed out again.
		database.execSQL("create table IF NOT EXISTS installedapps(appid integer primary key autoincrement,appname varchar(100) not null,apppacahage varchar(255),appimage binary);");
	}	

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
	}

}
