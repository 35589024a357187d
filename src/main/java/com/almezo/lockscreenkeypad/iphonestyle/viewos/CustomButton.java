/*
 * A Button that always draws its text in a font loaded from the app's assets. Each constructor
 * calls setType right after the superclass constructor, so the font applies whether the button is
 * built in code or inflated from XML.
 */
package com.almezo.lockscreenkeypad.iphonestyle.viewos;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButton  extends Button {

	
	public CustomButton(Context context) {
		super(context);
		setType(context);
		
	}
	
	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setType(context);
	}
	
	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setType(context);
	}
	
	
	/**
	 * The font is loaded again for every button created, and a missing asset path makes
	 * createFromAsset throw during construction.
	 */
	private void setType(Context context) {
		//Apply a custom Type Face
		Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/lightfont.otf");
		this.setTypeface(myTypeface);
	}
	
}
