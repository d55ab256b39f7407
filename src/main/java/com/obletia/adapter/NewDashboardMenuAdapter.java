/*
 * Builds dashboard grid tiles from GridViewModel entries, each supplying a label, an icon, a
 * target fragment with its tag, and a flag that shows the pro badge. Tapping a tile casts the
 * view's context to MainActivity and replaces the current fragment with the model's fragment.
 */
package com.obletia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.UserProfile;
import com.obletia.models.GridViewModel;

import java.util.List;

public class NewDashboardMenuAdapter extends RecyclerView.Adapter<NewDashboardMenuAdapter.Myholder> {
    private List<GridViewModel> gridViewModels;
    private UserProfile userProfile;
    private Context context;

    public NewDashboardMenuAdapter(Context context, List<GridViewModel> gridViewModels, UserProfile userProfile) {
        this.context = context;
        this.gridViewModels = gridViewModels;
        this.userProfile = userProfile;
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the tile's root are not
        // applied when it is attached to the grid.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_view_row_layout, null);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(Myholder myholder, int position) {
        myholder.textView.setText(gridViewModels.get(position).getmLabel());
        myholder.imageView.setImageResource(gridViewModels.get(position).getmImageResource());
        myholder.mainLayout.setOnClickListener(view -> {
            // The view's context must itself be a MainActivity, otherwise the cast throws on tap.
            MainActivity mainActivity = (MainActivity) view.getContext();
            // Passes the model's own fragment object on each tap, together with its tag.
            mainActivity.replaceFragment(gridViewModels.get(position).getFragment(),
                    gridViewModels.get(position).getTAG());
        });
        // The badge is set both ways because recycled holders keep the visibility from their
        // previous tile.
        if (gridViewModels.get(position).isFlag()) {
            myholder.tvPro.setVisibility(View.VISIBLE);
        } else {
            myholder.tvPro.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return gridViewModels.size();
    }

    class Myholder extends RecyclerView.ViewHolder {
        TextView textView, tvPro;
        RelativeLayout mainLayout;
        ImageView imageView;

        public Myholder(View view) {
            super(view);
            textView = view.findViewById(R.id.textView);
            imageView = view.findViewById(R.id.imageView);
            mainLayout = view.findViewById(R.id.grid_main_layout);
            tvPro = view.findViewById(R.id.tvPro);
        }
    }

}
