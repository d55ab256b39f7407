/*
 * Shows the stored expenses in a vertical list and adds more rows as the user scrolls down.
 * onCreateView fills the alert text, reads the record count, loads the first batch at offset 0 and
 * then attaches the scroll listener. The listener appends batches at offsets that step by 20 until
 * the offset reaches the count. The page field, the shared expense list and the adapter carry
 * state between these steps, and an options item opens ExpenseFragment.
 */
package com.obletia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.adapter.ExpenseListAdapter;
import com.obletia.entity.Expense;
import com.obletia.entity.UserProfile;
import com.obletia.services.ExpenseService;
import com.obletia.services.UserProfileService;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ExpenseListFragment extends Fragment {

    @BindView(R.id.alertMessage)
    TextView alertMessage;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    List<Expense> expenseList;
    LinearLayoutManager linearLayoutManager;
    ExpenseListAdapter expenseListAdapter;
    @BindView(R.id.message_layout)
    LinearLayout messageLayout;
    /**
     * Total stored expenses, read on each load. The scroll listener stops fetching once the next
     * offset is no longer below it.
     */
    int totalRecordCount;
    UserProfile userProfile;
    /**
     * Number of the next batch to fetch. A batch's offset is (page - 1) * 20.
     */
    int page = 1;

    public ExpenseListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View recycleViewTemplate = inflater.inflate(R.layout.fragment_with_recycle_view, container, false);
        setHasOptionsMenu(true);
        ButterKnife.bind(this, recycleViewTemplate);
        String classTerm = Utility.replaceClassCalledTerm(getActivity(), null);
        String studentTerm = Utility.replaceStudentCalledTerm(getActivity(), null);
        String alertMessageText = getString(R.string.alert_batch_message);
        // MessageFormat fills the string's placeholders with the class term first and the student
        // term second.
        alertMessage.setText(MessageFormat.format(alertMessageText, classTerm, studentTerm));
        recyclerView.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.GONE);
        setHasOptionsMenu(true);
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());

        // Must run before addOnScrollListener and onResume, since both use the layout manager,
        // list or adapter it creates.
        loadFragmentDetail();
        addOnScrollListener();
        return recycleViewTemplate;
    }


    private void loadFragmentDetail() {
        // Resetting to 1 and incrementing after the first fetch leaves page at 2, so the first
        // scroll fetch starts at offset 20.
        page = 1;
        totalRecordCount = ExpenseService.getAllExpenseCount(getActivity());
        expenseList = getExpenseList(0);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        expenseListAdapter = new ExpenseListAdapter(getActivity(), expenseList, getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(expenseListAdapter);
        page++;

    }

    private List<Expense> getExpenseList(int offset) {
        List<Expense> expenseList = ExpenseService.getAllExpense(getActivity(), offset);
        for (Expense expense : expenseList == null ? new ArrayList<Expense>() : expenseList) {

        }
        // A null result from the service becomes an empty list, so callers can use addAll without
        // a null check.
        if (expenseList == null) {
            return new ArrayList<>();
        } else {
            return expenseList;
        }
    }

    private void addOnScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = recyclerView.getChildCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();

                // dy > 0 means a downward scroll. The sum equals the item count only when the last
                // row is on screen.
                if (dy > 0 && (firstVisibleItemPosition + visibleItemCount) == totalItemCount) {
                    // Example: page 3 gives end 60 and start 40. With 45 records, 40 < 45, so
                    // offset 40 is fetched. On page 4, start 60 is not below 45, so fetching
                    // stops.
                    int end = page * 20;
                    int start = end - 20;
                    if (start < (end > totalRecordCount ? totalRecordCount : end)) {
                        // Appends to expenseList, the list handed to the adapter, and then
                        // notifies the adapter. Page advances only after a fetch.
                        expenseList.addAll(getExpenseList(start));
                        expenseListAdapter.notifyDataSetChanged();
                        page++;
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the current list on every resume. This needs the adapter created
        // in onCreateView.
        expenseListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_class_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The cast needs the hosting activity to be MainActivity. Any other item falls through
            // to return false, so it is not marked as handled.
            case R.id.create_class_menu:
                ((MainActivity) getContext()).replaceFragment(new ExpenseFragment(), "ExpenseFragment");
                return true;


        }
        return false;
    }

}
