/*
 * A custom LinearLayout that inflates sample_view into itself and styles it from XML attributes,
 * using a background colour string with white as the default, a title text, and a text size with a
 * 10sp default. Only the constructors that receive attributes inflate and style the view.
 */
package com.pridetro.comlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SampleLayout extends LinearLayout {

    public SampleLayout(Context context) {
        super(context);
    }

    /**
     * From XML without a style: -1 tells getStyleableAttributes to skip the default-style lookup.
     */
    public SampleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        getStyleableAttributes(context, attrs, -1);
    }

    /**
     * defStyle is passed as the default style attribute; a value of -1 is treated the same as no
     * style.
     */
    public SampleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getStyleableAttributes(context, attrs, defStyle);

    }

    private void init() {
    }

    private void getStyleableAttributes(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated layout becomes this view's child, and view is this
        // layout itself.
        View view = inflater.inflate(R.layout.sample_view, this, true);

        TypedArray typedArray;
        if (defStyle != -1) {
            typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.SampleLayout, defStyle, 0);
        } else {
            typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.SampleLayout);
        }

        // The colour is a string parsed by Color.parseColor, e.g. "#FF0000".
        String backgroundColor = typedArray.getString(R.styleable.SampleLayout_backgroundColor);
        RelativeLayout relativeLayout = view.findViewById(R.id.relativeLayoutId);
        relativeLayout.setBackgroundColor(
                Color.parseColor(backgroundColor == null ? "#FFFFFF" : backgroundColor)
        );

        TextView textView = view.findViewById(R.id.title);
        textView.setText(typedArray.getString(R.styleable.SampleLayout_text));
        // 10sp is used when the textSize attribute is absent.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                typedArray.getDimension(R.styleable.SampleLayout_textSize,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                                getResources().getDisplayMetrics())));

        // The TypedArray is recycled only after every attribute has been read from it.
        typedArray.recycle();
    }
}
