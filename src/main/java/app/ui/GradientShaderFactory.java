/*
 * Builds a vertical linear gradient shader from two colour strings each time the owning shape
 * drawable is resized.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
    public final String startColor;
    public final String endColor;

    public GradientShaderFactory(String startGradientColor, String endGradientColor) {
        super();
        startColor = startGradientColor;
        endColor = endGradientColor;
    }

    /**
     * The gradient runs from the top edge down to height, from the start colour to the end colour.
     * Colours are parsed on every resize, so an invalid string throws IllegalArgumentException
     * here, not in the constructor.
     */
    @Override
    public Shader resize(int width, int height) {
        return new LinearGradient(0, 0, 0,
                height, Color.parseColor(startColor), Color.parseColor(endColor),
                Shader.TileMode.MIRROR);
    }
}
