/*
 * Shows a list of arbitrary objects in a RecyclerView, with each row's title found by reflection.
 * On the first bind, it looks for a field marked with the Title annotation and turns that field's
 * name into a getter name, which is reused for every later row. Each row's text comes from
 * invoking that getter, and the edit image reports the row's object to the click listener.
 * updateObjectList swaps the list and redraws every row.
 */
package com.pridetro.comlibrary;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridetro.comlibrary.annotation.Title;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SimpleSpinnerViewAdaptor extends RecyclerView.Adapter<SimpleSpinnerViewAdaptor.ViewHolder> {

    List<Object> objectList;
    String titleMethodName;
    Context context;
    private OnClickListener onLayoutClickListener;
    private String backgroundColor;

    public SimpleSpinnerViewAdaptor(Context context, Object objectList) {
        this.context = context;
        // The argument is cast to a raw List, so anything that is not a List throws
        // ClassCastException here.
        this.objectList = (List) objectList;
    }

    public void setOnLayoutClickListener(OnClickListener onClickListener) {
        this.onLayoutClickListener = onClickListener;
    }

    @Override
    public SimpleSpinnerViewAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_spinner, parent, false);
        RelativeLayout mainLayout = v.findViewById(R.id.relativeLayoutId);
        // A null backgroundColor gives white; the color is applied as each holder is created, so
        // setBackgroundColor only affects holders created after it is called.
        mainLayout.setBackgroundColor(Color.parseColor(getBackgroundColor() == null ? "#FFFFFF" : getBackgroundColor()));
        SimpleSpinnerViewAdaptor.ViewHolder viewHolder = new SimpleSpinnerViewAdaptor.ViewHolder(v);
        v.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleSpinnerViewAdaptor.ViewHolder holder, int position) {

        final Object item = objectList.get(position);
        // The getter name is cached from the first bound item, so later items are expected to
        // share its class; if no annotated field is found, the name stays null and the search
        // repeats on each bind.
        if (titleMethodName == null) {
            titleMethodName = getTitleMethodName(item);
        }
        String titleData = getTitle(item);

        holder.title.setText(titleData);
        holder.editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so it must be set before a tap.
                onLayoutClickListener.onClick(v, item);
            }
        });
    }

    /**
     * Only fields declared on the item's own class are checked, and the first annotated one
     * returned wins; for example, a field named name gives getName.
     */
    private String getTitleMethodName(Object item) {
        Field[] fields = item.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(Title.class)) {
                String fieldName = field.getName();
                return "get" + String.valueOf(fieldName.charAt(0)).toUpperCase() + fieldName.substring(1);
            }
        }
        return null;
    }

    private String getTitle(Object item) {
        if (titleMethodName == null) {
            return "";
        } else {
            try {
                // getDeclaredMethod also sees only methods declared on that class; any lookup or
                // invoke failure is printed, and it yields an empty title, as a null result does.
                Method method = item.getClass().getDeclaredMethod(titleMethodName);
                Object resultObj = method.invoke(item);
                if (resultObj != null) {
                    return resultObj.toString();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView editImg;
        ImageView deleteImg;

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            editImg = itemView.findViewById(R.id.edit_image);
            deleteImg = itemView.findViewById(R.id.delete_image);

        }
    }

    /**
     * Casts like the constructor and redraws all rows; the cached getter name is kept.
     */
    public void updateObjectList(Object objectList) {
        this.objectList = (List) objectList;
        notifyDataSetChanged();
    }

    public interface OnClickListener {
        void onClick(View v, Object object);
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
