/*
 * Shows a list of arbitrary objects as cards whose rows are built by reflection from the fields
 * that carry @RowData on the item class. The first item fixes both the number of rows and the
 * ordered list of row settings, and these are cached in the adapter. onCreateViewHolder builds one
 * bold label and one value TextView per row. onBindViewHolder fills each row by calling the
 * field's getter by name, formatting amounts as currency and dates through DateUtil. The edit,
 * delete, button and card taps are forwarded to the registered OnClickListener callbacks together
 * with the bound item.
 */
package com.pridetro.comlibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridetro.comlibrary.annotation.RowData;
import com.pridetro.comlibrary.util.AttributeUtil;
import com.pridetro.comlibrary.util.DateUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Items are passed as Object and cast to List<Object>, so any list of any item class can be shown
 * as long as all items share the first item's class.
 */
public class ComplexListViewAdaptor extends RecyclerView.Adapter<ComplexListViewAdaptor.ViewHolder> {

    Context context;
    List<Object> objectList;
    /**
     * Built lazily on the first bind and kept for the adapter's whole life; null means no item has
     * been bound yet.
     */
    List<RowDataObject> rowDataObjectList = null;
    int rowCount;
    private OnClickListener onEditClickListener;
    private OnClickListener onButtonClickListener;
    private OnClickListener onDeleteClickListener;
    private OnClickListener onLayoutClickListener;
    private String backgroundColor;
    /**
     * GONE by default; when set to VISIBLE, the edit and delete images are hidden on every bind
     * whatever their own visibility fields say.
     */
    private int buttonVisibility = View.GONE;
    private int editImageVisibility = View.VISIBLE;

    private int deleteImageVisibility = View.VISIBLE;
    private int buttonBackgroundColor =  Color.parseColor("#0000ff");
    private String buttonText;
    /**
     * ISO 4217 code used for amount rows; it stays null with the two-argument constructor, and
     * amounts are then shown unformatted.
     */
    private String currencyCode;
    /**
     * Reassigned for each new holder, so they only ever point at the most recently created
     * holder's views; each holder keeps its own references.
     */
    List<TextView> textViewList;
    List<TextView> textViewlabelList;
    private Map<Object, Object> paramMap;


    /**
     * The row count comes from the first item only, so every item must be of that class. For a null
     * or empty list it is taken from the first item when the first holder is made.
     */
    public ComplexListViewAdaptor(Context context, Object objectList) {
        this.context = context;
        this.objectList = (List<Object>) objectList;
        if (objectList != null && ((List<Object>) objectList).size() > 0) {
            rowCount = getRowCount(this.objectList.get(0));
        } else {
            rowCount = 0;
        }

    }

    /**
     * paramMap must be non-null and hold a "CURRENCY_CODE" entry, since that entry's toString is
     * read here without a check.
     */
    public ComplexListViewAdaptor(Context context, Object objectList, Map<Object, Object> paramMap) {
        this.context = context;
        this.objectList = (List<Object>) objectList;
        if (objectList != null && ((List<Object>) objectList).size() > 0) {
            rowCount = getRowCount(this.objectList.get(0));
        } else {
            rowCount = 0;
        }

        this.paramMap = paramMap;
        currencyCode = paramMap.get("CURRENCY_CODE").toString();

    }

    public void setOnEditClickListener(OnClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    public void setOnDeleteClickListener(OnClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnButtonClickListener(OnClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public void setOnLayoutClickListener(OnClickListener onLayoutClickListener) {
        this.onLayoutClickListener = onLayoutClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Covers a list that was empty at construction and filled later: the row count is taken
        // from the first item when the first holder is made.
        if (rowCount == 0 && !objectList.isEmpty()) {
            rowCount = getRowCount(objectList.get(0));
        }
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only so layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.complex_list_view, parent, false);
        LinearLayout rootLayout = view.findViewById(R.id.relativeLayoutId);
        rootLayout.setBackgroundColor(
                Color.parseColor(getBackgroundColor() == null ? "#FFFFFF" : getBackgroundColor()));

        textViewList = new ArrayList<>();
        textViewlabelList = new ArrayList<>();
        TextView textView;
        LinearLayout contentLayout = view.findViewById(R.id.contentLayoutId);

        // Ids alternate between value and label, e.g. with 3 rows the values get ids 1, 3, 5 and
        // the labels 2, 4, 6.
        int count = 1;
        for (int i = 0; i < rowCount; i++) {

            textView = new TextView(view.getContext());
            textView.setId(count++);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView label = new TextView(view.getContext());
            label.setId(count++);
            label.setPadding(5, 5, 5, 5);
            // Reuses the value view's current typeface and only adds bold, so labels match the
            // value font.
            label.setTypeface(textView.getTypeface(), Typeface.BOLD);

            textViewlabelList.add(label);

            linearLayout.addView(label);

            textView.setPadding(5, 5, 5, 5);

            textViewList.add(textView);

            linearLayout.addView(textView);
            contentLayout.addView(linearLayout);

        }

        // The holder keeps the two lists in row order; onBindViewHolder pairs them by position
        // with rowDataObjectList.
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.setTextViewList(textViewList);
        viewHolder.setLabelList(textViewlabelList);

        view.setTag(viewHolder);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Object object = objectList.get(position);
        // Row settings are read once from the first bound item; later items reuse them, which
        // assumes they share its class.
        if (rowDataObjectList == null) {
            populateRowDataMethodName(object);
        }

        TextView textView;
        TextView labelTxt;
        int i = 0;
        int j = 0;
        for (Iterator<TextView> iter = holder.textViewList.iterator(); iter.hasNext(); ) {
            textView = iter.next();

            // Counter i and counter j advance together with the iterator, so row n gets the nth
            // sorted RowDataObject and the nth label.
            RowDataObject rowDataObject = rowDataObjectList.get(i++);
            labelTxt = holder.labelList.get(j++);

            // A field whose getter is named getId is treated as the item's id rather than a
            // display row.
            if(!rowDataObject.getMethodName().equals("getId")) {
                // Amount rows are formatted with currencyCode; for example "12.5" with "USD"
                // becomes a currency string in the device's default locale.
                if (rowDataObject.isAmount()) {
                    Log.e("onBindViewHolder: ", "amount: " + getValueFromObject(object, rowDataObject.getMethodName()));
                    textView.setText(getAmountWithCurrency(getValueFromObject(object, rowDataObject.getMethodName()), currencyCode));
                } else if (!rowDataObject.isDate()) {
                    textView.setText(getValueFromObject(object, rowDataObject.getMethodName()));
                } else {
                    // A date value is expected to be a number of milliseconds in text form; an
                    // empty value (null or failed getter) shows as an empty row.
                    String dateValue = getValueFromObject(object, rowDataObject.getMethodName());
                    if (dateValue.isEmpty()) {
                        textView.setText("");
                    } else {
                        textView.setText(
                                DateUtil.getDateString(
                                        Long.valueOf(dateValue)
                                )
                        );
                    }
                }

                labelTxt.setText(rowDataObject.getLabel());

                // Zero means no colour was set in the annotation, so the view keeps its current
                // colour.
                if (rowDataObject.getTextColor() != 0) {
                    textView.setTextColor(rowDataObject.getTextColor());
                }

                // textSize holds a dimension resource id, and getDimension turns it into pixels
                // for the current display.
                if (rowDataObject.getTextSize() > 0) {
                    float pixels = context.getResources().getDimension(rowDataObject.getTextSize());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixels);
                }
            }else{
                // The id row stays hidden; a missing id shows the warning icon
                labelTxt.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                // An empty value or a value of 0 counts as a missing id, and the card shows the
                // warning icon.
                if(getValueFromObject(object, rowDataObject.getMethodName()).isEmpty() ||
                   Long.valueOf(getValueFromObject(object, rowDataObject.getMethodName())) == 0){
                    holder.warning.setVisibility(View.VISIBLE);
                }else{
                    holder.warning.setVisibility(View.GONE);
                }
            }

        }

        // Visibility and text are reapplied on each bind, because holders are recycled between
        // items.
        holder.button.setVisibility(this.buttonVisibility);
        holder.button.setText(buttonText);
        holder.editImg.setVisibility(this.editImageVisibility);
        holder.deleteImg.setVisibility(this.deleteImageVisibility);
        // The button and both icons take the theme's colorPrimaryDark.
        holder.button.setBackgroundColor(AttributeUtil.getAttributeColor(context, android.R.attr.colorPrimaryDark));

        DrawableCompat.setTint(holder.editImg.getDrawable(),
                AttributeUtil.getAttributeColor(context, android.R.attr.colorPrimaryDark));

        DrawableCompat.setTint(holder.deleteImg.getDrawable(),
                AttributeUtil.getAttributeColor(context, android.R.attr.colorPrimaryDark));

        // The action button and the edit/delete icons are shown as alternatives, never together.
        if (buttonVisibility == View.VISIBLE) {
            holder.editImg.setVisibility(View.GONE);
            holder.deleteImg.setVisibility(View.GONE);
        }

        // Listeners capture this position's item, and they read the listener fields only at tap
        // time, so setters called after binding still take effect.
        holder.editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditClickListener != null) {
                    onEditClickListener.onClick(v, object);
                }
            }
        });

        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onClick(v, object);
                }
            }
        });

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onClick(v, object);
                }
            }
        });

        // The card tap listener is attached only if one was registered before this bind.
        if (onLayoutClickListener != null) {
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLayoutClickListener.onClick(v, object);
                }
            });
        }


    }

    /**
     * Returns the amount unchanged when currencyCode is null or when parsing or formatting fails,
     * e.g. a non-numeric amount or an unknown code.
     */
    private String getAmountWithCurrency(String amount, String currencyCode) {
        String formatted = amount;
        if(currencyCode == null){
            Log.e("getAmountWithCurrency: ", "null");
            return formatted;
        }
        try {

            // Symbol placement and grouping come from the device's default locale; only the
            // currency itself comes from the code.
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(currencyCode));
            Log.e("CurrencyCode", currencyCode);
            double value = Double.parseDouble(amount);
            formatted = format.format(value);

        } catch (Exception e) {
            // Falls through to return the raw amount string set at the start.
            e.printStackTrace();

            Log.e("getAmountWithCurrencyEx", e.getMessage());
        }

        return formatted;
    }

    /**
     * Builds one RowDataObject per annotated field, copying the annotation's styling and flags.
     */
    private void populateRowDataMethodName(Object object) {
        Field[] declaredFields = object.getClass().getDeclaredFields();
        rowDataObjectList = new ArrayList<>(declaredFields.length);
        boolean hasIndex = false;
        for (Field field : declaredFields) {
            if (field.isAnnotationPresent(RowData.class)) {
                RowData rowData = field.getAnnotation(RowData.class);

                String fieldName = field.getName();
                // The getter name is derived from the field name, e.g. field "amount" gives
                // "getAmount".
                String methodName = "get" + String.valueOf(fieldName.charAt(0)).toUpperCase() +
                        fieldName.substring(1);

                RowDataObject rowDataObject = new RowDataObject(methodName);
                rowDataObject.setTextColor(rowData.textColor());
                rowDataObject.setTextSize(rowData.textSize());
                rowDataObject.setTextStyle(rowData.textStyle());
                rowDataObject.setLabel(rowData.label());
                rowDataObject.setDate(rowData.date());
                rowDataObject.setAmount(rowData.amount());

                // Fields whose index is negative keep index 0 and sort among other index-0 rows.
                if (rowData.index() >= 0) {
                    rowDataObject.setIndex(rowData.index());
                    hasIndex = true;
                }
                rowDataObjectList.add(rowDataObject);
            }
        }
        if (hasIndex) {
            // Sorts by ascending index only when some field set one; Collections.sort is stable,
            // so equal indexes keep field order.
            Collections.sort(rowDataObjectList, new Comparator<RowDataObject>() {
                public int compare(RowDataObject object1, RowDataObject object2) {
                    return object1.getIndex() - object2.getIndex();
                }
            });
        }
    }

    /**
     * Counts annotated fields; for the same class this equals the size of rowDataObjectList.
     */
    private int getRowCount(Object object) {
        int count = 0;
        Field[] declaredFields = object.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            if (field.isAnnotationPresent(RowData.class)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Calls the named no-argument getter and returns its toString, or an empty string when the
     * value is null, the name is null or the call fails.
     */
    private String getValueFromObject(Object object, String methodName) {
        if (methodName != null) {
            try {
                // getDeclaredMethod finds only methods declared on the item's own class, so an
                // inherited getter yields an empty string.
                Method method = object.getClass().getDeclaredMethod(methodName, new Class[]{});
                Object valueObject = method.invoke(object);
                if (valueObject != null) {
                    return valueObject.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Only the list is replaced; the cached row count and row settings stay as they were built
     * from the first item.
     */
    public void updateObjectList(Object objectList) {
        this.objectList = ((List<Object>) objectList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return objectList == null ? 0 : objectList.size();
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setButtonVisibility(int buttonVisibility) {
        this.buttonVisibility = buttonVisibility;
    }

    public void setEditImageVisibility(int editImageVisibility) {
        this.editImageVisibility = editImageVisibility;
    }

    public void setDeleteImageVisibility(int deleteImageVisibility) {
        this.deleteImageVisibility = deleteImageVisibility;
    }

    public void setButtonBackgroundColor(int buttonBackgroundColor) {
        this.buttonBackgroundColor = buttonBackgroundColor;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * Holds the fixed views from the layout plus the per-row label and value lists built in
     * onCreateViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView editImg;
        ImageView deleteImg;
        ImageView warning;
        LinearLayout mainLayout;

        Button button;
        private List<TextView> textViewList;
        private List<TextView> labelList;

        public ViewHolder(View itemView) {
            super(itemView);
            editImg = itemView.findViewById(R.id.edit_image);
            deleteImg = itemView.findViewById(R.id.delete_image);
            button = itemView.findViewById(R.id.button);
            mainLayout = itemView.findViewById(R.id.relativeLayoutId);
            warning = itemView.findViewById(R.id.warning);

        }


        public void setTextViewList(List<TextView> textViews) {
            this.textViewList = textViews;

        }

        public void setLabelList(List<TextView> labels) {
            this.labelList = labels;

        }
    }

    public interface OnClickListener {
        void onClick(View view, Object object);
    }

    public class RowDataObject {
        private String methodName;
        private int index;
        private int textSize;
        private int textColor;
        private String textStyle;
        private String label;
        private boolean date;
        private boolean amount;

        public RowDataObject(String methodName) {
            this.setMethodName(methodName);
        }

        public int getTextSize() {
            return this.textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public int getTextColor() {
            return this.textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public String getTextStyle() {
            return this.textStyle;
        }

        public void setTextStyle(String textStyle) {
            this.textStyle = textStyle;
        }

        public String getMethodName() {
            return this.methodName;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public int getIndex() {
            return this.index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getLabel() {
            return this.label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public boolean isDate() {
            return this.date;
        }

        public void setDate(boolean date) {
            this.date = date;
        }

        public boolean isAmount() {
            return this.amount;
        }

        public void setAmount(boolean amount) {
            this.amount = amount;
        }
    }
}
