/*
 * Stand-in for Android's contacts provider, which belongs to the host and which Robolectric lacks.
 * The tests and the README's start register it under ContactsContract.AUTHORITY; the app does not.
 * It keeps contacts in an SQLite database in the app's data folder and answers only what the app asks: inserts of
 * a raw contact and its name and phone rows (as DialerActivity's batch sends them), queries of
 * phone rows, phone lookups by number, and deletes of a whole contact by its lookup key.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProvider extends ContentProvider {

	private static final int RAW_CONTACTS = 1;
	private static final int DATA = 2;
	private static final int PHONES = 3;
	private static final int PHONE_LOOKUP = 4;
	private static final int CONTACT_BY_LOOKUP_KEY = 5;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/lookup/*", CONTACT_BY_LOOKUP_KEY);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = new SQLiteOpenHelper(getContext(), "contacts.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " account_type TEXT, account_name TEXT)");
				db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)");
				// One row per phone number, with its contact's name; the raw contact's id serves
				// as the contact id and the lookup key.
				db.execSQL("CREATE VIEW phones AS SELECT p._id, p.raw_contact_id AS contact_id,"
						+ " p.raw_contact_id AS lookup, n.data1 AS display_name, p.data1, p.data2"
						+ " FROM data p LEFT JOIN data n ON n.raw_contact_id = p.raw_contact_id"
						+ " AND n.mimetype = 'vnd.android.cursor.item/name'"
						+ " WHERE p.mimetype = 'vnd.android.cursor.item/phone_v2'");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (MATCHER.match(uri)) {
			case RAW_CONTACTS:
				return ContentUris.withAppendedId(uri, db.insert("raw_contacts", "account_type", values));
			case DATA:
				return ContentUris.withAppendedId(uri, db.insert("data", null, values));
			default:
				throw new IllegalArgumentException("Unsupported insert: " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		switch (MATCHER.match(uri)) {
			case PHONES:
				return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
			case PHONE_LOOKUP:
				// A number must equal the stored data1 text exactly in this stub, while Android's
				// phone lookup also matches the same number written in other formats.
				return db.query("phones", projection, "data1 = ?",
						new String[] { uri.getLastPathSegment() }, null, null, null);
			default:
				throw new IllegalArgumentException("Unsupported query: " + uri);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (MATCHER.match(uri) != CONTACT_BY_LOOKUP_KEY) {
			throw new IllegalArgumentException("Unsupported delete: " + uri);
		}
		// Here the lookup key is the raw contact's id, unlike the lookup keys Android's provider
		// issues.
		String[] key = { uri.getLastPathSegment() };
		db.delete("data", "raw_contact_id = ?", key);
		return db.delete("raw_contacts", "_id = ?", key);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Updates always throw in this stub, whereas Android's provider supports them.
		throw new UnsupportedOperationException("Unsupported update: " + uri);
	}

	@Override
	public String getType(Uri uri) {
		// This stub gives null for every URI, while Android's provider returns a MIME type for its
		// URIs.
		return null;
	}
}
