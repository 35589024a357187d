/*
 * A TextView that applies an asset font of its own in place of the default typeface. All three
 * constructors, for code or XML inflation, call setType after the superclass constructor.
 */
package com.almezo.lockscreenkeypad.iphonestyle.viewos;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextviewIos extends TextView {
	public CustomTextviewIos(Context context) {
		super(context);
		setType(context);
		
	}
	
	public CustomTextviewIos(Context context, AttributeSet attrs) {
		super(context, attrs);
		setType(context);
	}
	
	public CustomTextviewIos(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setType(context);
	}
	
	
	/**
	 * A fresh Typeface is created per instance, and createFromAsset throws if this asset path is
	 * missing from the package.
	 */
	private void setType(Context context) {
		Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/test123.otf");
		this.setTypeface(myTypeface);
	}
	

}
