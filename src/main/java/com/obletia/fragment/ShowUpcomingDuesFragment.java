/*
 * Shows Student records from StudentService for the range from Utility.getGregorianEndDate of the
 * current date to Utility.getBeforeDayFromTodayEndTime(7), adding more at offsets 20 apart as the
 * list is scrolled to its end. onCreateView inflates and binds the layout, then loadFragmentDetail
 * fetches the first batch and the total count, attaches the adapter and registers the scroll
 * listener. The listener and loadFragmentDetail share studentList, page and linearLayoutManager.
 * onResume reloads from scratch when Utility.isDueAdded(activity, false) returns true.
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

public class ShowUpcomingDuesFragment extends Fragment {
    @BindView(R.id.recyclerDueView)
    RecyclerView recyclerDueView;
    DueListAdapter dueListAdapter;
    LinearLayoutManager linearLayoutManager;
    List<Student> studentList;
    /**
     * page is the next batch to request, starting at offset (page - 1) * 20; totalRecordCount
     * limits how many offsets are requested.
     */
    int page = 1, totalRecordCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.due_fragments, container, false);
        ButterKnife.bind(this, view);
        // Without an attached activity there is no context for StudentService, so nothing is
        // loaded.
        if (getActivity() != null)
            loadFragmentDetail();
        return view;
    }

    private void loadFragmentDetail() {
        // Needed because onResume calls this again; otherwise paging would resume from a stale
        // offset into a freshly fetched list.
        page = 1;
        studentList = getStudentList(0);
        totalRecordCount = StudentService.getDueCountByDate(getActivity(), Utility.getGregorianEndDate(new Date()).getTime(), Utility.getBeforeDayFromTodayEndTime(7));
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerDueView.setLayoutManager(linearLayoutManager);
        dueListAdapter = new DueListAdapter(getContext(), studentList);
        recyclerDueView.setAdapter(dueListAdapter);
        // The batch at offset 0 is page 1, so the listener's first fetch uses page 2, at offset
        // 20.
        page++;
        addOnScrollListener();
    }

    private List<Student> getStudentList(int index) {
        List<Student> studentList = StudentService.getDueListByDate(getActivity(), Utility.getGregorianEndDate(new Date()).getTime(), Utility.getBeforeDayFromTodayEndTime(7), index);
        // An empty list stands in for null so the adapter and addAll never receive null; both
        // range ends are read from the current time on each call.
        return studentList == null ? new ArrayList<>() : studentList;
    }

    private void addOnScrollListener() {
        // Clears the listener left by an earlier load, so a reload does not leave two listeners
        // each appending the same batch.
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
                    // Runs only on downward scrolls; the sum equals the item count when the last
                    // item has become visible.
                    if ((visibleItemCount + pastVisibleItems) == total) {
                        int to = page * 20;
                        int from = to - 20;
                        // The limit is the smaller of to and totalRecordCount. With 30 records,
                        // page 2 (from 20, limit 30) loads offset 20. Page 3 (from 40) fails the
                        // check, so no further fetch happens.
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
