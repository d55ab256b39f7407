/*
 * Provides a clickable field that shows one chosen text and opens a list dialog to pick another.
 * The XML constructor inflates the layout, applies the styled background, text, size and label,
 * and hooks the click that builds the dialog. The dialog reads the title and the list given to
 * setSpinnerValue only when it opens, so both can be set or replaced after inflation. Choosing a
 * row stores it as the selection, shows its value and passes it to the listener.
 */
package com.pridetro.comlibrary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridetro.comlibrary.util.AttributeUtil;

import java.util.List;

public class SimpleSpinnerView extends LinearLayout {

    /**
     * Source of the dialog rows; while null, the dialog opens with no rows and taps change
     * nothing.
     */
    private List<SpinnerItem> spinnerItems;
    private TextView textView;
    private String title;
    private SpinnerItem selectedSpinnerItem;
    private OnDialogClickListener onDialogClickListener;

    public SimpleSpinnerView(final Context context) {
        super(context);
        // The title defaults to empty, so an unset title shows as an empty dialog heading.
        title = "";
    }

    public SimpleSpinnerView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        title = "";
        getStyleableAttributes(context, attrs);
    }

    private void getStyleableAttributes(final Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout becomes a child of this view, and the ids below are
        // looked up inside it.
        View view = inflater.inflate(R.layout.simple_spinner, this, true);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SimpleSpinnerView);
        String mainLayoutColor = array.getString(R.styleable.SimpleSpinnerView_backgroundColor);
        LinearLayout mainLayout = view.findViewById(R.id.main_layout);
        // With no backgroundColor attribute the color falls back to white; a given string must be
        // one Color.parseColor accepts, such as #RRGGBB, or it throws.
        mainLayout.setBackgroundColor(Color.parseColor(mainLayoutColor == null ? "#FFFFFF" : mainLayoutColor));
        textView = view.findViewById(R.id.text_item);
        textView.setText(array.getString(R.styleable.SimpleSpinnerView_text));
        // The size is read in pixels, defaulting to the library's text_default_size dimension, and
        // applied with COMPLEX_UNIT_PX so it is not converted a second time.
        int textSize = array.getDimensionPixelSize(R.styleable.SimpleSpinnerView_textSize, array.getResources().getDimensionPixelSize(R.dimen.text_default_size));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        TextView label = view.findViewById(R.id.text_hint);
        // The label takes the theme's colorAccent; if that does not resolve to a color resource,
        // AttributeUtil returns -1, which is opaque white.
        label.setTextColor(AttributeUtil.getAttributeColor(context, android.R.attr.colorAccent));
        // Inside the constructor no selection has been set yet, so the text attribute stays shown.
        if (getSelectedSpinnerItem() != null)
            textView.setText(getSelectedSpinnerItem().getValue());
        mainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Rows are the item values in list order, so a row index equals its list index,
                // and the tap handler uses which to fetch the item back.
                int i = 0;
                CharSequence[] items = new CharSequence[0];
                if (spinnerItems != null) {
                    items = new CharSequence[spinnerItems.size()];
                    for (SpinnerItem item : spinnerItems) {
                        items[i] = item.getValue();
                        i++;
                    }
                }
                builder.setTitle(title)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // A tap changes the selection and the shown text; a listener,
                                // when set, is then told.
                                if (spinnerItems != null) {
                                    selectedSpinnerItem = spinnerItems.get(which);
                                    textView.setText(getSelectedSpinnerItem().getValue());
                                    if (onDialogClickListener != null)
                                        onDialogClickListener.onClick(selectedSpinnerItem);
                                }
                            }
                        });
                builder.create().show();
            }
        });

        label.setText(array.getString(R.styleable.SimpleSpinnerView_label));
        // Recycled only after the last attribute, the label, has been read, since the TypedArray
        // must not be used after recycle.
        array.recycle();

    }

    public void setSpinnerValue(List<SpinnerItem> spinnerItems) {
        this.spinnerItems = spinnerItems;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Updates the shown text at once and does not notify the listener, which only hears dialog
     * taps; the item must not be null.
     */
    public void setSelectedSpinnerItem(SpinnerItem selectedSpinnerItem) {
        this.selectedSpinnerItem = selectedSpinnerItem;
        textView.setText(selectedSpinnerItem.getValue());
    }

    public SpinnerItem getSelectedSpinnerItem() {
        return selectedSpinnerItem;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * Pairs an id with display text; only value is shown in the field and the dialog.
     */
    public static class SpinnerItem {
        private long id;
        private String value;

        public SpinnerItem(long id, String value) {
            this.id = id;
            this.value = value;
        }

        public long getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Receives the newly selected item after a dialog tap.
     */
    public interface OnDialogClickListener {
        void onClick(SpinnerItem spinnerItem);
    }

}
