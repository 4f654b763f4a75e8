/*
 * These tests drive TestActivity's contact list over the contacts that setUp writes through Host.
 * listed, row and rowColour read names and colours back from the adapter and the visible children.
 * The tests cover filtering, row actions, the options dialog, the colour picker, menu effects and
 * flings on MyListView. The last test checks SimpleDynamics directly with hand-picked times.
 */
package com.taldabex.contacts.call.ring.makecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	private TestActivity activity;
	private MyListView list;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		// The contacts are added out of alphabetical order, so the listing must sort them.
		Host.addContact("Carol", "555003");
		Host.addContact("Alice", "555001");
		Host.addContact("Malcolm", "555004");
		Host.addContact("Bob", "555002");
	}

	private void start() {
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		list = activity.findViewById(R.id.my_list);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String listed() {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Views are built straight from the adapter, so rows that are off screen are listed
			// too.
			View row = list.getAdapter().getView(i, null, list);
			names.append(((TextView) row.findViewById(R.id.contact_name)).getText()).append(' ');
		}
		return names.toString().trim();
	}

	private View row(int position) {
		// Adapter positions are converted to child indexes, because the list only holds views for
		// the visible rows.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private int rowColour(int position) {
		return ((ColorDrawable) row(position).findViewById(R.id.layout_row).getBackground()).getColor();
	}

	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listsEveryPhoneRowByNameInTheSavedColour() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("listColor", 0xFF006400).commit();
		start();
		assertEquals("Alice Bob Carol Malcolm", listed());
		View first = row(0);
		assertEquals("555001", ((TextView) first.findViewById(R.id.contact_number)).getText().toString());
		assertNotNull(((ImageView) first.findViewById(R.id.contact_photo)).getDrawable());
		assertEquals(0xFF006400, rowColour(0));
	}

	@Test
	public void letterBarFiltersByInitial() {
		start();
		LinearLayout letters = activity.findViewById(R.id.charaList);
		// There is one button per letter, and index 12 is "M".
		assertEquals(26, letters.getChildCount());
		letters.getChildAt(12).performClick();
		assertEquals("M", ((EditText) activity.findViewById(R.id.editText1)).getText().toString());
		assertEquals("Malcolm", listed());
	}

	@Test
	public void searchBoxListsNamesBeginningWithTheText() {
		start();
		((EditText) activity.findViewById(R.id.editText1)).setText("al");
		assertEquals("Alice", listed());
		((EditText) activity.findViewById(R.id.editText1)).setText("");
		assertEquals("Alice Bob Carol Malcolm", listed());
	}

	@Test
	public void rowIconsMessageAndCallTheNumber() {
		start();
		row(1).findViewById(R.id.msgs).performClick();
		Intent sms = started();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:555002", sms.getDataString());

		// with the permission declined, the call asks for it instead of calling
		row(1).findViewById(R.id.contact_photo).performClick();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());
		assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		row(1).findViewById(R.id.contact_photo).performClick();
		assertEquals("Calling...", ShadowToast.getTextOfLatestToast());
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555002", call.getDataString());
	}

	private void chooseOption(int option) {
		// A click on row 1 opens the options dialog. Its three choices are 0 to add, 1 to edit and
		// 2 to delete.
		list.performItemClick(row(1), 1, 1);
		Dialog options = ShadowDialog.getLatestDialog();
		ListView choices = options.findViewById(R.id.lvOptions);
		assertEquals(3, choices.getAdapter().getCount());
		choices.performItemClick(null, option, option);
		idle();
	}

	@Test
	public void rowOptionsAddEditAndDeleteContacts() {
		start();
		chooseOption(0);
		Intent add = started();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals("", add.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		chooseOption(1);
		Intent edit = started();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		// The lookup key is fetched by phone number so that the expected edit URI can be built for
		// comparison.
		Cursor bob = activity.getContentResolver().query(
				Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "555002"), null, null, null, null);
		bob.moveToFirst();
		assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,
				bob.getString(bob.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY))), edit.getData());
		bob.close();

		chooseOption(2);
		// The negative button keeps the contact.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(TestActivity.getContacts(activity, "").containsKey("555002"));

		chooseOption(2);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Contact Deleted", ShadowToast.getTextOfLatestToast());
		// The activity is restarted so the list reloads from the provider after the deletion.
		start();
		assertEquals("Alice Carol Malcolm", listed());
	}

	@Test
	public void getContactsMapsNumbersToNamesHoldingTheTerm() {
		// Unlike the search box, getContacts matches the term anywhere in a name, so two contacts
		// are found here.
		HashMap<String, String> found = TestActivity.getContacts(RuntimeEnvironment.getApplication(), "al");
		assertEquals(2, found.size());
		assertEquals("Alice", found.get("555001"));
		assertEquals("Malcolm", found.get("555004"));
	}

	private Bitmap drawList() {
		Bitmap picture = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
		list.draw(new Canvas(picture));
		return picture;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void menuTogglesTheRowRotationAndLighting() {
		start();
		Bitmap plain = drawList();
		// Menu items 0 and 1 toggle rotation and lighting. Each one changes the picture when
		// turned on and restores it exactly when turned off.
		for (int item = 0; item < 2; item++) {
			assertTrue(shadowOf(activity).clickMenuItem(item));
			assertFalse(plain.sameAs(drawList()));
			assertTrue(shadowOf(activity).clickMenuItem(item));
			assertTrue(plain.sameAs(drawList()));
		}
	}

	@Test
	public void colourPickerRepaintsTheRowsAndKeepsTheChoice() {
		start();
		activity.findViewById(R.id.imageView1).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof ColorPickerDialog);
		ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		// With no colour saved, the initial colour is black, so black comes first and is skipped
		// in the palette below it.
		assertEquals(0xFF000000, ((ColorDrawable) swatches.getChildAt(0).getBackground()).getColor());
		// Child 3 is the third palette entry after black has been skipped.
		int chosen = ((ColorDrawable) swatches.getChildAt(3).getBackground()).getColor();
		swatches.getChildAt(3).performClick();
		idle();
		assertFalse(picker.isShowing());
		assertEquals(chosen, rowColour(0));

		// A fresh start shows the chosen colour again, so the choice is stored rather than kept
		// only in memory.
		start();
		assertEquals(chosen, rowColour(0));
	}

	@Test
	public void flingMovesTheListOnAfterReleaseUntilItRests() throws Exception {
		for (int i = 0; i < 40; i++) {
			// Forty more contacts make the list longer than the screen, so it can scroll. Their
			// two-letter suffixes keep the names distinct.
			Host.addContact("Zed " + (char) ('A' + i / 26) + (char) ('A' + i % 26), "6660" + i);
		}
		start();
		long time = SystemClock.uptimeMillis();
		// Seven events 10 ms apart move the finger up 40 px each: DOWN, five MOVEs, then UP. That
		// is about 4000 px/s, fast enough to start a fling toward later rows.
		for (int step = 0, action = MotionEvent.ACTION_DOWN; step <= 6; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, action, 50, 350 - step * 40, 0));
			action = step < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
		}
		int atRelease = list.getFirstVisiblePosition();
		// The list must keep moving after release.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(list.getFirstVisiblePosition() > atRelease);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		int rest = list.getFirstVisiblePosition();
		int restTop = list.getChildAt(0).getTop();
		// One more second changes neither the position nor the offset, so the fling has stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(rest, list.getFirstVisiblePosition());
		assertEquals(restTop, list.getChildAt(0).getTop());
	}

	@Test
	public void simpleDynamicsPullsBackInsideItsLimitsAndSlowsByFriction() {
		start();
		Dynamics free = activity.new SimpleDynamics(0.9f, 0.6f);
		// The velocity is 500 per second, so 20 ms moves the position by 10.
		free.setState(0, 500, 0);
		free.update(20);
		assertEquals(10, free.getPosition(), 0.001);
		free.update(1020);
		// a late frame counts as 50 ms at most; the speed is now 450
		assertEquals(10 + 450 * 0.05f, free.getPosition(), 0.001);

		Dynamics held = activity.new SimpleDynamics(0.9f, 0.6f);
		held.setLimits(0, 100);
		held.setState(150, 0, 0);
		// The body starts 50 above its upper limit of 100 and at rest. After many 20 ms steps it
		// must have come back inside the limit and settled.
		for (long t = 20; t < 10000; t += 20) {
			held.update(t);
		}
		assertTrue(held.isAtRest(1, 1));
		// The position must be below 150 − 50 × 0.02 = 149, so the limit must have drawn it back.
		assertTrue(held.getPosition() <= 100 && held.getPosition() < 150 - 50 * 0.02f);
	}
}
