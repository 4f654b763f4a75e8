/*
 * These tests drive the Setting activity. start commits a saved theme index and builds the
 * activity, and assertShowsTheme checks the checked radio button, title bar, background and text
 * colour for a theme. The remaining tests check that checking a radio button recolours and saves
 * at once, and that OK or Back hands over to DialerActivity and finishes.
 */
package com.taldabex.contacts.call.ring.makecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private static final int[] TITLEBARS = { R.drawable.titlebar, R.drawable.titlebar1, R.drawable.titlebar2,
			R.drawable.titlebar3 };
	private static final int[] BACKGROUNDS = { R.drawable.background_one, R.drawable.background_two,
			R.drawable.background_three, R.drawable.background_four };
	/**
	 * TEXT gives the expected text colour of the first radio button for each theme.
	 */
	private static final int[] TEXT = { Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE };

	private SharedPreferences prefs;
	private Setting setting;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
	}

	private Setting start(int savedTheme) {
		prefs.edit().putInt("SAVED_RADIO_BUTTON_INDEX", savedTheme).commit();
		return setting = Robolectric.buildActivity(Setting.class).setup().get();
	}

	private void assertShowsTheme(int theme) {
		RadioGroup themes = setting.findViewById(R.id.themesgroup);
		// The theme index is also the radio button's child position in the group.
		assertTrue(((RadioButton) themes.getChildAt(theme)).isChecked());
		assertEquals(TITLEBARS[theme], shadowOf(setting.findViewById(R.id.titlebar).getBackground()).getCreatedFromResId());
		assertEquals(BACKGROUNDS[theme], shadowOf(setting.findViewById(R.id.linear).getBackground()).getCreatedFromResId());
		assertEquals(TEXT[theme], ((RadioButton) themes.getChildAt(0)).getCurrentTextColor());
	}

	private void touchOk(int action) {
		long now = SystemClock.uptimeMillis();
		// The touch at (5, 5) is inside the button, measured from its own top-left corner.
		setting.findViewById(R.id.okbt).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
	}

	@Test
	public void opensWithTheSavedThemeChecked() {
		start(3);
		assertShowsTheme(3);
	}

	@Test
	public void checkingAThemeRecoloursAndSavesIt() {
		start(0);
		// The order ends on 0 and never repeats a theme in a row, so every check is a real change.
		for (int theme : new int[] { 1, 2, 3, 0 }) {
			((RadioButton) ((RadioGroup) setting.findViewById(R.id.themesgroup)).getChildAt(theme)).setChecked(true);
			assertShowsTheme(theme);
			// The preference is written as soon as the button is checked, without pressing OK.
			assertEquals(theme, prefs.getInt("SAVED_RADIO_BUTTON_INDEX", -1));
		}
	}

	@Test
	public void okOpensTheDialerInTheChosenThemeAndCloses() {
		start(0);
		((RadioButton) setting.findViewById(R.id.radio2)).setChecked(true);
		touchOk(MotionEvent.ACTION_DOWN);
		// ACTION_DOWN alone swaps in the pressed image, and ACTION_UP then finishes the screen.
		assertEquals(R.drawable.ok_pressed, shadowOf(setting.findViewById(R.id.okbt).getBackground()).getCreatedFromResId());
		touchOk(MotionEvent.ACTION_UP);
		assertTrue(setting.isFinishing());

		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(DialerActivity.class.getName(), next.getComponent().getClassName());
		// Building the dialer from the started intent shows it reading the saved index 2.
		DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class, next).setup().get();
		View bg = dialer.findViewById(R.id.bgid);
		assertEquals(R.drawable.background_three, shadowOf(bg.getBackground()).getCreatedFromResId());
	}

	@Test
	public void backOpensTheDialerAndCloses() {
		start(1);
		setting.onBackPressed();
		assertTrue(setting.isFinishing());
		assertEquals(DialerActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}
}
