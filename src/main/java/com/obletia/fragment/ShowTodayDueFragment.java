/*
 * Lists Student records from StudentService whose time falls between Utility.getGregorianStartDate
 * and Utility.getGregorianEndDate of the current date, fetching more at offsets 20 apart as the
 * user scrolls down. onCreateView binds the layout and, when attached, runs loadFragmentDetail.
 * That method fetches the first batch and the range's total count, sets the layout manager and
 * adapter, and installs the scroll listener. The listener appends each further batch to the same
 * studentList and bumps page. onResume repeats the full load when Utility.isDueAdded(activity,
 * false) returns true.
 */
package com.obletia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.DueListAdapter;
import com.obletia.entity.Student;
import com.obletia.services.StudentService;
import com.obletia.util.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowTodayDueFragment extends Fragment {
    public static final String TAG = ShowTodayDueFragment.class.getName();
    @BindView(R.id.recyclerDueView)
    RecyclerView recyclerDueView;
    DueListAdapter dueListAdapter;
    LinearLayoutManager linearLayoutManager;
    List<Student> studentList;
    /**
     * page holds the next batch number; with page 2, from = 20 and to = 40.
     */
    int page = 1, totalRecordCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.due_fragments, container, false);
        ButterKnife.bind(this, view);
        if (getActivity() != null)
            loadFragmentDetail();
        return view;
    }

    private void loadFragmentDetail() {
        // Starts paging over, because this method also runs from onResume after earlier scrolling
        // moved page forward.
        page = 1;
        studentList = getStudentList(0);
        totalRecordCount = StudentService.getDueCountByDate(getActivity(), Utility.getGregorianStartDate(new Date()).getTime(), Utility.getGregorianEndDate(new Date()).getTime());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerDueView.setLayoutManager(linearLayoutManager);
        dueListAdapter = new DueListAdapter(getContext(), studentList);
        recyclerDueView.setAdapter(dueListAdapter);
        // The offset 0 batch already fetched is page 1, so the next scroll fetch uses offset 20.
        page++;
        addOnScrollListener();
    }

    private List<Student> getStudentList(int index) {
        List<Student> studentList = StudentService.getDueListByDate(getActivity(), Utility.getGregorianStartDate(new Date()).getTime(), Utility.getGregorianEndDate(new Date()).getTime(), index);
        // Both range ends are recomputed from new Date() on every call, and a null service result
        // is turned into an empty list so the later addAll has a target.
        return studentList == null ? new ArrayList<>() : studentList;
    }

    private void addOnScrollListener() {
        // Without this, every reload from onResume would add one more listener, and each would
        // append its own copy of the next batch.
        recyclerDueView.clearOnScrollListeners();
        recyclerDueView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = recyclerView.getChildCount();
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                int total = linearLayoutManager.getItemCount();
                // Load the next page of 20 records once the end of the list is reached
                if (dy > 0) {
                    // Checked only on downward scrolls (dy > 0): first visible position plus
                    // attached children equals the item count once the final item is on screen.
                    if ((visibleItemCount + pastVisibleItems) == total) {
                        int to = page * 20;
                        int from = to - 20;
                        // Example with totalRecordCount 45: page 3 gives from 40 and limit min(60,
                        // 45) = 45, so offset 40 loads. Page 4 gives from 60, which is not below
                        // 45, so it stops.
                        if (from < (to > totalRecordCount ? totalRecordCount : to)) {
                            studentList.addAll(getStudentList(from));
                            dueListAdapter.notifyDataSetChanged();
                            page++;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Utility.isDueAdded(getActivity(), false)) {
            loadFragmentDetail();
        }
    }
}
