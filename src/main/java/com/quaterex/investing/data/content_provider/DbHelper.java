package com.quaterex.investing.data.content_provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

/**
 * Opens the app database. Its schema is the tables of InvestingContract: every nested class with a
 * TABLE constant is one table, and its other String constants (except URI and path segments) are
 * its columns, with numeric affinity so that selection arguments (bound as text) match stored
 * numbers; "_id" (or the class's own _ID/ID) is the primary key; the instrument alerts are keyed by
 * their row id (their query joins the instruments on "_id"); the siblings by "_id" and "sibling_id"
 * (an instrument has a row per sibling).
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	private final Context context;

	public DbHelper(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Copies the packaged database (a zip in the assets) in place on first use; without one the
	 * schema is created empty.
	 */
	public void createDataBase(String packagedName) {
		File dbFile = context.getDatabasePath(getDatabaseName());
		if (!dbFile.exists()) {
			try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(packagedName))) {
				if (zip.getNextEntry() != null) {
					dbFile.getParentFile().mkdirs();
					try (OutputStream out = new FileOutputStream(dbFile)) {
						byte[] buffer = new byte[8192];
						int read;
						while ((read = zip.read(buffer)) > 0) {
							out.write(buffer, 0, read);
						}
					}
				}
			} catch (IOException e) {
				dbFile.delete();
			}
		}
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> dict : InvestingContract.class.getDeclaredClasses()) {
			String table = constant(dict, "TABLE");
			if (table == null) {
				continue;
			}
			String key = constant(dict, "ALERT_ROW_ID");
			if (key == null) {
				key = constant(dict, "_ID");
			}
			if (key == null) {
				key = constant(dict, "ID");
			}
			if (key == null) {
				key = "_id";
			}
			String sibling = constant(dict, "SIBLING_ID");
			List<String> columns = new ArrayList<>();
			columns.add(key + (sibling == null ? " INTEGER PRIMARY KEY" : " INTEGER"));
			for (Field field : dict.getFields()) {
				String name = field.getName();
				if (field.getType() != String.class || !Modifier.isStatic(field.getModifiers())
						|| name.equals("TABLE") || name.startsWith("URI") || name.endsWith("URI_SUFFIX") || name.equals("UPDATE_URI")
						|| name.equals("_COUNT") || name.equals("_ID")) {
					continue;
				}
				String column = constant(dict, name);
				if (!column.equals(key) && !columns.contains(column + " NUMERIC")) {
					columns.add(column + " NUMERIC");
				}
			}
			if (sibling != null) {
				columns.add("PRIMARY KEY (" + key + ", " + sibling + ")");
			}
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + String.join(", ", columns) + ")");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	public void clearTable(SQLiteDatabase db, String table) {
		db.delete(table, null, null);
	}

	public void updateRow(SQLiteDatabase db, String table, String keyColumn, String keyValue, String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		db.update(table, values, keyColumn + " = ?", new String[]{keyValue});
	}

	public void deleteFromDb(SQLiteDatabase db, String table, String keyColumn, String keyValue) {
		db.delete(table, keyColumn + " = ?", new String[]{keyValue});
	}

	private static String constant(Class<?> dict, String name) {
		try {
			Field field = dict.getField(name);
			return field.getType() == String.class ? (String) field.get(null) : null;
		} catch (NoSuchFieldException | IllegalAccessException e) {
			return null;
		}
	}
}
