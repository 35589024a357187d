/*
 * A FrameLayout that can paint a full-screen bitmap behind its children and fade it.
 * setBitmapBackground stretches a bitmap to the screen size and stores it, setAlphaBackground
 * changes the paint's alpha, and onDraw draws the stored bitmap through the shared paint and
 * matrix. setBitmapBlurBackground instead installs a bitmap as the view's own background drawable.
 */
package com.almezo.lockscreenkeypad.iphonestyle.viewos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.almezo.lockscreenkeypad.iphonestyle.util.ScreenUtils;

public class MyMultiTouchView extends FrameLayout
{
    /**
     * Shared by every onDraw call, so the alpha set here also applies to later redraws.
     */
    private final Paint paint = new Paint();
    private final Matrix matrix = new Matrix();
    private Context context;
    private Bitmap backgroundBitmap;

    private float scale = 1.0f;
    private float translateX = 0.0f;
    private float translateY = 0.0f;
    private float rotation = 0.0f;
    private int alpha = 255;

    private boolean visible = true;

    private float minScale = 0.1f;
    private float maxScale = 10.0f;
    Handler handler=new Handler();

    public MyMultiTouchView(Context context)
    {
        super(context);
        this.context = context;
    }

    public MyMultiTouchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }


    /**
     * The bitmap is drawn through the matrix before super.onDraw, so anything the superclass draws
     * appears on top of it.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
    	
        if (visible && backgroundBitmap != null)
        {
            canvas.drawBitmap(backgroundBitmap, matrix, paint);
        }
        super.onDraw(canvas);
    }

    public void setAlphaBackground(int alpha)
    {
        this.alpha = alpha;
        paint.setAlpha(alpha);
        invalidate();
    }

    public void setBitmapBackground(Bitmap bit)
    {
        backgroundBitmap = bit;
        // Stretched to the exact screen size without keeping the aspect ratio; for example, a
        // 1000x1000 bitmap on a 1080x1920 screen becomes 1080x1920. The false argument turns off
        // filtering.
        backgroundBitmap=Bitmap.createScaledBitmap(backgroundBitmap, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), false);
        invalidate();
    
       
    }
    
    public void setBitmapBlurBackground(Bitmap bit)
    {
    	BitmapDrawable drawable=new BitmapDrawable(bit);
    	// The View draws its background before onDraw, so this image lies beneath the stored
    	// bitmap.
    	setBackgroundDrawable(drawable);
        invalidate();
   
    }
  
}
