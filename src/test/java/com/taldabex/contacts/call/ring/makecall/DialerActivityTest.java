/*
 * These Robolectric tests drive DialerActivity through its views in each of the four saved themes.
 * The start helper seeds the theme preference, builds the activity and turns down its permission
 * request, so every test starts from a known state. Touch helpers place events on the rotary dial
 * by angle, and dial performs a whole finger drag and waits for the dial to return. Started
 * intents, toasts, drawable resource IDs and the number field are read back through Robolectric
 * shadows.
 */
package com.taldabex.contacts.call.ring.makecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialerActivityTest {

	/**
	 * These arrays are indexed by the theme number that start saves, from 0 to 3.
	 */
	private static final int[] BACKGROUNDS = { R.drawable.background_one, R.drawable.background_two,
			R.drawable.background_three, R.drawable.background_four };
	private static final int[] BASE_SELECTORS = { R.drawable.base_selector_orange,
			R.drawable.base_matellic_selector, R.drawable.base_wood_selector, R.drawable.base_selector_black };
	/**
	 * PADS is in the order that spells "1234567890*#" when the pads are clicked in turn.
	 */
	private static final int[] PADS = { R.id.pad1, R.id.pad2, R.id.pad3, R.id.pad4, R.id.pad5, R.id.pad6,
			R.id.pad7, R.id.pad8, R.id.pad9, R.id.pad0, R.id.padStar, R.id.padHash };

	private DialerActivity activity;
	private EditText number;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	private DialerActivity start(int theme) {
		// The theme is committed before the activity is built, so onCreate reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE)
				.edit().putInt("SAVED_RADIO_BUTTON_INDEX", theme).commit();
		activity = Robolectric.buildActivity(DialerActivity.class).setup().get();
		// This runs work that onCreate posted to the main looper before the test inspects the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		// the user declines the permission request that onCreate sends
		declinePermission();
		number = activity.findViewById(R.id.dialed_num);
		return activity;
	}

	private void declinePermission() {
		// ask is null when no request was made, for example once the permission has been granted.
		ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
		if (ask != null) {
			shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
		}
		// This empties the started-activity queue, so started() later sees only intents fired by
		// the test's own clicks.
		shadowOf(activity).clearNextStartedActivities();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private int baseImage() {
		ImageView base = activity.findViewById(R.id.imgBase);
		// This returns the resource ID that the base image's bitmap was decoded from, which lets
		// tests tell the pressed and unpressed images apart.
		return shadowOf(((BitmapDrawable) base.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	/** Sends a touch to the rotary dial at the given angle (getAngle's scale), 0.4 of its size out. */
	private void touchDial(int action, double degrees) {
		View dial = activity.findViewById(R.id.imgdialler);
		double r = Math.min(dial.getWidth(), dial.getHeight()) * 0.4;
		// Angle 0 points right and angles grow counter-clockwise, so y is subtracted because
		// screen y grows downward. For example, a 500×500 dial with r = 200 at 90° is touched at
		// (250, 50).
		float x = (float) (dial.getWidth() / 2d + r * Math.cos(Math.toRadians(degrees)));
		float y = (float) (dial.getHeight() / 2d - r * Math.sin(Math.toRadians(degrees)));
		touchDial(action, x, y);
	}

	private void touchDial(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.findViewById(R.id.imgdialler).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Puts a finger in the hole at the given angle, drags it clockwise to the angle given last, lets go. */
	private void dial(double from, double to) {
		touchDial(MotionEvent.ACTION_DOWN, from);
		// The drag moves clockwise in 10° steps. When the target is above the start, 360 is
		// subtracted from it so the sweep passes through 0. For example, from 70 to 320 the moves
		// run 70, 60, …, −30, and then land on 320.
		for (double angle = from; angle > (to > from ? to - 360 : to); angle -= 10) {
			touchDial(MotionEvent.ACTION_MOVE, angle);
		}
		touchDial(MotionEvent.ACTION_MOVE, to);
		touchDial(MotionEvent.ACTION_UP, to);
		// The five idle seconds let the dial's return animation and any posted work finish before
		// the next dial or assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	@Test
	public void opensInTheSavedThemeAsksForCallPermissionAndMakesTheDataFolder() {
		for (int theme = 0; theme < 4; theme++) {
			start(theme);
			assertEquals(BACKGROUNDS[theme], shadowOf(activity.findViewById(R.id.bgid).getBackground()).getCreatedFromResId());
			TextView pad = activity.findViewById(R.id.pad5);
			// Only theme 0 has white pad text.
			assertEquals(theme == 0 ? Color.WHITE : Color.BLACK, pad.getCurrentTextColor());
			assertNotNull(pad.getTypeface());
			assertNotNull(((ImageView) activity.findViewById(R.id.imgdialler)).getDrawable());
		}
		assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// onCreate creates this folder on external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "OPD_Data_folder").isDirectory());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// Once the permission is granted, a fresh start makes no request at all.
		start(0);
		assertNull(shadowOf(activity).getLastRequestedPermission());
	}

	@Test
	public void keypadAppendsEachKeyWithToneAndBuzz() {
		for (int theme = 0; theme < 4; theme++) {
			start(theme);
			click(R.id.img_keypadToggle);
			for (int pad : PADS) {
				click(pad);
			}
			assertEquals("1234567890*#", number.getText().toString());
			// The shadow reports the length of the last vibration, and each key buzzes for 20 ms.
			assertEquals(20, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		}
	}

	@Test
	public void rotaryDialAppendsTheDigitOfTheTouchedHoleAndTurnsBack() {
		// holes[k] is the angle of the hole for digit k+1, and the last entry dials 0, so
		// holes[theme + 1] dials theme + 2.
		double[] holes = { 6, 40, 70, 100, 130, 165, 200, 240, 262, 300 };
		for (int theme = 0; theme < 4; theme++) {
			start(theme);
			ImageView dial = activity.findViewById(R.id.imgdialler);
			// A copy of the image matrix is taken before dialling, because the dial rotates it
			// while dragging.
			Matrix atRest = new Matrix(dial.getImageMatrix());
			dial(holes[theme + 1], 320);
			assertEquals(String.valueOf(theme + 2), number.getText().toString());
			float[] rest = new float[9], now = new float[9];
			atRest.getValues(rest);
			dial.getImageMatrix().getValues(now);
			// The matrix must match its values from before the drag to within 0.01, which shows
			// the dial turned back to rest.
			for (int i = 0; i < 9; i++) {
				assertEquals(rest[i], now[i], 0.01);
			}
		}
		number.setText("");
		for (double hole : holes) {
			dial(hole, 320);
		}
		assertEquals("1234567890", number.getText().toString());

		// a drag that does not reach the finger stop dials nothing
		dial(100, 20);
		assertEquals("1234567890", number.getText().toString());
		// Starting at 20° touches no hole, so nothing is dialled and a toast asks for a correct
		// touch.
		dial(20, 320);
		assertEquals("1234567890", number.getText().toString());
		assertEquals("Please Touch on correct number", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keypadToggleSwapsRotaryAndKeypadWithTheirBottomRows() {
		for (int theme = 0; theme < 4; theme++) {
			start(theme);
			View rotary = activity.findViewById(R.id.center), keypad = activity.findViewById(R.id.center_pad);
			View rotaryRow = activity.findViewById(R.id.botton_left_buttons_layout);
			View keypadRow = activity.findViewById(R.id.botton_left_call_layout);
			// Themes 1 and 3 share the same toggle drawable.
			int[] toggles = { R.drawable.dial_style_1, R.drawable.dial_style_1_theme2, R.drawable.dial_style_1_theme3,
					R.drawable.dial_style_1_theme2 };
			assertEquals(toggles[theme], shadowOf(activity.findViewById(R.id.img_keypadToggle).getBackground()).getCreatedFromResId());
			// The first click shows the keypad with its bottom row, and the second click returns
			// to the rotary dial.
			for (int i = 0; i < 2; i++) {
				boolean keypadShown = i == 0;
				click(R.id.img_keypadToggle);
				assertEquals(keypadShown, keypad.getVisibility() == View.VISIBLE);
				assertEquals(!keypadShown, rotary.getVisibility() == View.VISIBLE);
				assertEquals(keypadShown, keypadRow.getVisibility() == View.VISIBLE);
				assertEquals(!keypadShown, rotaryRow.getVisibility() == View.VISIBLE);
			}
		}
	}

	@Test
	public void starHashAndPlusButtonsAppendTheirSigns() {
		start(0);
		click(R.id.img_star);
		click(R.id.img_hash);
		click(R.id.img_plus);
		click(R.id.img_plus1);
		assertEquals("*#++", number.getText().toString());
	}

	@Test
	public void backspaceDropsTheLastCharacterAndLongPressClears() {
		start(0);
		number.setText("123");
		click(R.id.img_backspace);
		assertEquals("12", number.getText().toString());
		activity.findViewById(R.id.img_backspace).performLongClick();
		assertEquals("", number.getText().toString());
		click(R.id.img_backspace);
		assertEquals("", number.getText().toString());
	}

	@Test
	public void callButtonAndDialCentreCallTheNumber() {
		for (int theme = 0; theme < 4; theme++) {
			start(theme);
			click(R.id.img_call_toggle);
			assertNull(started());
			assertEquals("Please dial number first", ShadowToast.getTextOfLatestToast());

			View dial = activity.findViewById(R.id.imgdialler);
			// A touch at the dial's centre with an empty number only shows a toast. The base image
			// shows the selector while the finger is down and changes on release.
			touchDial(MotionEvent.ACTION_DOWN, dial.getWidth() / 2f, dial.getHeight() / 2f);
			assertEquals("Please dial Number First", ShadowToast.getTextOfLatestToast());
			assertEquals(BASE_SELECTORS[theme], baseImage());
			touchDial(MotionEvent.ACTION_UP, dial.getWidth() / 2f, dial.getHeight() / 2f);
			assertFalse(BASE_SELECTORS[theme] == baseImage());

			number.setText("5551234");
			// with the permission declined, both ask for it again instead of calling
			shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
			click(R.id.img_call_toggle);
			assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());
			declinePermission();
			touchDial(MotionEvent.ACTION_DOWN, dial.getWidth() / 2f, dial.getHeight() / 2f);
			touchDial(MotionEvent.ACTION_UP, dial.getWidth() / 2f, dial.getHeight() / 2f);
			assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());

			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
			click(R.id.img_call_toggle);
			Intent call = started();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:5551234", call.getDataString());
			// Once the permission is granted, ACTION_DOWN alone at the centre places the call.
			touchDial(MotionEvent.ACTION_DOWN, dial.getWidth() / 2f, dial.getHeight() / 2f);
			assertEquals("tel:5551234", started().getDataString());
		}
	}

	@Test
	public void smsButtonOpensMessagingForTheNumber() {
		start(0);
		click(R.id.img_sms);
		assertNull(started());
		assertEquals("Dail number", ShadowToast.getTextOfLatestToast());
		number.setText("5551234");
		click(R.id.img_sms);
		Intent sms = started();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:5551234", sms.getDataString());
	}

	@Test
	public void addContactSavesTheNumberUnderTheGivenName() {
		start(0);
		click(R.id.img_contact);
		assertEquals("Please dial you desire number", ShadowToast.getTextOfLatestToast());

		number.setText("5551234");
		click(R.id.img_contact);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("Alice");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Successfully added", ShadowToast.getTextOfLatestToast());
		assertEquals("Alice", TestActivity.getContacts(activity, "Alice").get("5551234"));
	}

	@Test
	public void searchButtonOpensTheContactList() {
		start(0);
		click(R.id.img_search);
		assertEquals(TestActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void settingsOpenTheThemePicker() {
		start(0);
		// The PopupMenu only supplies an empty Menu for the activity to inflate its options into.
		Menu menu = new PopupMenu(activity, number).getMenu();
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.menu_settings));
		assertEquals(Setting.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		click(R.id.imageView1);
		assertEquals(Setting.class.getName(), started().getComponent().getClassName());
		// The title image opens Setting and finishes the dialer.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void volumeKeysRaiseAndLowerTheMusicStream() {
		start(0);
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The volume is set to 5 first, so each key is expected to move it exactly one step, to 6
		// and back to 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
