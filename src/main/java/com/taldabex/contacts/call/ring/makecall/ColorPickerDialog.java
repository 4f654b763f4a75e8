/*
 * A dialog that lists colour swatches in one vertical column, with the caller's initial colour
 * always at the top. Tapping a swatch passes its colour to the listener and then dismisses the
 * dialog.
 */
package com.taldabex.contacts.call.ring.makecall;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A column of colour swatches, the initial colour first. Picking one hands its ARGB value to the
 * listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	/**
	 * This is the fixed palette shown under the initial colour. The loop in onCreate skips any
	 * palette entry equal to the initial colour, so the column has 8 swatches when the initial
	 * colour is in the palette and 9 when it is not.
	 */
	private static final int[] COLORS = { Color.BLACK, Color.DKGRAY, 0xFF8B0000, 0xFF006400,
			0xFF00008B, 0xFF8B4513, 0xFF4B0082, 0xFF008080 };

	private final OnColorChangedListener mListener;
	private final int mInitialColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Pick a Color");
		LinearLayout swatches = new LinearLayout(getContext());
		swatches.setOrientation(LinearLayout.VERTICAL);
		// The initial colour is added before the palette and without any check, so it is the first
		// child even when it is not in the palette.
		addSwatch(swatches, mInitialColor);
		for (int color : COLORS) {
			if (color != mInitialColor) {
				addSwatch(swatches, color);
			}
		}
		setContentView(swatches);
	}

	private void addSwatch(LinearLayout swatches, final int color) {
		View swatch = new View(getContext());
		swatch.setBackgroundColor(color);
		swatch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener is called before dismiss, and it must be non-null, since the
				// constructor stores it as given.
				mListener.colorChanged(color);
				dismiss();
			}
		});
		// The 40 dp swatch height is converted to pixels and then truncated by the cast. For
		// example, a density of 2.0 gives 80 px and a density of 1.5 gives 60 px.
		int height = (int) (40 * getContext().getResources().getDisplayMetrics().density);
		swatches.addView(swatch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}
}
