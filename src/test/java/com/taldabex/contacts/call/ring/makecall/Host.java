/*
 * Host prepares what the activity tests need before they start. setUp registers the
 * ContactsProvider class under the contacts authority and gives Robolectric's media player a media
 * record for every raw sound. addContact then writes contacts into that provider through the
 * ordinary ContactsContract batch API, so the app reads them back as it would on a device.
 */
package com.taldabex.contacts.call.ring.makecall;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.ContactsProvider;

/**
 * The host's part that Robolectric lacks: the contacts provider stand-in, and the media info that
 * Robolectric's MediaPlayer needs before MediaPlayer.create returns a player for a raw sound.
 */
final class Host {

	static void setUp() throws Exception {
		// After this, every ContactsContract URI resolved through the application's
		// ContentResolver is served by this provider.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Context app = RuntimeEnvironment.getApplication();
		// The fields of R.raw are read reflectively, so new sound resources are covered without
		// changing this code. getInt(null) works because the fields are static.
		for (Field sound : R.raw.class.getFields()) {
			// The data source must match the android.resource URI built from the package name and
			// resource ID, or create finds no media info for that sound.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ app.getPackageName() + "/" + sound.getInt(null)), new ShadowMediaPlayer.MediaInfo());
		}
	}

	/** Saves a contact as a device's contacts app would: a raw contact with a name and a phone row. */
	static void addContact(String name, String number) throws Exception {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Operation 0 creates the raw contact. The back reference to index 0 in each later row
		// fills RAW_CONTACT_ID with that new row's ID.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, name).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
				.withValue(Phone.NUMBER, number).build());
		// The three inserts run in list order in one batch, so the raw contact exists before the
		// rows that refer to it.
		RuntimeEnvironment.getApplication().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
	}
}
