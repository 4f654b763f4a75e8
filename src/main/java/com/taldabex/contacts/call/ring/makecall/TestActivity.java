/*
 * Shows phone contacts in a MyListView, filtered by name prefix from a search field or from a side
 * A–Z bar. Every filter change queries the Contacts provider again, rebuilds the static
 * contactsList, and installs a new adapter. Tapping a row stores that contact's number, name and
 * lookup key in static fields and opens a dialog to add, edit or delete a contact. Each row's
 * icons send an SMS or place a call. The row color comes from a color picker and is persisted in
 * the default shared preferences.
 */
package com.taldabex.contacts.call.ring.makecall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class TestActivity extends Activity implements TextWatcher{
	/**
	 * Replaced on each load; list and adapter positions index into the most recent load. It is
	 * static so the static MyAdapter can read it.
	 */
	public static ArrayList<Contact> contactsList;
	/**
	 * selectedNumber, selectedName and selectedLookupKey are set by a row tap and read by the
	 * option dialog's actions.
	 */
	public static String phoneNo,selectedNumber,selectedName,selectedLookupKey;
	private MyListView mListView;
	/**
	 * Static so the static adapter can paint rows; it is loaded from the "listColor" preference,
	 * with black as the default.
	 */
	static int listColor;
	SharedPreferences prefs;
	/**
	 * Set in onCreate; the adapter's Toast and the delete confirmation dialog use it.
	 */
	public static Context context;
	private EditText etSearch;
	private LinearLayout charaList;
	private TextView[] textViews= new TextView[26];
	/**
	 * Field used as the onCreate loop counter; the letter listeners read their view tag instead,
	 * because this field is already 26 when they run.
	 */
	int i;
	private String abc[]={"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	RelativeLayout lLayout;

	/**
	 * Menu item ids, passed to menu.add and matched again in onOptionsItemSelected.
	 */
	private static final int TOGGLE_ROTATION_MENU_ITEM = 0;
	private static final int TOGGLE_LIGHTING_MENU_ITEM = 1;
	
		/**
		 * The lookup key is not set by the constructor; loadContactsForSelection fills it right
		 * after adding the contact.
		 */
		private static class Contact{
		String mName;
		String mNumber;		
		String mLookupKey;
		public Contact(String name,String number){
			mName = name;
			mNumber = number;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.maincl);
	    charaList=(LinearLayout) findViewById(R.id.charaList);
	    // build the A-Z index bar; each letter filters the list by that initial
	    for(i =0;i<26;i++)
		   {
		    textViews[i]=new TextView(this);
		    if(i==0)    textViews[i].setText("A");
		    if(i==1)    textViews[i].setText("B");
		    if(i==2)    textViews[i].setText("C");
		    if(i==3)    textViews[i].setText("D");
		    if(i==4)    textViews[i].setText("E");
		    if(i==5)    textViews[i].setText("F");
		    if(i==6)    textViews[i].setText("G");
		    if(i==7)    textViews[i].setText("H");
		    if(i==8)    textViews[i].setText("I");
		    if(i==9)    textViews[i].setText("J");
		    if(i==10)    textViews[i].setText("K");
		    if(i==11)    textViews[i].setText("L");
		    if(i==12)    textViews[i].setText("M");
		    if(i==13)    textViews[i].setText("N");
		    if(i==14)    textViews[i].setText("O");
		    if(i==15)    textViews[i].setText("P");
		    if(i==16)    textViews[i].setText("Q");
		    if(i==17)    textViews[i].setText("R");
		    if(i==18)    textViews[i].setText("S");
		    if(i==19)    textViews[i].setText("T");
		    if(i==20)    textViews[i].setText("U");
		    if(i==21)    textViews[i].setText("V");
		    if(i==22)    textViews[i].setText("W");
		    if(i==23)    textViews[i].setText("X");
		    if(i==24)    textViews[i].setText("Y");
		    if(i==25)    textViews[i].setText("Z");
		    
		    textViews[i].setTextColor(Color.BLACK);
		    textViews[i].setTag(i);
		    // A zero height with weight 1 gives each of the 26 letters an equal share of
		    // charaList's height.
		    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
		    				LinearLayout.LayoutParams.WRAP_CONTENT,0);
		    layout.weight=1;
		    charaList.addView(textViews[i],layout);
		    textViews[i].setOnClickListener(new View.OnClickListener() {
			     public void onClick(View v)
			      {
			       int position=((Integer)v.getTag()).intValue();
			       EditText et = (EditText)findViewById(R.id.editText1);
			       // Setting this text fires afterTextChanged, which already reloads for this
			       // letter; the next line then loads the same prefix again.
			       et.setText(abc[position]);
			       loadContactsForSelection(abc[position]);
			      }
			   });
		   }
	    prefs=PreferenceManager.getDefaultSharedPreferences(this);
		// Read before the first load so the initial rows already use the saved color.
		listColor=prefs.getInt("listColor",Color.BLACK);
		context=this;
		mListView=(MyListView) findViewById(R.id.my_list);
		registerForContextMenu(mListView);
		// An empty tag becomes the pattern "%", which matches every name. This load runs before
		// the text listener is attached.
		loadContactsForSelection("");
		etSearch=(EditText) findViewById(R.id.editText1);
		etSearch.addTextChangedListener(this);	
		
		mListView.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v,MotionEvent event) {
				// Each touch vibrates for 5 ms; returning false leaves scrolling and item clicks
				// to the list.
				Vibrator v1= (Vibrator)  getSystemService(Context.VIBRATOR_SERVICE);
			    v1.vibrate(5);
				return false;
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> a, View v, int i, long id) {
		        // The position i refers to contactsList as built by the latest load.
		        selectedNumber=contactsList.get(i).mNumber;
				selectedName=contactsList.get(i).mName;
				selectedLookupKey=contactsList.get(i).mLookupKey;
		    	openOptionMenu();
		    	
		    	
		    }
		});
		
		lLayout=(RelativeLayout) findViewById(R.id.list_item);
		
		ImageView im=(ImageView) findViewById(R.id.imageView1);
		im.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context,
      					new ColorPickerDialog.OnColorChangedListener() {
      						
      						public void colorChanged(int color){
      							// Reloads with the current search text so rows rebind with the new
      							// color, then persists the color under "listColor" for the next
      							// onCreate.
      							listColor=color;
      							loadContactsForSelection(etSearch.getText().toString());
      							SharedPreferences.Editor edit=prefs.edit();
      							edit.putInt("listColor", color);
      							edit.commit();
      						}
      					}, listColor);
      		colorPickerDialog.show();
			}
		});

	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, TOGGLE_ROTATION_MENU_ITEM, Menu.NONE, "Toggle Rotation");
        menu.add(Menu.NONE, TOGGLE_LIGHTING_MENU_ITEM, Menu.NONE, "Toggle Lighting");
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case TOGGLE_ROTATION_MENU_ITEM:
            // Each menu item flips the matching MyListView flag.
            mListView.enableRotation(!mListView.isRotationEnabled());
            return true;
        case TOGGLE_LIGHTING_MENU_ITEM:
            mListView.enableLight(!mListView.isLightEnabled());
            return true;
        }
        
        // Unknown ids return false so they fall through to default handling.
        return false;
    }
    
    

	  

	/**
	 * Matches the term anywhere in the display name ("%term%") and returns a map from number to
	 * name; two rows with the same number keep only the name read last.
	 */
	public static HashMap<String, String> getContacts(Context ctx, String term) {
		
		
		HashMap<String, String> contacts = new HashMap<String, String>();
		String sel = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?";
		String[] selArgs = new String[] { "%" + term + "%" };
		Cursor phones = ctx.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, sel,
				selArgs, null);
		while (phones.moveToNext()) {
			String name = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String phoneNumber = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			contacts.put(phoneNumber, name);
		}
		phones.close();

		return contacts;
	}
	
	@SuppressLint("NewApi")
	private void loadContactsForSelection(String tag) {
	    try{
	    contactsList = new ArrayList<Contact>();
	    
	    String sel = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?";
	    // Prefix match: tag "Jo" becomes "Jo%", which matches "John" but not "Mojo".
	    String[] selArgs = new String[] { tag + "%" };
		Cursor phones = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, sel,
				selArgs, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME +" ASC");
		while (phones.moveToNext()) {
			String name = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String phoneNumber = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			
			contactsList.add(new Contact(name,  phoneNumber));
			// Attaches the lookup key to the Contact just added, which is the last element.
			contactsList.get(contactsList.size() - 1).mLookupKey = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
		}
		phones.close();
		 
		// Each load installs a fresh SimpleDynamics with friction 0.9 and snap factor 0.6.
		mListView.setDynamics(new SimpleDynamics(0.9f, 0.6f));
	    // The adapter is built over the same list object the click handlers index, so positions
	    // agree until the next load.
	    MyAdapter adapter = new MyAdapter(this, contactsList);
	    mListView.setAdapter(adapter);
	    }catch(IndexOutOfBoundsException e){}
	}
	
	 /**
	  * Static nested adapter; it reaches the activity only through the static fields listColor,
	  * contactsList and context, and through the Context it is given.
	  */
	 private static class MyAdapter extends ArrayAdapter<Contact> {
		
		 private Context con;
		 private final Drawable contactImage;

	        public MyAdapter(Context context, ArrayList<Contact> objects) {
	            super(context, 0, objects);
	            con=context;
	            // One drawable instance is shared by every row.
	            contactImage=context.getResources().getDrawable(R.drawable.contact);
		    }

	        @Override
	        @SuppressLint("CutPasteId")
	        public View getView(final int position, View convertView, ViewGroup parent) {
	        	View view=convertView;
	        	try{
	            // A recycled row is reused, and a new one is inflated only when convertView is
	            // null.
	            if (view == null) {
	                view = LayoutInflater.from(getContext()).inflate(R.layout.list_item, null);
	            }
	          	RelativeLayout layoutRow = (RelativeLayout) view.findViewById(R.id.layout_row);
	            // The color is applied at bind time, so a reload after a color change repaints
	            // every row.
	            layoutRow.setBackgroundColor(listColor);
	            TextView name = (TextView) view.findViewById(R.id.contact_name);
	            name.setText(getItem(position).mName);
	            TextView number = (TextView) view.findViewById(R.id.contact_number);
	            number.setText(getItem(position).mNumber);
	            ImageView photo = (ImageView) view.findViewById(R.id.contact_photo);
	            photo.setImageDrawable(contactImage);
	            
	            ImageView msg=(ImageView) view.findViewById(R.id.msgs);
	            // the contact photo doubles as the call button
	            final ImageView call=(ImageView) view.findViewById(R.id.contact_photo);
	               msg.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					String phoneNumber=contactsList.get(position).mNumber;
					// An smsto: URI with ACTION_SENDTO opens a messaging app addressed to that
					// number.
					Uri sendSmsTo = Uri.parse("smsto:"+phoneNumber);
					Intent intent = new Intent(Intent.ACTION_SENDTO, sendSmsTo);
					con.startActivity(intent);
					
				}
			});
	               
	               call.setOnClickListener(new View.OnClickListener() {
		        			
		        			public void onClick(View v) {
		        				
		        				Toast.makeText(context, "Calling...", Toast.LENGTH_LONG).show();
		        				String phoneNumber=contactsList.get(position).mNumber;
		        				
		        				String toDial="tel:"+phoneNumber;
		        				        				
		        				
		        				Intent callIntent = new Intent(Intent.ACTION_CALL);
		        				callIntent.setData(Uri.parse(toDial));
		        				// With CALL_PHONE already granted, the call starts. Otherwise
		        				// permission is requested with request code 22 and this tap places
		        				// no call.
		        				if (ContextCompat.checkSelfPermission(con, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
		        					con.startActivity(callIntent);
		        				} else {
		        					ActivityCompat.requestPermissions((Activity) con, new String[]{Manifest.permission.CALL_PHONE}, 22);
		        				}
		        				
		        			};
		        		});
	            
	        	}catch(IndexOutOfBoundsException e){} catch(RuntimeException e){}   
	        	
	            return view;
	    }
	 }
	
	 /**
	  * Inner scroll physics for MyListView; mVelocity and mPosition come from Dynamics.
	  */
	 class SimpleDynamics extends Dynamics {
			
			private float mFrictionFactor;
			private float mSnapToFactor;
			
			public SimpleDynamics(float frictionFactor, float snapToFactor) {
				mFrictionFactor = frictionFactor;
				mSnapToFactor = snapToFactor;
				
			}
			
			@Override
			protected void onUpdate(int dt) {
				// pull back towards the limit, advance by dt milliseconds, then apply friction
				mVelocity += getDistanceToLimit()*mSnapToFactor;
				// Velocity is per second and dt is in milliseconds. For example, velocity 2000
				// with dt 16 moves the position by 32, and friction then leaves velocity 1800.
				mPosition += (mVelocity*dt )/1000;
				mVelocity *= mFrictionFactor;			
			}
			
		}

	 /**
	  * Every edit reloads the list using the whole field text as the prefix.
	  */
	 public void afterTextChanged(Editable s) {
		    
		     String text=etSearch.getText().toString();
		     
			loadContactsForSelection(text);
			
		}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	private void openOptionMenu() {
		// Parallel arrays: entry i's label and icon share the same index.
		int val[] ={R.string.addcontact,R.string.editcontact,R.string.deletecontact};
		int icon[] ={R.drawable.addicon,R.drawable.edit,R.drawable.del};
		try{
			
		Dialog listDialog = new Dialog(this);
		listDialog.setTitle("Select Option");
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View v=inflater.inflate(R.layout.option_dailog, null, false);
		
		listDialog.setContentView(v);
		listDialog.setCancelable(true);
		
		ArrayList<HashMap<String, String>> listOptions = new ArrayList<HashMap<String, String>>();
		
		for (int i = 0; i < val.length; i++) {
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("icon", String.valueOf(icon[i]));
            if(i==3){hm.put("text", getResources().getString(val[i])+selectedNumber );}
            else{
            hm.put("text", getResources().getString(val[i]) );}

            listOptions.add(hm);
        }
		ListView list1=(ListView) listDialog.findViewById(R.id.lvOptions);
		
		// SimpleAdapter binds each map's "icon" and "text" entries to the optionIcon and
		// optionText views.
		SimpleAdapter ad = new SimpleAdapter(this, listOptions, 
				R.layout.option_dailog_row, new String[] { "icon", "text" },
				new int[] { R.id.optionIcon, R.id.optionText });
		
		
		list1.setAdapter(ad);
		
		listDialog.show();
		
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
		    	if(i==0){
		    	// Opens the system insert form with empty name and phone; request code 2.
		    	Intent intent = new Intent(Intent.ACTION_INSERT);
		    	intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		    	intent
		        .putExtra(android.provider.ContactsContract.Intents.Insert.NAME,"");							
		intent
		        .putExtra(android.provider.ContactsContract.Intents.Insert.PHONE,"");						
		        startActivityForResult(intent,2);}
		    	if(i==1){
		    		// ACTION_EDIT on the tapped contact, so saving the form changes that contact.
		    		Intent intent = new Intent(Intent.ACTION_EDIT);
			    	intent.setDataAndType(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, selectedLookupKey), ContactsContract.Contacts.CONTENT_ITEM_TYPE);
			        startActivityForResult(intent,2);
		    	}
		    	if(i==2){
		    		// Deletion waits for a Yes in a confirmation dialog.
		    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("This Contact will be Deleted")
							.setCancelable(true)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(final DialogInterface dialog,
												final int id) {
											
									         // selectedNumber holds the number of the row tapped last.
									         if (deleteContact(context, selectedNumber)) {
									        	 Toast.makeText(context, "Contact Deleted", Toast.LENGTH_LONG).show();
									         } else {
									        	 Toast.makeText(context, "Contact not deleted", Toast.LENGTH_LONG).show();
									         }
											 
											dialog.cancel();
										}
										
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(final DialogInterface dialog,
												final int id) {
											dialog.cancel();
										}
									});
					final AlertDialog alert = builder.create();
					alert.show();
		    	}
		    	if(i==3){
		    		onBackPressed();
		    		
		    	}
		    
		    }
		});
		
		}catch(IndexOutOfBoundsException e){}  
		}
	/**
	 * Looks up every contact whose phone matches via PhoneLookup and deletes each one through its
	 * lookup URI, so several contacts sharing the number are all removed. Returns true once the
	 * query and loop finish without an exception, including when nothing matches; it returns false
	 * after an exception.
	 */
	public static boolean deleteContact(Context ctx, String phone) {
        // Uri.encode keeps characters such as '+' or '#' intact inside the path segment.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        Cursor cur = ctx.getContentResolver().query(contactUri, null, null, null, null);
        try {
            if (cur.moveToFirst()) {
                do {
                    String lookupKey = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                    ctx.getContentResolver().delete(uri, null, null);
                } while (cur.moveToNext());
            }
            cur.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
 
        return false;
    }
	 @Override
		public void onResume() {
			
	    	super.onResume();
		}

		@Override
		protected void onPause() {
			
			super.onPause();
		}
		
		@Override
		public void onBackPressed() {
			
			super.onBackPressed();
		}

	}
