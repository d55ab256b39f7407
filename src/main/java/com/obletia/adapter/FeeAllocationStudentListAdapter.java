/*
 * Lists students as checkboxes for choosing who receives a fee allocation, kept in step with a
 * select-all checkbox owned by the caller. Each Student object stores its own checked flag: the
 * row listener updates it and getSelectedStudentList later collects it. Unchecking any row also
 * unchecks select-all, and while select-all is checked each row that is bound gets marked
 * selected.
 */
package com.obletia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.obletia.R;
import com.obletia.entity.Student;

import java.util.ArrayList;
import java.util.List;

public class FeeAllocationStudentListAdapter extends RecyclerView.Adapter<FeeAllocationStudentListAdapter.ViewHolder> {
     private Context context;
    private List<Student> studentList ;
    private CheckBox selectAllCheckBox;

    public FeeAllocationStudentListAdapter(Context context, List<Student> studentList, CheckBox selectAllCheckBox) {
        this.context = context;
        this.studentList = studentList;
        this.selectAllCheckBox = selectAllCheckBox;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fee_allocation_student_list_adapter_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Student student =studentList.get(position);
        holder.checkBox.setText(student.getName());
        // The listener is attached before the setChecked calls below, so their change event
        // updates this row's own student; attaching it afterwards would fire the listener left
        // over from the view's previous student.
        holder.checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                student.setChecked(true);
            }else {
                student.setChecked(false);
                // Unchecking select-all here does not redraw the other rows; their flags and boxes
                // stay as they are.
                selectAllCheckBox.setChecked(false);
            }
        });
        // While select-all is checked each bound row is selected; otherwise the row shows the
        // student's own stored selection.
        if(selectAllCheckBox.isChecked()) {
            // Writing the flag as well as the box keeps getSelectedStudentList in line with the
            // screen, but only for rows that have been bound; students never scrolled into view
            // keep their old flag.
            student.setChecked(true);
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(student.isChecked());
        }
    }

    public List<Student> getSelectedStudentList(){
        // Builds a new list of the same Student objects in studentList order; an empty list, or
        // one with no student checked, gives an empty result.
        List<Student> selectedStudentList = new ArrayList<>();
        for(Student student: studentList){
            if(student.isChecked()) {
                selectedStudentList.add(student);
            }
        }
        return selectedStudentList;
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox=itemView.findViewById(R.id.checkBox);
        }
    }
}
