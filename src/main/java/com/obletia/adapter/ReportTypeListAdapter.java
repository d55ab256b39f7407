/*
 * Shows the available report types as rows and opens the chosen report screen on a tap. Each
 * ReportDTO supplies the title, description, image, a ready-made fragment and that fragment's tag.
 * The click handler fills the fragment's arguments with the report title and type, then asks
 * MainActivity to swap it in.
 */
package com.obletia.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.models.ReportDTO;

import java.util.List;

public class ReportTypeListAdapter extends RecyclerView.Adapter<ReportTypeListAdapter.ViewHolder> {

    /**
     * Must be a MainActivity, because the click handler casts it to call replaceFragment.
     */
    private Context context;
    private List<ReportDTO> reportTypeList;

    public ReportTypeListAdapter(Context context, List<ReportDTO> reportTypeList) {
        this.context = context;
        this.reportTypeList = reportTypeList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_adapter_layout,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ReportDTO reportDTO = reportTypeList.get(position);
        holder.reportTittle.setText(reportDTO.getReportTittle());
        holder.reportDescriptionTv.setText(reportDTO.getReportDescription());
        holder.reportImageView.setImageResource(reportDTO.getReportImage());
        holder.tittleLayout.setOnClickListener(v -> {
            // Rows whose DTO carries no fragment ignore taps. The same fragment instance from the
            // DTO is reused on every tap, and each tap replaces its arguments with a new Bundle
            // under the keys reportTittle and reportType.
            if (reportDTO.getFragment() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("reportTittle", reportDTO.getReportTittle());
                bundle.putString("reportType", reportDTO.getReportType());
                // The arguments are set before replaceFragment so the fragment already has them
                // when the activity shows it.
                reportDTO.getFragment().setArguments(bundle);
                ((MainActivity) context).replaceFragment(reportDTO.getFragment(), reportDTO.getTAG());
            }
        });
    }

    @Override
    public int getItemCount() {
        return reportTypeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView reportTittle;
        RelativeLayout tittleLayout;
        ImageView reportImageView;
        TextView reportDescriptionTv;

        public ViewHolder(@NonNull View view) {
            super(view);
            reportTittle = view.findViewById(R.id.report_tittle);
            tittleLayout = view.findViewById(R.id.tittle_layout);
            reportImageView = view.findViewById(R.id.reportImageView);
            reportDescriptionTv = view.findViewById(R.id.reportDescriptionTv);
        }
    }
}
