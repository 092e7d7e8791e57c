package app.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * Shape drawable that supports stroking, see usage at {@link StateDrawableFactory#createButtonDrawable(float, java.lang.String, java.lang.String, java.lang.String)}
 */
public class StrokedPaintDrawable extends PaintDrawable {

    public Paint strokePaint;

    public StrokedPaintDrawable(float strokeWidth, String strokeColor) {

        Paint paint = getPaint();
        // The fill paint is copied, so the stroke shares its flags while its style, width and
        // color leave the fill untouched.
        this.strokePaint = new Paint(paint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        // Color.parseColor throws IllegalArgumentException for an unparseable color string.
        strokePaint.setColor(Color.parseColor(strokeColor));

    }

    @Override
    public void onDraw(Shape shape, Canvas canvas, Paint paint) {
        // The fill is drawn first and the outline second, so the stroke is never covered by the
        // fill.
        shape.draw(canvas, paint);
        // paint also with the strokePaint
        shape.draw(canvas, strokePaint);
    }
}
