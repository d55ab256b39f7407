/*
 * Binds a list of students into rows of daily_view_adapter_layout, each showing a name and the
 * student's balance as a currency amount, red when below zero and green otherwise. The isClass
 * flag is fixed at construction and chooses the name format: the plain name, or the name followed
 * by the class looked up through StudentClassService from the student's class id, in parentheses.
 */
package com.obletia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.entity.Student;
import com.obletia.services.StudentClassService;
import com.obletia.util.Utility;

import java.util.List;

public class DailyViewStudentAdapter extends RecyclerView.Adapter<DailyViewStudentAdapter.ViewHolder> {
    private Context context;
    private List<Student> studentList;
    /**
     * True shows names alone; false appends the class to each name, which costs one
     * StudentClassService lookup per bind.
     */
    private boolean isClass;

    public DailyViewStudentAdapter(Context context, List<Student> studentList, boolean isClass) {
        this.context = context;
        this.studentList = studentList;
        this.isClass = isClass;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_view_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder myViewHolder, int position) {
        if(isClass){
            Student student = studentList.get(position);
            myViewHolder.tvStudentName.setText(student.getName());
            // Set on each bind so the amount row shows whatever visibility the layout gives it by
            // default.
            myViewHolder.paidAmtLayout.setVisibility(View.VISIBLE);
            myViewHolder.tvPaidAmt.setText(Utility.getAmountWithCurrency(context, student.getBalance()));
            // Both colours are set explicitly so a recycled row that showed a negative balance
            // does not keep red text; a balance of -150 turns red, while 0 or 150 turns green.
            if(student.getBalance()<0){
                myViewHolder.tvPaidAmt.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            }
            else if(student.getBalance()>=0){
                myViewHolder.tvPaidAmt.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
            }
        }else {
            Student student=studentList.get(position);
            // For a name N and class id 3, the text becomes N, then " ( ", then the value
            // StudentClassService returns for id 3, then " )".
            myViewHolder.tvStudentName.setText(student.getName()+" ( "+StudentClassService.getClassById(context,student.getClassId())+" )");
            myViewHolder.paidAmtLayout.setVisibility(View.VISIBLE);
            myViewHolder.tvPaidAmt.setText(Utility.getAmountWithCurrency(context,student.getBalance()));
            if(student.getBalance()<0){
                myViewHolder.tvPaidAmt.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            }else if(student.getBalance()>=0){
                myViewHolder.tvPaidAmt.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list given at construction; the adapter has no setter, so the list's owner
        // must notify it when that same list changes.
        return studentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStudentName,tvPaidAmt;
        LinearLayout paidAmtLayout, topLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStudentName =itemView.findViewById(R.id.tvStudentName);
            tvPaidAmt =itemView.findViewById(R.id.tvPaidAmt);
            paidAmtLayout =itemView.findViewById(R.id.paidAmtLayout);
            topLayout =itemView.findViewById(R.id.topLayout);
        }
    }
}
