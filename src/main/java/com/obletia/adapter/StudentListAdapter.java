/*
 * Lists students with photo, class and section, mobile number and fee balance, and handles a tap
 * in one of two ways set at construction. When fromDashboard is true, the tap hands the student id
 * to an existing MakePaymentFragment found by tag and pops the back stack to return to it.
 * Otherwise it opens a new StudentDetailFragment. On every bind, class and section names are
 * looked up through StudentClassService and SectionService, and the optional settled flag is
 * forwarded to the detail screen.
 */
package com.obletia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.fragment.StudentDetailFragment;
import com.obletia.services.SectionService;
import com.obletia.services.StudentClassService;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.FileUtility;
import com.obletia.util.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Objects;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.Myholder> {

    /**
     * Taken from fragment.getActivity() in the constructors, so the fragment must be attached when
     * the adapter is built. It is later cast to MainActivity.
     */
    private Context context;
    private Fragment fragment;
    private List<Student> studentList;
    /**
     * Chooses the click behaviour: return to the payment screen, or open student details.
     */
    private boolean fromDashboard;
    /**
     * Stays 0 with the three-argument constructor. Only a value equal to DatabaseConstants.SETTLED
     * is passed on to the detail fragment.
     */
    private int settled = 0;

    public StudentListAdapter(Fragment fragment, List<Student> studentList, boolean fromDashboard) {
        context = fragment.getActivity();
        this.fragment = fragment;
        this.studentList = studentList;
        this.fromDashboard = fromDashboard;
    }

    public StudentListAdapter(Fragment fragment, List<Student> studentList, boolean fromDashboard, int settled) {
        context = fragment.getActivity();
        this.fragment = fragment;
        this.studentList = studentList;
        this.fromDashboard = fromDashboard;
        this.settled = settled;
    }

    public List<Student> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<Student> studentList) {
        this.studentList = studentList;
        // Rebinds every row against the replacement list.
        notifyDataSetChanged();
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.studentlist_adapter_layout, null);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(Myholder holder, int position) {
        Student student = studentList.get(position);

        holder.name.setText(student.getName());

        // Every branch assigns an image, so a recycled holder never keeps another student's photo.
        // A missing path or a failed decode shows R.drawable.user.
        if (student.getUserImagePath() != null && !student.getUserImagePath().isEmpty()) {
            Bitmap bitmap = FileUtility.getBitmapImage(context, student.getUserImagePath());
            if (bitmap != null) {
                holder.profileImage.setImageBitmap(bitmap);
            } else {
                holder.profileImage.setImageResource(R.drawable.user);
            }
        } else {
            holder.profileImage.setImageResource(R.drawable.user);
        }

        if (student.getClassId() != null && student.getClassId() > 0) {
            StudentClass studentClass = StudentClassService.getClassById(context, student.getClassId());
            holder.batch.setVisibility(View.VISIBLE);
            // With a section id, the label joins both names with a slash; for example, class 10
            // and section B give 10/B. Without a section id it shows only the class name.
            if (student.getSectionId() != null && student.getSectionId() > 0) {
                holder.batch.setText(studentClass.getName() + "/" + SectionService.getSectionById(context, student.getSectionId()).getName());
            } else
                holder.batch.setText(studentClass.getName());
        } else {
            holder.batch.setVisibility(View.GONE);
        }
        if (student.getMobno() != null && !student.getMobno().isEmpty()) {
            holder.mobno.setVisibility(View.VISIBLE);
            holder.mobno.setText(student.getMobno());
        } else {
            holder.mobno.setVisibility(View.GONE);
        }
        // A negative balance is shown as its absolute value with the dr label in red, plus the due
        // date; for example, -250 shows the currency-formatted 250 followed by dr. A balance of
        // zero or more is shown with cr in green, and the due date is hidden.
        if (student.getBalance() < 0) {
            holder.tvBalanceAmount.setText(Utility.getAmountWithCurrency(context, -student.getBalance()) + " " + context.getString(R.string.dr));
            holder.tvBalanceAmount.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            holder.tvDueDate.setVisibility(View.VISIBLE);
            holder.tvDueDate.setText(Utility.getDateString(context, student.getDueDate()));
        } else {
            holder.tvBalanceAmount.setText(Utility.getAmountWithCurrency(context, student.getBalance()) + " " + context.getString(R.string.cr));
            holder.tvBalanceAmount.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
            holder.tvDueDate.setVisibility(View.GONE);
        }

        holder.mainLayout.setOnClickListener(v -> {
            if (fromDashboard) {
                // This local fragment shadows the field, so the arguments go to the
                // MakePaymentFragment found by tag while the back stack is popped through
                // this.fragment. That payment fragment must already be in the fragment manager.
                Fragment fragment = ((MainActivity) context).fragmentManager.findFragmentByTag("MakePaymentFragment");
                Bundle bundle = new Bundle();
                bundle.putLong("selectedStudentId", student.getId());
                fragment.setArguments(bundle);
                // Popping the back stack returns to the payment screen, which by then holds the
                // selected id under selectedStudentId.
                Objects.requireNonNull(this.fragment.getActivity()).getSupportFragmentManager().popBackStack();
            } else {
                StudentDetailFragment studentDetailFragment = new StudentDetailFragment();
                Bundle bundle = new Bundle();
                // The settled key is added only for settled lists; for any other list the bundle
                // carries only selectedStudentId.
                if (settled == DatabaseConstants.SETTLED) {
                    bundle.putInt("settled", settled);
                }
                bundle.putLong("selectedStudentId", student.getId());
                studentDetailFragment.setArguments(bundle);
                ((MainActivity) context).replaceFragment(studentDetailFragment, "StudentDetailFragment");
            }
        });
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    static class Myholder extends RecyclerView.ViewHolder {
        TextView name;
        TextView mobno;
        TextView batch;
        TextView tvBalanceAmount;
        TextView tvDueDate;
        CircleImageView profileImage;
        LinearLayout mainLayout;

        public Myholder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            mobno = itemView.findViewById(R.id.mobno);
            batch = itemView.findViewById(R.id.batch);
            tvBalanceAmount = itemView.findViewById(R.id.tvBalanceAmount);
            tvDueDate = itemView.findViewById(R.id.tvDueDate);
            profileImage = itemView.findViewById(R.id.profile_img);
            mainLayout = itemView.findViewById(R.id.main_layout);
        }
    }
}
