/*
 * Runs a themed phone dialer with two input modes, a touch-driven rotary dial and a conventional
 * keypad, switched by dialerShowHide. A theme index read from shared preferences in onCreate picks
 * the fonts, drawables, key tone and dial image. Both modes write digits into the dialedNum field.
 * The call, SMS, add-contact and backspace actions all read from that field. MyOnTouchListener
 * turns touches into angles with getAngle, rotates a shared static matrix in recorded steps, and
 * on release replays those steps in reverse through a Handler. If the lock zone was reached, it
 * appends a digit chosen by where the finger first touched, and a press in the dial centre places
 * the call. The flags allowDial, allowDialHanged and touchState stop a new rotary gesture from
 * starting while the dial is still turning back.
 */
package com.taldabex.contacts.call.ring.makecall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adss.pakage.Driver;

import java.io.File;
import java.util.ArrayList;

/**
 * Single activity whose views and dial state live in fields shared by the click handlers, the
 * rotary touch listener and its replay runnable.
 */
public class DialerActivity extends Activity {

	private ImageView typeStar;
	private ImageView typeHash;

	private ImageView typePlus;
	private ImageView typePlus1;
	private ImageView searchConts;
	private ImageView addContact;
	private ImageView sendSMS;
	private ImageView backspace;

	private ImageView keypadToggle;
	private ImageView callToggle;

	/**
	 * Normal base image under the dial. callFunction swaps in imgBaseSelector when the centre is
	 * pressed, and ACTION_UP swaps it back.
	 */
	Bitmap imgBase;
	Bitmap imgBaseSelector, imglock;

	
	/**
	 * mp plays the rotary return sound; a new one is created on each release with recorded steps
	 * and released when the replay ends. mp1 is the keypad tone for the whole activity, released
	 * in onDestroy.
	 */
	private MediaPlayer mp, mp1;

	AudioManager am;
	Vibrator vibrator;

	LinearLayout buttonsLayout;
	LinearLayout callLayout;
	/**
	 * Static, so these are shared by every instance of the activity; onCreate reloads
	 * imageOriginal and resets matrix each time it runs.
	 */
	private static Bitmap imageOriginal, imageScaled;
	private static Matrix matrix;

	/**
	 * Stay 0 until the first layout pass fills them in; getAngle, rotateDialer and callFunction
	 * all measure against them.
	 */
	private int dialerHeight, dialerWidth;

	// needed constants
	private static final int RESULT_SETTINGS = 1;

	EditText dialedNum;
	/**
	 * Scratch copy of the field text, overwritten by most handlers. The rotary gesture captures it
	 * at ACTION_DOWN and appends its digit to that copy at ACTION_UP.
	 */
	private String prevVal;
	private ImageView iv;
	private ImageView dialer;

	RelativeLayout dialerLayout,padLayout;
	private AudioManager audio;

	SharedPreferences prefs;

	// ----- Call function
	private boolean touchState = false;
	/**
	 * Set when the dial finishes turning back while a finger is still down, so the next ACTION_UP
	 * only re-enables dialing instead of ending a gesture.
	 */
	private boolean allowDialHanged = false;
	/**
	 * Pixel bounds of the central call box, recomputed on each press in callFunction from the two
	 * percentages below.
	 */
	private int callButtonTop, callButtonDown, callButtonLeft, callButtonRight;
	/**
	 * Position of the last ACTION_DOWN accepted while dialing was allowed; callFunction tests it
	 * against the call box.
	 */
	private float downX, downY;
	private int callButtonFromTopAndDown, callButtonFromLeftAndRight;
	/**
	 * True from a press inside the call box until the ACTION_UP that restores the normal base
	 * image.
	 */
	private boolean callPressed = false;
	/**
	 * Tells which view the next dialerShowHide call shows: true means the keypad. It starts false,
	 * so onCreate's call shows the rotary dial first and flips it to true.
	 */
	private boolean isKeyPad=false;

	// ----- Rotational Dialer
	private boolean[] quadrantTouched;
	/**
	 * Integer value of the last rotation applied, including negative replay steps; a move step
	 * whose whole-degree value equals it is skipped.
	 */
	private int prevDegree = -1;
	private ImageView base;

	/**
	 * Counts replay steps so the vibrator fires on every fifth one.
	 */
	private int angleCountBack = 0;


	/**
	 * Theme number 0 to 3 from preferences; each index-dependent branch below keys on it.
	 */
	int index;
	final String KEY_SAVED_RADIO_BUTTON_INDEX = "SAVED_RADIO_BUTTON_INDEX";

	BitmapFactory.Options bmOptions;
	Typeface type;
	StringBuilder builder;
	float[] array;
	RelativeLayout bg;
	private ImageView lock;


	/**
	 * Request code 22 is not read back anywhere in this class.
	 */
	void requestPermissions(String[] permissions) {
		ActivityCompat.requestPermissions(this, permissions, 22);
	}

	private boolean requestCallPhonePermission() {

		String CALL_PHONE = Manifest.permission.CALL_PHONE;
		int status = ContextCompat.checkSelfPermission(this, CALL_PHONE);
		String[] permission = new String[]{CALL_PHONE};

		// Only asks when CALL_PHONE is not yet granted, and tells whether it already was. The call
		// intents below use ACTION_CALL, which needs it.
		if (status != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(permission);
		}
		// Returns the status read before asking, so the first attempt yields false even if the
		// user then grants. The tap only raises the prompt and has to be repeated to dial.
		return status == PackageManager.PERMISSION_GRANTED;
	}
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fixing portrait means turning the device does not recreate the activity, so the dial
		// geometry measured at first layout stays valid.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);// dialer
		// Any failure of the permission check is ignored; each call path checks again before
		// dialing.
		try {
			requestCallPhonePermission();
		} catch (Exception e) { }
		//-----------------
		Driver.ini_ads(DialerActivity.this);
		Driver.DisplayandLoad_BUNDLE_ADS(DialerActivity.this,false);
		// initializations
		prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		// Defaults to theme 0 when nothing was saved.
		index = prefs.getInt(KEY_SAVED_RADIO_BUTTON_INDEX, 0);
		bg = (RelativeLayout) findViewById(R.id.bgid);
		dialedNum = (EditText) findViewById(R.id.dialed_num);
		typeStar = (ImageView) findViewById(R.id.img_star);
		typeHash = (ImageView) findViewById(R.id.img_hash);
		typePlus = (ImageView) findViewById(R.id.img_plus);
		typePlus1 = (ImageView) findViewById(R.id.img_plus1);
		searchConts = (ImageView) findViewById(R.id.img_search);
		addContact = (ImageView) findViewById(R.id.img_contact);
		sendSMS = (ImageView) findViewById(R.id.img_sms);
		backspace = (ImageView) findViewById(R.id.img_backspace);

		keypadToggle = (ImageView) findViewById(R.id.img_keypadToggle);
		callToggle = (ImageView) findViewById(R.id.img_call_toggle);

		final TextView pad1 = (TextView) findViewById(R.id.pad1);
		final TextView pad2 = (TextView) findViewById(R.id.pad2);
		final TextView pad3 = (TextView) findViewById(R.id.pad3);
		final TextView pad4 = (TextView) findViewById(R.id.pad4);
		final TextView pad5 = (TextView) findViewById(R.id.pad5);
		final TextView pad6 = (TextView) findViewById(R.id.pad6);
		final TextView pad7 = (TextView) findViewById(R.id.pad7);
		final TextView pad8 = (TextView) findViewById(R.id.pad8);
		final TextView pad9 = (TextView) findViewById(R.id.pad9);
		final TextView pad0 = (TextView) findViewById(R.id.pad0);
		final TextView padStar = (TextView) findViewById(R.id.padStar);
		final TextView padHash = (TextView) findViewById(R.id.padHash);

		// create the app data folder on external storage
		File direct = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/OPD_Data_folder");
		// Creates the folder only if it is missing; the result of mkdirs is not checked.
		if (!direct.exists()) {
			direct.mkdirs();
		}

		iv = (ImageView) findViewById(R.id.imageView1);
		iv.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Intent settingIntent = new Intent(getApplicationContext(),
						Setting.class);
				startActivity(settingIntent);
				// Finishing here means returning to the dialer needs a new instance, whose
				// onCreate reads the theme index again.
				finish();
				Driver.DisplayandLoad_BUNDLE_ADS(DialerActivity.this,false);
			}
		});
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		base = (ImageView) findViewById(R.id.imgBase);
		lock = (ImageView) findViewById(R.id.lock);

		bmOptions = new BitmapFactory.Options();
		// A sample size of 1 decodes the drawables at full resolution.
		bmOptions.inSampleSize = 1;
		// Theme 0 keeps the layout's text colours and uses bold Arial; themes 1 to 3 turn every
		// key and the number field black, each with its own font asset.
		if (index == 0) {

			type = Typeface.createFromAsset(getAssets(), "ARIALBD.TTF");
		}

		if (index == 1) {
			pad0.setTextColor(Color.BLACK);
			pad1.setTextColor(Color.BLACK);
			pad2.setTextColor(Color.BLACK);
			pad3.setTextColor(Color.BLACK);
			pad4.setTextColor(Color.BLACK);
			pad5.setTextColor(Color.BLACK);
			pad6.setTextColor(Color.BLACK);
			pad7.setTextColor(Color.BLACK);
			pad8.setTextColor(Color.BLACK);
			pad9.setTextColor(Color.BLACK);
			padStar.setTextColor(Color.BLACK);
			padHash.setTextColor(Color.BLACK);
			dialedNum.setTextColor(Color.BLACK);

			type = Typeface.createFromAsset(getAssets(), "QuicksandBold.otf");
		}
		if (index == 2) {
			pad0.setTextColor(Color.BLACK);
			pad1.setTextColor(Color.BLACK);
			pad2.setTextColor(Color.BLACK);
			pad3.setTextColor(Color.BLACK);
			pad4.setTextColor(Color.BLACK);
			pad5.setTextColor(Color.BLACK);
			pad6.setTextColor(Color.BLACK);
			pad7.setTextColor(Color.BLACK);
			pad8.setTextColor(Color.BLACK);
			pad9.setTextColor(Color.BLACK);
			padStar.setTextColor(Color.BLACK);
			padHash.setTextColor(Color.BLACK);
			dialedNum.setTextColor(Color.BLACK);

			type = Typeface.createFromAsset(getAssets(), "Mawns_Handwriting.ttf");
		}

		if (index == 3) {
			pad0.setTextColor(Color.BLACK);
			pad1.setTextColor(Color.BLACK);
			pad2.setTextColor(Color.BLACK);
			pad3.setTextColor(Color.BLACK);
			pad4.setTextColor(Color.BLACK);
			pad5.setTextColor(Color.BLACK);
			pad6.setTextColor(Color.BLACK);
			pad7.setTextColor(Color.BLACK);
			pad8.setTextColor(Color.BLACK);
			pad9.setTextColor(Color.BLACK);
			padStar.setTextColor(Color.BLACK);
			padHash.setTextColor(Color.BLACK);
			dialedNum.setTextColor(Color.BLACK);

			type = Typeface.createFromAsset(getAssets(), "MarkerFelt.ttf");
		}

		// Applies whichever typeface the branches above chose to all twelve keys and the number
		// field.
		pad1.setTypeface(type);
		pad2.setTypeface(type);
		pad3.setTypeface(type);
		pad4.setTypeface(type);
		pad5.setTypeface(type);
		pad6.setTypeface(type);
		pad7.setTypeface(type);
		pad8.setTypeface(type);
		pad9.setTypeface(type);
		pad0.setTypeface(type);
		padStar.setTypeface(type);
		padHash.setTypeface(type);
		dialedNum.setTypeface(type);

		// Each theme sets the background, the base, selector and lock bitmaps, and the button
		// drawables. Theme 3 reuses theme 2's button drawables with its own black dial images.
		if (index == 0) {
			bg.setBackgroundResource(R.drawable.background_one);

			imgBase = BitmapFactory.decodeResource(getResources(),
					R.drawable.base_orange, bmOptions);
			imgBaseSelector = BitmapFactory.decodeResource(getResources(),
					R.drawable.base_selector_orange, bmOptions);
			imglock = BitmapFactory.decodeResource(getResources(),
					R.drawable.lock_orange, bmOptions);

			dialedNum.setBackgroundResource(R.drawable.screen);
			typeStar.setBackgroundResource(R.drawable.star_style);
			typeHash.setBackgroundResource(R.drawable.hash_style);
			typePlus.setBackgroundResource(R.drawable.plus_style);
			typePlus1.setBackgroundResource(R.drawable.plus_style);
			searchConts.setBackgroundResource(R.drawable.search_style);
			addContact.setBackgroundResource(R.drawable.add_contact_style);
			sendSMS.setBackgroundResource(R.drawable.send_sms_style);
			backspace.setBackgroundResource(R.drawable.backspace_style);

			iv.setBackgroundResource(R.drawable.setting_style);
			callToggle.setBackgroundResource(R.drawable.padcall_style);

			pad1.setBackgroundResource(R.drawable.num_button_bg);
			pad2.setBackgroundResource(R.drawable.num_button_bg);
			pad3.setBackgroundResource(R.drawable.num_button_bg);
			pad4.setBackgroundResource(R.drawable.num_button_bg);
			pad5.setBackgroundResource(R.drawable.num_button_bg);
			pad6.setBackgroundResource(R.drawable.num_button_bg);
			pad7.setBackgroundResource(R.drawable.num_button_bg);
			pad8.setBackgroundResource(R.drawable.num_button_bg);
			pad9.setBackgroundResource(R.drawable.num_button_bg);
			pad0.setBackgroundResource(R.drawable.num_button_bg);
			padStar.setBackgroundResource(R.drawable.num_button_bg);
			padHash.setBackgroundResource(R.drawable.num_button_bg);
		} else if (index == 1) {
			bg.setBackgroundResource(R.drawable.background_two);

			imgBase = BitmapFactory.decodeResource(getResources(),
					R.drawable.base_matellic, bmOptions);
			imgBaseSelector = BitmapFactory.decodeResource(getResources(),
					R.drawable.base_matellic_selector, bmOptions);
			imglock = BitmapFactory.decodeResource(getResources(),
					R.drawable.lock_matellic, bmOptions);

			dialedNum.setBackgroundResource(R.drawable.screen1);
			typeStar.setBackgroundResource(R.drawable.star_style_theme2);
			typeHash.setBackgroundResource(R.drawable.hash_style_theme2);
			typePlus.setBackgroundResource(R.drawable.plus_style_theme2);
			typePlus1.setBackgroundResource(R.drawable.plus_style_theme2);
			searchConts.setBackgroundResource(R.drawable.search_style_theme2);
			addContact
					.setBackgroundResource(R.drawable.add_contact_style_theme2);
			sendSMS.setBackgroundResource(R.drawable.send_sms_style_theme2);
			backspace.setBackgroundResource(R.drawable.backspace_style_theme2);
			iv.setBackgroundResource(R.drawable.setting_style_theme2);
			callToggle.setBackgroundResource(R.drawable.padcall_style_theme2);

			pad1.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad2.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad3.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad4.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad5.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad6.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad7.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad8.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad9.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad0.setBackgroundResource(R.drawable.num_button_bg_theme2);
			padStar.setBackgroundResource(R.drawable.num_button_bg_theme2);
			padHash.setBackgroundResource(R.drawable.num_button_bg_theme2);
		} else if (index == 2) {
			bg.setBackgroundResource(R.drawable.background_three);

			imgBase = BitmapFactory.decodeResource(getResources(),
					R.drawable.base_wood, bmOptions);
			imgBaseSelector = BitmapFactory.decodeResource(getResources(),
					R.drawable.base_wood_selector, bmOptions);
			imglock = BitmapFactory.decodeResource(getResources(),
					R.drawable.lock_wood, bmOptions);

			dialedNum.setBackgroundResource(R.drawable.screen1);
			typeStar.setBackgroundResource(R.drawable.star_style_theme3);
			typeHash.setBackgroundResource(R.drawable.hash_style_theme3);
			typePlus.setBackgroundResource(R.drawable.plus_style_theme3);
			typePlus1.setBackgroundResource(R.drawable.plus_style_theme3);
			searchConts.setBackgroundResource(R.drawable.search_style_theme3);
			addContact
					.setBackgroundResource(R.drawable.add_contact_style_theme3);
			sendSMS.setBackgroundResource(R.drawable.send_sms_style_theme3);
			backspace.setBackgroundResource(R.drawable.backspace_style_theme3);
			iv.setBackgroundResource(R.drawable.setting_style_theme3);
			callToggle.setBackgroundResource(R.drawable.padcall_style_theme3);

			pad1.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad2.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad3.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad4.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad5.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad6.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad7.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad8.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad9.setBackgroundResource(R.drawable.num_button_bg_theme3);
			pad0.setBackgroundResource(R.drawable.num_button_bg_theme3);
			padStar.setBackgroundResource(R.drawable.num_button_bg_theme3);
			padHash.setBackgroundResource(R.drawable.num_button_bg_theme3);
		} else if (index == 3) {
			bg.setBackgroundResource(R.drawable.background_four);

			imgBase = BitmapFactory.decodeResource(getResources(),
					R.drawable.base_black, bmOptions);
			imgBaseSelector = BitmapFactory.decodeResource(getResources(),
					R.drawable.base_selector_black, bmOptions);
			imglock = BitmapFactory.decodeResource(getResources(),
					R.drawable.lock_red, bmOptions);

			dialedNum.setBackgroundResource(R.drawable.screen1);
			typeStar.setBackgroundResource(R.drawable.star_style_theme2);
			typeHash.setBackgroundResource(R.drawable.hash_style_theme2);
			typePlus.setBackgroundResource(R.drawable.plus_style_theme2);
			typePlus1.setBackgroundResource(R.drawable.plus_style_theme2);
			searchConts.setBackgroundResource(R.drawable.search_style_theme2);
			addContact
					.setBackgroundResource(R.drawable.add_contact_style_theme2);
			sendSMS.setBackgroundResource(R.drawable.send_sms_style_theme2);
			backspace.setBackgroundResource(R.drawable.backspace_style_theme2);
			iv.setBackgroundResource(R.drawable.setting_style_theme2);
			callToggle.setBackgroundResource(R.drawable.padcall_style_theme2);

			pad1.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad2.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad3.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad4.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad5.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad6.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad7.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad8.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad9.setBackgroundResource(R.drawable.num_button_bg_theme2);
			pad0.setBackgroundResource(R.drawable.num_button_bg_theme2);
			padStar.setBackgroundResource(R.drawable.num_button_bg_theme2);
			padHash.setBackgroundResource(R.drawable.num_button_bg_theme2);
		}

		// Lock is set again after the dial image is laid out in onGlobalLayout.
		lock.setImageBitmap(imglock);
		base.setImageBitmap(imgBase);

		// These icon buttons append their symbol and vibrate through appendInDialed, but unlike
		// the pad keys they play no tone.
		typeStar.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				appendInDialed("*");

			}
		});

		typeHash.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				appendInDialed("#");

			}
		});
		typePlus.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				appendInDialed("+");

			}
		});
		typePlus1.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				appendInDialed("+");

			}
		});
		searchConts.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				try {
					// Opens the search screen; any failure to start it is ignored.
					Intent intent = new Intent(DialerActivity.this , TestActivity.class);
					startActivity(intent);
				} catch (Exception e) { }
			}

		});
		addContact.setOnClickListener(new OnClickListener() {

			// Held on the listener so the dialog's button handler can read the number captured
			// when the dialog opened.
			String DisplayName, MobileNumber;

			public void onClick(View arg0) {
				prevVal = dialedNum.getText().toString();
				if (!TextUtils.isEmpty(prevVal)) {
					// The number is taken when the dialog opens, so editing the field afterwards
					// does not change what gets saved.
					MobileNumber = dialedNum.getText().toString();
					final AlertDialog.Builder getNameAlert = new AlertDialog.Builder(
							DialerActivity.this);
					getNameAlert.setTitle("Add New Contact");
					getNameAlert.setMessage("Name");

					// create a EditText view to get imput
					final EditText etNewName = new EditText(DialerActivity.this);
					getNameAlert.setView(etNewName);
					getNameAlert.setPositiveButton("Add",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									// read the updated value
									String name = etNewName.getText()
											.toString();
									DisplayName = name;
									// Passes whatever was typed, even if the name box was left
									// blank.
									addContact(DisplayName, MobileNumber);
								}
							});
					// A null listener makes Cancel just dismiss the dialog.
					getNameAlert.setNegativeButton("Cancel", null);
					getNameAlert.create();
					getNameAlert.show();
				} else {
					Toast.makeText(DialerActivity.this,
							"Please dial you desire number", Toast.LENGTH_SHORT)
							.show();

				}
			}
		});
		sendSMS.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				prevVal = dialedNum.getText().toString();
				if (!TextUtils.isEmpty(prevVal)) {
					// The smsto: URI with ACTION_SENDTO opens a messaging app addressed to the
					// dialed number without sending anything.
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
							.parse("smsto:" + prevVal));

					startActivity(intent);
				} else {
					Toast.makeText(DialerActivity.this, "Dail number",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		backspace.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				prevVal = dialedNum.getText().toString();
				if (!TextUtils.isEmpty(prevVal)) {
					// Drops only the last character, for example "0123" becomes "012"; an empty
					// field is left alone.
					prevVal = prevVal.substring(0, prevVal.length() - 1);
					dialedNum.setText(prevVal);
				}
			}
		});
		backspace.setOnLongClickListener(new OnLongClickListener() {

			public boolean onLongClick(View arg0) {
				prevVal = dialedNum.getText().toString();
				if (!TextUtils.isEmpty(prevVal)) {
					// Long press clears the whole field and consumes the event, so the plain click
					// does not also fire.
					dialedNum.setText("");
				}
				return true;
			}

		});

		dialerLayout = (RelativeLayout) findViewById(R.id.center);
		padLayout = (RelativeLayout) findViewById(R.id.center_pad);
		callLayout = (LinearLayout) findViewById(R.id.botton_left_call_layout);
		buttonsLayout = (LinearLayout) findViewById(R.id.botton_left_buttons_layout);

		// First call: isKeyPad is false, so the rotary dial and side buttons are shown.
		dialerShowHide();

		keypadToggle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialerShowHide();
			}
		});

		callToggle.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				prevVal = dialedNum.getText().toString();
				if (!TextUtils.isEmpty(prevVal)) {

					String makeCall = "tel:" + prevVal;
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse(makeCall));
					// Without the permission this only prompts; the intent is started only when it
					// was already granted.
					if (requestCallPhonePermission()) {
						startActivity(intent);
					}
				} else {
					Toast.makeText(DialerActivity.this,
							"Please dial number first", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		// Picks the keypad tone per theme; themes 1 and 3 share the same tone.
		if (index == 0) {
			mp1 = MediaPlayer.create(getBaseContext(), R.raw.dailpad_tone4);
		}

		if (index == 1) {
			mp1 = MediaPlayer.create(getBaseContext(), R.raw.dailpad_tone5);
		}

		if (index == 2) {
			mp1 = MediaPlayer.create(getBaseContext(), R.raw.dailpad_tone6);
		}

		if (index == 3) {
			mp1 = MediaPlayer.create(getBaseContext(), R.raw.dailpad_tone5);
		}

		pad1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Plays the tone before appending; the same player is reused for every key press.
				mp1.start();
				appendInDialed("1");
			}
		});
		pad2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mp1.start();
				appendInDialed("2");
			}
		});
		pad3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mp1.start();
				appendInDialed("3");
			}
		});
		pad4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mp1.start();
				appendInDialed("4");
			}
		});
		pad5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mp1.start();
				appendInDialed("5");
			}
		});
		pad6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mp1.start();
				appendInDialed("6");
			}
		});
		pad7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mp1.start();
				appendInDialed("7");
			}
		});
		pad8.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mp1.start();
				appendInDialed("8");
			}
		});
		pad9.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mp1.start();
				appendInDialed("9");
			}
		});
		pad0.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mp1.start();
				appendInDialed("0");
			}
		});

		padStar.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				mp1.start();
				appendInDialed("*");
			}
		});

		padHash.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				mp1.start();
				appendInDialed("#");
			}
		});

		// Rotary dialer setup

		if (imageOriginal == null) {
			// Both branches decode the themed dial image, so imageOriginal is reloaded on every
			// creation whatever it held before.
			if (index == 0) {
				imageOriginal = BitmapFactory.decodeResource(getResources(),
						R.drawable.diallers_orange);
			} else if (index == 1) {
				imageOriginal = BitmapFactory.decodeResource(getResources(),
						R.drawable.diallers_matel);
			} else if (index == 2) {
				imageOriginal = BitmapFactory.decodeResource(getResources(),
						R.drawable.diallers_wood);
			} else if (index == 3) {
				imageOriginal = BitmapFactory.decodeResource(getResources(),
						R.drawable.dialler_black);
			}

		} else {
			if (index == 0) {
				imageOriginal = BitmapFactory.decodeResource(getResources(),
						R.drawable.diallers_orange);
			} else if (index == 1) {
				imageOriginal = BitmapFactory.decodeResource(getResources(),
						R.drawable.diallers_matel);
			} else if (index == 2) {
				imageOriginal = BitmapFactory.decodeResource(getResources(),
						R.drawable.diallers_wood);
			} else if (index == 3) {
				imageOriginal = BitmapFactory.decodeResource(getResources(),
						R.drawable.dialler_black);
			}

		}
		// The static matrix may still hold rotations from an earlier instance; reset clears them
		// before the layout pass adds the centering translation.
		if (matrix == null) {
			matrix = new Matrix();
		} else {
			matrix.reset();
		}
		// Five slots indexed by getQuadrant, which returns 1 to 4, so slot 0 is never set.
		quadrantTouched = new boolean[] { false, false, false, false, false };
		dialer = (ImageView) findViewById(R.id.imgdialler);

		// Rotary input is handled entirely by MyOnTouchListener.
		dialer.setOnTouchListener(new MyOnTouchListener());
		ViewTreeObserver vto = dialer.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Layout passes repeat, but the scaling and centering run only while a size is
				// still 0, so the translation is added once.
				if (dialerHeight == 0 || dialerWidth == 0) {
					DialerActivity.this.dialerHeight = dialer.getHeight();
					DialerActivity.this.dialerWidth = dialer.getWidth();

					// resize
					Matrix resize = new Matrix();
					// Scales the dial image to the view's shorter side. For example, a 600x400
					// view and an 800x800 image give a factor of 400/800 = 0.5, so imageScaled is
					// 400x400.
					resize.postScale(
							(float) Math.min(dialerWidth, dialerHeight)
									/ (float) imageOriginal.getWidth(),
							(float) Math.min(dialerWidth, dialerHeight)
									/ (float) imageOriginal.getHeight());
					imageScaled = Bitmap.createBitmap(imageOriginal, 0, 0,
							imageOriginal.getWidth(),
							imageOriginal.getHeight(), resize, false);

					// translate to the image view's center
					float translateX = dialerWidth / 2 - imageScaled.getWidth()
							/ 2;
					float translateY = dialerHeight / 2
							- imageScaled.getHeight() / 2;
					// Centres the scaled image with integer halves. Continuing the example, the
					// offset is 300-200 = 100 across and 200-200 = 0 down; later rotations are
					// composed on top of this offset.
					matrix.postTranslate(translateX, translateY);

					dialer.setImageBitmap(imageScaled);
					dialer.setImageMatrix(matrix);
					lock.setImageBitmap(imglock);
				}
			}
		});
		// The call box spans 35% to 65% of the height and 33% to 67% of the width of the dial
		// view.
		callButtonFromTopAndDown = 35;
		callButtonFromLeftAndRight = 33;

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

	}

	/**
	 * Appends to the current text and gives a 20 ms vibration; the result is always true and no
	 * caller reads it.
	 */
	private boolean appendInDialed(String num) {
		prevVal = dialedNum.getText().toString();
		dialedNum.setText(prevVal + num);
		vibrator.vibrate(20);
		return true;
	}

	/**
	 * Releases only the keypad player; the rotary player is released at the end of each replay.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mp1 != null) {
			mp1.release();
		}
	}

	/**
	 * Builds one batch that inserts a raw contact and then its name and phone rows, and reports
	 * the outcome in a toast.
	 */
	private void addContact(String DisplayName, String MobileNumber) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// Null account type and name leave the raw contact unattached to any sync account.
		ops.add(ContentProviderOperation
				.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());

		// The back reference to operation 0 fills RAW_CONTACT_ID with the id that the first insert
		// produces.
		if (DisplayName != null) {
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, DisplayName).build());
		}

		// The phone row is stored with the mobile type and is linked the same way to the first
		// insert.
		if (MobileNumber != null) {
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, MobileNumber)
					.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		}
		// Asking the Contact provider to create a new contact
		try {
			// On any exception the stack trace is printed and the message is shown in a toast
			// instead of the success message.
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			Toast.makeText(getBaseContext(), "Successfully added",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// Display warning
			e.printStackTrace();
			Context ctx = getBaseContext();
			CharSequence txt = "Exception: " + e.getMessage();
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(ctx, txt, duration);
			toast.show();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// The settings menu item's request. The result is read as a data URI and its first
			// row's NUMBER goes into the field.
			case RESULT_SETTINGS: {
				if (resultCode == Activity.RESULT_OK) {
					Uri contactUri = data.getData();
					// only the NUMBER column is needed
					String[] projection = { Phone.NUMBER };

					// Perform the query on the contact to get the NUMBER column
					Cursor cursor = getContentResolver().query(contactUri,
							projection, null, null, null);
					// Only the first row is read; if the cursor is null or empty, the field is
					// left unchanged.
					if (cursor != null && cursor.moveToFirst()) {
						// Retrieve the phone number from the NUMBER column
						int column = cursor.getColumnIndex(Phone.NUMBER);
						String number = cursor.getString(column);
						dialedNum.setText(number);
					}
					if (cursor != null) {
						cursor.close();
					}
				}
				break;
			}
		}
	}

	/**
	 * postRotate composes onto the existing matrix, so each call turns the image further by
	 * degrees around the view centre. A positive value turns it clockwise on screen.
	 */
	private void rotateDialer(float degrees) {
		prevDegree = (int) degrees;
		matrix.postRotate(degrees, dialerWidth / 2, dialerHeight / 2);
		dialer.setImageMatrix(matrix);
	}

	/**
	 * Returns the touch direction in degrees, 0 to 360, measured counterclockwise from the 3
	 * o'clock position around the view centre. y is flipped so up is positive. For a 400x400 view:
	 * (400,200) gives 0, (200,0) gives 90, (0,200) gives 180, and (200,400) gives 360-90 = 270.
	 */
	private double getAngle(double xTouch, double yTouch) {
		double x = xTouch - (dialerWidth / 2d);
		double y = dialerHeight - yTouch - (dialerHeight / 2d);

		switch (getQuadrant(x, y)) {
			case 1:
				return Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
			case 2:
				return 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
			case 3:
				return 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
			case 4:
				return 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
			default:
				return 0;
		}
	}

	/**
	 * Points on an axis count toward the positive side: x = 0 with y >= 0 is quadrant 1, x = 0
	 * with y < 0 is quadrant 4, and y = 0 with x < 0 is quadrant 2.
	 */
	private static int getQuadrant(double x, double y) {
		if (x >= 0) {
			return y >= 0 ? 1 : 4;
		} else {
			return y >= 0 ? 2 : 3;
		}
	}

	/**
	 * Treats the press as a call when it lands strictly inside the central box. For a 400x400 view
	 * the box is 140 < y < 260 and 132 < x < 268. With an empty field it only shows a toast.
	 */
	private void callFunction(String dialedNumber) {
		callButtonTop = (dialerHeight * callButtonFromTopAndDown) / 100;
		callButtonDown = dialerHeight - callButtonTop;

		callButtonLeft = (dialerWidth * callButtonFromLeftAndRight) / 100;
		callButtonRight = dialerWidth - callButtonLeft;

		if (downX > callButtonLeft && downX < callButtonRight
				&& downY > callButtonTop && downY < callButtonDown) {

			callPressed = true;
			base.setImageBitmap(imgBaseSelector);
			if (!TextUtils.isEmpty(dialedNumber)) {

				String makeCall = "tel:" + dialedNumber;
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse(makeCall));
				if (requestCallPhonePermission()) {
					startActivity(intent);
				}

			} else {
				Toast.makeText(DialerActivity.this, "Please dial Number First",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Drives the rotary gesture. On down it records the start angle and may press call. On move it
	 * turns the dial clockwise in whole-degree steps until the lock zone. On up it starts the
	 * reverse replay and picks the digit from the down angle.
	 */
	private class MyOnTouchListener implements OnTouchListener {
		/**
		 * Angle the last applied step was measured from; it advances only when a step is actually
		 * applied.
		 */
		private double startAngle;
		/**
		 * Centre of the stop zone: any angle between 309 and 334 counts as the finger reaching the
		 * stop.
		 */
		private double lockAngle = 319;
		/**
		 * Set on entering the stop zone and cleared only when a digit or the error toast is
		 * produced on release.
		 */
		private boolean isBaseReached = false;
		/**
		 * Cleared at the stop so further moves cannot turn the dial past it, and restored on
		 * release.
		 */
		private boolean allowMove = true;
		private boolean rightDirection = true;
		/**
		 * False from a release with recorded steps until the replay ends; while false, downs and
		 * moves do nothing to the dial.
		 */
		private boolean allowDial = true;
		/**
		 * Every step applied during the current gesture, in order, so the replay can undo them
		 * exactly.
		 */
		private ArrayList<Float> angles = new ArrayList<Float>();
		/**
		 * Created with the listener on the UI thread, so the replay runs on that thread alongside
		 * touch handling.
		 */
		private Handler handler = new Handler();
		/**
		 * Angle of the initial touch; the dialed digit is chosen from this value, not from how far
		 * the dial turned.
		 */
		private double DownAngle;
		/**
		 * Index of the next step to undo, counting down from the last recorded one.
		 */
		private int ind;
		/**
		 * Undoes one recorded step per run, last first, then reposts itself until all are undone.
		 * The dial ends where the gesture started.
		 */
		private Runnable delayThread = new Runnable() {

			@Override
			public void run() {
				// Negates the recorded angle; for example a 7-degree step is undone by rotating
				// -7.
				rotateDialer(-angles.get(ind));
				ind--;
				// angleCountBack runs 0 to 4 and vibrates at 4, so every fifth step gives a 40 ms
				// pulse.
				if (angleCountBack >= 4) {
					vibrator.vibrate(40);
					angleCountBack = 0;
				} else {
					angleCountBack++;
				}
				if (ind > -1) {
					// 20 ms between steps; 50 steps take about a second after the initial 60 ms
					// delay.
					handler.postDelayed(delayThread, 20);
				} else {

					// Only here is the rotary sound player released, whether or not the finger is
					// down again. A new one is created on each release that has recorded steps.
					if (mp != null) {
						mp.stop();
						mp.reset();
						mp.release();
					}
					// If no finger is down, dialing reopens at once. Otherwise the release of that
					// finger reopens it, through allowDialHanged.
					if (!touchState) {
						allowDial = true;
					} else {
						allowDialHanged = true;
					}
				}
			}
		};

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// After any action, the quadrant of the event is marked and the event is consumed, so
			// the view keeps receiving the gesture.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					touchState = true;
					// touchState is set even while the dial is still turning back, which lets the
					// replay's end know a finger is down.
					if (allowDial) {

						prevVal = dialedNum.getText().toString();
						downX = event.getX();
						downY = event.getY();
						for (int i = 0; i < quadrantTouched.length; i++) {
							quadrantTouched[i] = false;
						}
						// Both start from the same angle; startAngle then follows the finger,
						// while DownAngle stays fixed for choosing the digit.
						startAngle = getAngle(downX, downY);
						DownAngle = getAngle(downX, downY);
						angles.clear();
						// Drops any replay still queued before a new gesture starts.
						handler.removeCallbacks(delayThread);
						String dialNum = dialedNum.getText().toString();
						// Runs on every accepted down; it does nothing unless the touch is inside
						// the central call box.
						callFunction(dialNum);
					}
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					touchState = true;
					if (allowDial) {
						float moveCurrentX = event.getX();
						float moveCurrentY = event.getY();
						double currentAngle = getAngle(moveCurrentX,
								moveCurrentY);
						// Entering 309 to 334 degrees means the stop was reached; the step is
						// ignored and movement is frozen until release.
						if (currentAngle > lockAngle - 10
								&& currentAngle < lockAngle + 15) {
							isBaseReached = true;
							allowMove = false;
							break;
						}
						// Below the stop, a smaller angle means clockwise travel. At or past the
						// stop's angle, movement is always treated as clockwise.
						if (currentAngle < lockAngle) {
							if (currentAngle < startAngle) {
								// clockwise movement
								rightDirection = true;
							} else {
								rightDirection = false;
							}
						} else {
							rightDirection = true;
						}
						// The step is the angle just covered, positive for clockwise. For example,
						// moving from 90 to 82.6 gives 7.4, which is applied as 7.
						if (allowMove && rightDirection) {
							float angle = (float) (startAngle - currentAngle);
							int angleInt = (int) angle;
							// Steps whose whole-degree value equals prevDegree are skipped without
							// moving startAngle, so the skipped amount carries into the next step.
							if (angleInt != prevDegree) {
								angle = (float) angleInt;
								angles.add(angle);
								rotateDialer(angle);
								startAngle = currentAngle;
							}
						}
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					// This is the release of a finger that was down when the replay finished; it
					// only reopens dialing and produces no digit.
					if (allowDialHanged) {
						allowDial = true;
						allowDialHanged = false;
					} else if (allowDial) {
						touchState = false;
						allowMove = true;
						// With no recorded steps, allowDial stays true, nothing is replayed, and
						// isBaseReached keeps its value.
						ind = angles.size() - 1;
						if (ind > -1) {
							allowDial = false;

							// The return sound is chosen per theme; themes 1 and 3 share one.
							if (index == 0) {
								mp = MediaPlayer.create(getBaseContext(),
										R.raw.rotaryphone3);
							} else if (index == 1) {
								mp = MediaPlayer.create(getBaseContext(),
										R.raw.rotaryphone4);
							} else if (index == 2) {
								mp = MediaPlayer.create(getBaseContext(),
										R.raw.rotaryphone2);
							} else if (index == 3) {
								mp = MediaPlayer.create(getBaseContext(),
										R.raw.rotaryphone4);
							}

							mp.start();
							// The first replay step runs 60 ms after release.
							handler.postDelayed(delayThread, 60);
						}
						// Requires both the stop having been reached and a replay having started,
						// which is the only case where allowDial was just cleared.
						if (isBaseReached && !allowDial) {
							// Maps the touch-down angle to a digit. For example, a touch at 40
							// degrees gives "2" and one at 300 gives "0". A touch in a gap such as
							// 20 degrees shows a toast instead.
							if (DownAngle > 356 || DownAngle < 17) {
								// Appends to the text captured at touch-down, not the field's
								// current value.
								dialedNum.setText(prevVal + "1");
								isBaseReached = false;
							} else if (DownAngle > 29 && DownAngle < 50) {
								dialedNum.setText(prevVal + "2");
								isBaseReached = false;
							} else if (DownAngle > 61 && DownAngle < 82) {
								dialedNum.setText(prevVal + "3");
								isBaseReached = false;
							} else if (DownAngle > 93 && DownAngle < 114) {
								dialedNum.setText(prevVal + "4");
								isBaseReached = false;
							} else if (DownAngle > 122 && DownAngle < 143) {
								dialedNum.setText(prevVal + "5");
								isBaseReached = false;
							} else if (DownAngle > 154 && DownAngle < 175) {
								dialedNum.setText(prevVal + "6");
								isBaseReached = false;
							} else if (DownAngle > 192 && DownAngle < 213) {
								dialedNum.setText(prevVal + "7");
								isBaseReached = false;
							} else if (DownAngle > 230 && DownAngle < 251) {
								dialedNum.setText(prevVal + "8");
								isBaseReached = false;
							} else if (DownAngle > 252 && DownAngle < 273) {
								dialedNum.setText(prevVal + "9");
								isBaseReached = false;
							} else if (DownAngle > 290 && DownAngle < 311) {
								dialedNum.setText(prevVal + "0");
								isBaseReached = false;
							} else {
								Toast.makeText(DialerActivity.this,
										"Please Touch on correct number",
										Toast.LENGTH_LONG).show();
								isBaseReached = false;
							}

						}
						// Restores the normal base image after a press in the call box.
						if (callPressed) {
							base.setImageBitmap(imgBase);
							callPressed = false;
						}
					}
					break;
				}
			}
			// Uses the same centred, y-flipped coordinates as getAngle to mark which quadrant this
			// event fell in.
			quadrantTouched[getQuadrant(event.getX()- dialerWidth / 2, dialerHeight - event.getY()- dialerHeight / 2)] = true;
			return true;
		}
	}
	/**
	 * Shows one input mode and flips isKeyPad so the next call shows the other. The keypad comes
	 * with the call button layout, and the rotary dial with the side buttons layout.
	 */
	private void dialerShowHide()
	{
		if(isKeyPad) {
			dialerLayout.setVisibility(View.INVISIBLE);
			padLayout.setVisibility(View.VISIBLE);
			padLayout.bringToFront();
			if (index == 0) {
				// Themes 1 and 3 share the same toggle drawables.
				keypadToggle.setBackgroundResource(R.drawable.dial_style_2);
			}
			if (index == 1) {
				keypadToggle.setBackgroundResource(R.drawable.dial_style_2_theme2);
			}
			if (index == 2) {
				keypadToggle.setBackgroundResource(R.drawable.dial_style_2_theme3);
			}
			if (index == 3) {
				keypadToggle.setBackgroundResource(R.drawable.dial_style_2_theme2);
			}


			buttonsLayout.setVisibility(View.INVISIBLE);
			callLayout.setVisibility(View.VISIBLE);
			callLayout.bringToFront();

			isKeyPad=false;
		}else{
			dialerLayout.setVisibility(View.VISIBLE);
			dialerLayout.bringToFront();
			padLayout.setVisibility(View.INVISIBLE);
			if (index == 0) {
				keypadToggle.setBackgroundResource(R.drawable.dial_style_1);
			}
			if (index == 1) {
				keypadToggle.setBackgroundResource(R.drawable.dial_style_1_theme2);
			}
			if (index == 2) {
				keypadToggle.setBackgroundResource(R.drawable.dial_style_1_theme3);
			}
			if (index == 3) {
				keypadToggle.setBackgroundResource(R.drawable.dial_style_1_theme2);
			}


			buttonsLayout.setVisibility(View.VISIBLE);
			buttonsLayout.bringToFront();
			callLayout.setVisibility(View.INVISIBLE);
			isKeyPad=true;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Volume keys adjust the music stream with the system volume UI and are reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		switch (keyCode) {

			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				break;

			case KeyEvent.KEYCODE_VOLUME_UP:
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				break;
			case KeyEvent.KEYCODE_BACK:
				onBackPressed();
				// falls through: back is reported as not handled
			default:
				result = false;
		}

		return result;
	}
	// ---------------------- options menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the menu whose settings item is handled below.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		switch (item.getItemId()) {
			case R.id.menu_settings:
				// start a new activity
				Intent i = new Intent(this, Setting.class);
				// The result comes back to onActivityResult under RESULT_SETTINGS.
				startActivityForResult(i, RESULT_SETTINGS);
				break;

		}
		// Reports every item as handled, including ids with no case.
		return true;
	}
}
