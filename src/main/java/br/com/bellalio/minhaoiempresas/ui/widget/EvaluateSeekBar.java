/*
 * Rating slider that replaces the seek bar's thumb with a coloured bitmap showing the current
 * value as text. Each constructor inflates the layout, then setupViews finds the seek bar and
 * draws the first thumb, then initializeListeners hooks it up. That order matters because both
 * later steps use mSeekbar. Every progress change redraws the thumb and forwards the value to the
 * optional listener, and the first touch also redraws it and clears isAtStart.
 */
package br.com.bellalio.minhaoiempresas.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import br.com.bellalio.minhaoiempresas.R;

public class EvaluateSeekBar extends LinearLayout {

    private SeekBar mSeekbar;
    private EvaluateSeekbarListener mListener;

    public boolean isAtStart = true;

    public EvaluateSeekBar(Context context) {
        super(context);
        LayoutInflater.from(getContext())
                .inflate(R.layout.component_evaluate_seekbar, this);
        setupViews();
        initializeListeners();
    }

    public EvaluateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext())
                .inflate(R.layout.component_evaluate_seekbar, this);
        setupViews();
        initializeListeners();
    }

    public EvaluateSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext())
                .inflate(R.layout.component_evaluate_seekbar, this);
        setupViews();
        initializeListeners();
    }

    public void setListener(EvaluateSeekbarListener mListener) {
        this.mListener = mListener;
    }

    public interface EvaluateSeekbarListener {

        void onProgressChanged(int progress);

    }

    public void setupViews() {

        mSeekbar = findViewById(R.id.component_evaluate_seekbar_seekbar);
        // getSeekBarThumb reads mSeekbar itself, so the field has to be assigned before this call.
        mSeekbar.setThumb(getSeekBarThumb(mSeekbar.getProgress()));

    }

    public void initializeListeners() {
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSeekbar.setThumb(getSeekBarThumb(progress));

                if (mListener != null) mListener.onProgressChanged(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Only the first drag after creation enters this branch, which redraws the thumb,
                // so a thumb removed with hideThumb comes back when the user starts touching.
                if (isAtStart) {
                    isAtStart = false;
                    mSeekbar.setThumb(getSeekBarThumb(seekBar.getProgress()));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //do nothing
            }
        });

    }

    public void hideThumb() {
        mSeekbar.setThumb(null);
    }

    public int getProgress() {
        return mSeekbar.getProgress();
    }

    /**
     * Colour bands: 6 or below gives red, 7 or 8 gives yellow, 9 and above gives green, so a
     * progress of 7 yields the yellow thumb.
     */
    public BitmapDrawable getSeekBarThumb(int progress) {
        Bitmap bitmap;
        if (progress <= 6) {
            bitmap = getBitmap(R.drawable.shape_thumb_red);
        } else if ((progress == 7) || (progress == 8)) {
            bitmap = getBitmap(R.drawable.shape_thumb_yellow);
        } else {
            bitmap = getBitmap(R.drawable.shape_thumb_green);
        }
        // Text is drawn onto a mutable ARGB_8888 copy of the rasterised shape, which a Canvas
        // needs to draw into.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        String text = Integer.toString(mSeekbar.getProgress());
        Paint paint = new Paint();
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/SimplonBP-Bold.ttf");
        paint.setTypeface(typeface);
        paint.setTextSize(spToPaintUnit(getContext(), 16));
        paint.setColor(Color.WHITE);
        int textWidth = (int) paint.measureText(text);
        // Subtracting half of descent plus ascent centres the glyphs vertically: for a height of
        // 40, an ascent of -15 and a descent of 4, y is 20 + 5.5, truncated to 25.
        int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));
        canvas.drawText(text, (bitmap.getWidth() - textWidth) / 2, yPos, paint);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Converts scale-independent pixels to pixels using the display's font scaling, so 16 sp
     * becomes 32 px when the scaled density is 2.
     */
    public static float spToPaintUnit(Context ctx, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ctx.getResources().getDisplayMetrics());
    }

    private Bitmap getBitmap(int drawableRes) {
        Drawable drawable = getResources().getDrawable(drawableRes);
        Canvas canvas = new Canvas();
        // The drawable must report a positive intrinsic width and height, since createBitmap
        // throws for zero or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}
