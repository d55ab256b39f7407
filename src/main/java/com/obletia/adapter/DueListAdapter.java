/*
 * Lists students with dues as rows of name, due date and owed amount. The owed amount is the
 * student's balance negated and followed by the debit suffix, so a balance of -500 appears as 500
 * dr. setDueModuleList swaps in a new list and redraws every row, and a null list is shown as
 * empty.
 */
package com.obletia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.entity.Student;
import com.obletia.util.Utility;

import java.util.List;

public class DueListAdapter extends RecyclerView.Adapter<DueListAdapter.ViewHolder> {
    Context context;
    List<Student> studentList;

    public DueListAdapter(Context context, List<Student> studentList) {
        this.context = context;
        this.studentList = studentList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.due_list_adapter_layout, viewGroup, false);
        return new DueListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DueListAdapter.ViewHolder holder, int position) {
        Student student=studentList.get(position);
        holder.tvStudentName.setText(student.getName());
        // The due date is formatted through the shared Utility date helper, the same one the
        // expense list uses.
        holder.tvStudentDueDate.setText(Utility.getDateString(context,student.getDueDate()));
        holder.tvStudentDueAmount.setText(Utility.getAmountWithCurrency(context,-student.getBalance())+" "+context.getString(R.string.dr));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so RecyclerView does not call onBindViewHolder and the get
        // there is never reached.
        if(studentList != null){
            return studentList.size();
        }
        return 0;
    }

    public void setDueModuleList(List<Student> studentList){
        this.studentList =studentList;
        // The new reference is stored directly, then every row is refreshed because no finer
        // information about what changed is available.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStudentName,tvStudentDueDate,tvStudentDueAmount;
        LinearLayout dueLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStudentName=itemView.findViewById(R.id.tvStudentName);
            tvStudentDueDate=itemView.findViewById(R.id.tvStudentDueDate);
            tvStudentDueAmount=itemView.findViewById(R.id.tvStudentDueAmount);
            dueLayout=itemView.findViewById(R.id.dueLayout);
        }
    }
}
