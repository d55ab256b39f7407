/*
 * Shows a list of arbitrary objects as rows with one title, taken by reflection from the getter of
 * the field marked @Title, plus edit and delete icons. The title getter name is found from the
 * first bound item and cached, then called on each item at bind time. Taps on the icons or the row
 * are forwarded to registered OnClickListener callbacks together with the bound item.
 */
package com.pridetro.comlibrary;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridetro.comlibrary.annotation.Title;
import com.pridetro.comlibrary.util.AttributeUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class SimpleListViewAdaptor extends RecyclerView.Adapter<SimpleListViewAdaptor.ViewHolder> {

    Context context;
    List<Object> objectList;
    private OnClickListener onEditClickListener;
    private OnClickListener onDeleteClickListener;
    private OnClickListener onLayoutClickListener;
    private String backgroundColor;
    private int editImageVisibility = View.VISIBLE;
    private int deleteImageVisibility = View.VISIBLE;
    String titleMethodName;

    public SimpleListViewAdaptor(Context context, Object objectList) {
        this.context = context;
        // The list is cast to List<Object>, and all items are expected to share the class of the
        // first one bound.
        this.objectList = (List<Object>) objectList;
    }

    public void setOnEditClickListener(OnClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    public void setOnDeleteClickListener(OnClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_view, parent, false);
        RelativeLayout relativeLayout = view.findViewById(R.id.relativeLayoutId);
        relativeLayout.setBackgroundColor(
                Color.parseColor(getBackgroundColor() == null ? "#FFFFFF" : getBackgroundColor())
        );
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Object object = objectList.get(position);

        // If the class has no @Title field the name stays null, so the scan repeats on every bind
        // and every title is empty.
        if (titleMethodName == null) {
            titleMethodName = getTitleMethodName(object);
        }
        String title = getTitle(object);
        holder.title.setText(title);

        // Visibility is reapplied on each bind, since holders are recycled.
        holder.editImg.setVisibility(this.editImageVisibility);
        holder.deleteImg.setVisibility(this.deleteImageVisibility);

        // Listeners capture this item and check the listener fields at tap time, so setting them
        // later still works.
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

        // The row tap listener is attached only if one was set before this bind.
        if (onLayoutClickListener != null) {
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLayoutClickListener.onClick(v, object);
                }
            });
        }

        // Both icons are tinted with the theme's colorPrimaryDark.
        DrawableCompat.setTint(holder.editImg.getDrawable(),
                AttributeUtil.getAttributeColor(context, android.R.attr.colorPrimaryDark));
        DrawableCompat.setTint(holder.deleteImg.getDrawable(),
                AttributeUtil.getAttributeColor(context, android.R.attr.colorPrimaryDark));

    }

    private String getTitleMethodName(Object object) {
        Field[] declaredFields = object.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            if (field.isAnnotationPresent(Title.class)) {
                String fieldName = field.getName();
                return "get" + String.valueOf(fieldName.charAt(0)).toUpperCase(Locale.ROOT) +
                        fieldName.substring(1);
            }
        }
        return null;
    }

    /**
     * Calls the cached getter and returns its toString, or an empty string when the value is null
     * or reflection fails.
     */
    private String getTitle(Object object) {
        if (titleMethodName != null) {
            try {
                // getDeclaredMethod looks only at the item's own class, so an inherited getter is
                // not found.
                Method method = object.getClass().getDeclaredMethod(titleMethodName, new Class[]{});
                Object valueObject = method.invoke(object);
                if (valueObject != null) {
                    return valueObject.toString();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    /**
     * Replaces the list and redraws every row; the cached title getter name is kept.
     */
    public void updateObjectList(Object objectList) {
        this.objectList = ((List<Object>) objectList);
        notifyDataSetChanged();
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setEditImageVisibility(int editImageVisibility) {
        this.editImageVisibility = editImageVisibility;
    }

    public void setDeleteImageVisibility(int deleteImageVisibility) {
        this.deleteImageVisibility = deleteImageVisibility;
    }

    public void setOnLayoutClickListener(OnClickListener onLayoutClickListener) {
        this.onLayoutClickListener = onLayoutClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView editImg;
        ImageView deleteImg;
        RelativeLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            editImg = itemView.findViewById(R.id.edit_image);
            deleteImg = itemView.findViewById(R.id.delete_image);
            mainLayout = itemView.findViewById(R.id.relativeLayoutId);
        }
    }

    public interface OnClickListener {
        void onClick(View view, Object object);
    }
}
