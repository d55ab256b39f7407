package com.obletia.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter for any list of items (entities, models or plain strings). Each item is shown
 * by its toString(), and position i is item i of the list given, placeholders included, so
 * callers index their own list with the selected position.
 */
public class CustomSpinnerArrayAdapter extends ArrayAdapter<Object> {

    @SuppressWarnings("unchecked")
    public CustomSpinnerArrayAdapter(Context context, List<?> items) {
        super(context, android.R.layout.simple_spinner_item, (List<Object>) items);
    }
}
