/*
 * Draws its image as a circle filled through a bitmap shader, then strokes a ring border on top.
 * Every image setter marks the view dirty. onDraw rebuilds the fill paint through
 * initializeRoundCorners when the view is dirty or when no fill paint exists, and that rebuild
 * scales the bitmap to the view size through resizeImage. A drawable that is not a BitmapDrawable
 * leaves the fill paint null, so only the border is drawn.
 */
package info.garrotra.otr.app.im.app.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import info.garrotra.otr.app.im.R;

/**
 * View which instead of regular square or rectangle draws it's view as a circle.
 */
public class RoundedImageView  extends ImageView {

    public static final String TAG = RoundedImageView.class.getName();

    /* Default color value of the border */
    private static final int DEFAULT_COLOR = Color.TRANSPARENT;
    /* Default strokwidth of the border */
    private static final float DEFAULT_STROKE_WIDTH = 0.0f;

    protected int circleColor = DEFAULT_COLOR;
    protected float strokeWidth = DEFAULT_STROKE_WIDTH;
    protected Paint circlePaint;
    private Paint paint;
    /**
     * Starts as true so that the first onDraw builds the fill paint.
     */
    private boolean dirty = true;

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.round_image_view, 0, 0);
            // Style index 1 is read as a float width in dp and index 0 as the colour. On any
            // exception, the default values stay.
            strokeWidth = ta.getFloat(1, DEFAULT_STROKE_WIDTH);
            circleColor = ta.getColor(0, DEFAULT_COLOR);
        }catch (Exception e){
            Log.v(TAG,"Exception",e);

        } finally {
            if (ta != null)
                ta.recycle();
        }
        // Runs after the attributes are read because init uses circleColor and strokeWidth.
        init();
    }

    /**
     * This method initializes paint used to draw the border
     */
    private void init() {
        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        // Converts dp to pixels in place; for example, 2 dp at density 2.0 gives 4 px. A second
        // call would convert the value again.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getResources().getDisplayMetrics());
        circlePaint.setStrokeWidth(strokeWidth);
    }

    /**
     * To set circle color
     * @param color
     */
    public void setCircleColor(int color) {
        // Only the paint changes; the circleColor field keeps its constructor value.
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        dirty = true;
        if(bm == null) paint = null;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        dirty = true;
        if(drawable == null) paint = null;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        dirty = true;
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        dirty = true;
        super.setImageURI(uri);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a non-bitmap drawable the paint stays null, so this rebuild runs on every draw.
        if(paint == null || dirty) {
            initializeRoundCorners();
        }
        if(paint != null) {
            // The radius uses the width only: a 100 by 100 view gives a circle centred at (50, 50)
            // with radius 50.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        }
        // The radius is inset by half the stroke so the ring stays inside the view. A width of 100
        // and a 4 px stroke give radius 48, which paints from 46 to 50.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2 - strokeWidth / 2f, circlePaint);
    }

    private void initializeRoundCorners() {
        // Cleared first so that each image change triggers a single rebuild.
        dirty = false;
        final Drawable drawable = getDrawable();
        if(drawable == null)
            paint = null;
        else if(drawable instanceof BitmapDrawable) {
            Bitmap bitmap = null;
            try{
                bitmap = ((BitmapDrawable)drawable).getBitmap();
            }catch(OutOfMemoryError e){
                Log.e(TAG,"OutofMemory on get bitmap");
            }
            if(bitmap == null)
                paint = null;
            else {
                final Bitmap resized = resizeImage(bitmap , getWidth(), getHeight());
                final BitmapShader bitmapShader = resized == null ? null
                        : new BitmapShader(resized, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                if(bitmapShader == null)
                    paint = null;
                else {
                    paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setShader(bitmapShader);
                }
            }
        }
    }

    public Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        try {
            // Scales only when both sides differ from the target. For example, 200 by 100 into 100
            // by 100 keeps the height at 100, so the bitmap is returned unscaled. A zero target
            // size also returns the input.
            if (bitmap != null && width != 0 && height != 0 && bitmap.getWidth() != width && bitmap.getHeight() != height) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
        }catch (OutOfMemoryError e){
            Log.e(TAG,"OutOf Memory on resize bitmap");
            // Returning null here leaves the fill paint null.
            bitmap = null;
        }
        return bitmap;
    }

}
