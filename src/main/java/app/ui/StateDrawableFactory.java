/*
 * Creates a two-state button background from rounded, stroked gradient drawables, with the
 * gradient reversed while the button is pressed.
 */
package app.ui;

import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

public class StateDrawableFactory {

    public static StateListDrawable createButtonDrawable(float strokeWidth,
                                                         String strokeColor,
                                                         String startGradientColor,
                                                         String endGradientColor) {

        StateListDrawable ret = new StateListDrawable();

        // Both drawables share the stroke, a 3px corner radius and 10px padding. Only the gradient
        // direction differs: the pressed drawable runs from the end colour to the start colour.
        PaintDrawable normal = new StrokedPaintDrawable(strokeWidth, strokeColor);
        normal.setCornerRadius(3f);
        normal.setPadding(10, 10, 10, 10);
        normal.setShaderFactory(new GradientShaderFactory(startGradientColor, endGradientColor));

        PaintDrawable selected = new StrokedPaintDrawable(strokeWidth, strokeColor);
        selected.setCornerRadius(3f);
        selected.setPadding(10, 10, 10, 10);
        selected.setShaderFactory(new GradientShaderFactory(endGradientColor, startGradientColor));

        // Order matters, because StateListDrawable uses the first entry that matches. The pressed
        // entry must come before WILD_CARD, which matches every state.
        ret.addState(new int[]{android.R.attr.state_pressed}, selected);
        ret.addState(StateSet.WILD_CARD, normal);

        return ret;

    }

}
