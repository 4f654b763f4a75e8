/*
 * Lets the user pick one of four themes from a radio group. Each pick recolors the radio labels,
 * swaps the title bar and background drawables, and stores the chosen button's position in the
 * private preference file "MY_SHARED_PREF". On creation, the stored position (0 when none) is
 * checked again. Both the OK button and Back open DialerActivity and finish this screen.
 */
package com.taldabex.contacts.call.ring.makecall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class Setting extends Activity{

	TextView titlebar;
	LinearLayout bg;
	/**
	 * Key under which the theme position is stored; LoadPreferences reads it and the radio
	 * listener writes it.
	 */
	final String KEY_SAVED_RADIO_BUTTON_INDEX = "SAVED_RADIO_BUTTON_INDEX";
	RadioGroup theme;
	RadioButton r0,r1,r2,r3;
	Button okbt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		titlebar =(TextView)findViewById(R.id.titlebar);
		bg=(LinearLayout)findViewById(R.id.linear);
		r0 = (RadioButton)findViewById(R.id.radio0);
		r1=(RadioButton)findViewById(R.id.radio1);
		r2=(RadioButton)findViewById(R.id.radio2);
		r3=(RadioButton)findViewById(R.id.radio3);
		okbt=(Button)findViewById(R.id.okbt);
		r0.setTextColor(Color.BLACK);
		r1.setTextColor(Color.BLACK);
		r2.setTextColor(Color.BLACK);
		r3.setTextColor(Color.BLACK);
		
		theme = (RadioGroup)findViewById(R.id.themesgroup);
		// The listener is registered before LoadPreferences so that checking the saved button can
		// run it and apply that theme's colors and drawables.
		theme.setOnCheckedChangeListener(radioGroupOnCheckedChangeListener);
		
		LoadPreferences();
		okbt.setBackgroundResource(R.drawable.ok);
		okbt.setOnTouchListener(new View.OnTouchListener() {

			// Returning true consumes every touch, so the button's own click handling never runs;
			// the press drawable is swapped by hand instead.
			public boolean onTouch(View v, MotionEvent event) {

				switch(event.getAction()){

				case MotionEvent.ACTION_DOWN :

					okbt.setBackgroundResource(R.drawable.ok_pressed);
					break;


				case MotionEvent.ACTION_UP:

					okbt.setBackgroundResource(R.drawable.ok);
					// The dialer is started and this activity finished, so leaving the dialer does
					// not come back to this screen.
					Intent dialerIntent = new Intent(getApplicationContext(), DialerActivity.class);
					startActivity(dialerIntent);
					finish();
					
					break;
				}

				return true;
			}
				
			});
		
		
	}
	/**
	 * commit() writes the value synchronously before returning.
	 */
	private void SavePreferences(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();				
		editor.putInt(key, value);
		editor.commit();
	}
	private void LoadPreferences()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		// Falls back to position 0 when nothing is saved yet, so the first launch selects the
		// first theme.
		int savedRadioIndex = sharedPreferences.getInt(KEY_SAVED_RADIO_BUTTON_INDEX, 0);
		// The stored value is a child position rather than a view id, so it stays meaningful only
		// while the four buttons remain the group's direct children in this order.
		RadioButton savedCheckedRadioButton = (RadioButton)theme.getChildAt(savedRadioIndex);
		savedCheckedRadioButton.setChecked(true);
	}
	
	RadioGroup.OnCheckedChangeListener radioGroupOnCheckedChangeListener =
			new RadioGroup.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton checkedRadioButton = (RadioButton)theme.findViewById(checkedId);
			// Converts the checked view id into the same child position that LoadPreferences
			// passes to getChildAt.
			int checkedIndex = theme.indexOfChild(checkedRadioButton);
			
			// Positions 0 and 2 use black label text and positions 1 and 3 use white, each paired
			// with its own title bar and background; for example, checking the third button gives
			// index 2, titlebar2 and background_three.
			if(checkedIndex == 0)
			{
				r0.setTextColor(Color.BLACK);
				r1.setTextColor(Color.BLACK);
				r2.setTextColor(Color.BLACK);
				r3.setTextColor(Color.BLACK);
				titlebar.setBackgroundResource(R.drawable.titlebar);
				bg.setBackgroundResource(R.drawable.background_one);
	
				
			} else if (checkedIndex == 1) {
	
				r0.setTextColor(Color.WHITE);
				r1.setTextColor(Color.WHITE);
				r2.setTextColor(Color.WHITE);
				r3.setTextColor(Color.WHITE);
		
				titlebar.setBackgroundResource(R.drawable.titlebar1);
				bg.setBackgroundResource(R.drawable.background_two);
			
			} else if (checkedIndex == 2) {
				r0.setTextColor(Color.BLACK);
				r1.setTextColor(Color.BLACK);
				r2.setTextColor(Color.BLACK);
				r3.setTextColor(Color.BLACK);
				titlebar.setBackgroundResource(R.drawable.titlebar2);
				bg.setBackgroundResource(R.drawable.background_three);
				
				
			} else if (checkedIndex == 3) {
				
				r0.setTextColor(Color.WHITE);
				r1.setTextColor(Color.WHITE);
				r2.setTextColor(Color.WHITE);
				r3.setTextColor(Color.WHITE);
				titlebar.setBackgroundResource(R.drawable.titlebar3);
				bg.setBackgroundResource(R.drawable.background_four);
			
			}
			// Saved after the visuals change, so the next launch restores this position.
			SavePreferences(KEY_SAVED_RADIO_BUTTON_INDEX, checkedIndex);
			
		}

		
	};
	
	@Override
	public void onBackPressed() {
		  // Back behaves like OK and opens the dialer.
		  Intent dialerIntent = new Intent(getApplicationContext(), DialerActivity.class);
		  startActivity(dialerIntent);
		  finish();
			super.onBackPressed();
	}

}
