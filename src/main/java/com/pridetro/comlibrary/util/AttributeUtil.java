/*
 * Resolves a theme attribute to the color or drawable resource it refers to, using the given
 * context's theme, with a fixed fallback when no resource is found.
 */
package com.pridetro.comlibrary.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class AttributeUtil {

    public static int getAttributeColor(Context context, int id) {
        int colorID = 0;
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // With resolveRefs true, references are followed to a final value; if the attribute is
        // absent or holds a direct value, resourceId stays 0.
        theme.resolveAttribute(id, typedValue, true);
        colorID = typedValue.resourceId;
        int color = -1;
        try {
            color = context.getResources().getColor(colorID);
        } catch (Resources.NotFoundException e) {
        }
        return color;
    }

    public static Drawable getAttributeDrawable(Context context, int id) {
        int drawableID = 0;
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(id, typedValue, true);
        drawableID = typedValue.resourceId;
        Drawable drawable = null;
        try {
            drawable = context.getResources().getDrawable(drawableID);
        } catch (Resources.NotFoundException e) {
        }
        return drawable;
    }
}
