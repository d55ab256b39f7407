/*
 * Lists stored incomes in a RecyclerView, loading them in pages of 20 as the user scrolls to the
 * bottom, and opens IncomeFragment in add mode from the menu. onCreateView fetches the total count
 * and the first page, then attaches a scroll listener that appends further pages to the same list
 * the adapter holds. page names the next page to fetch, and totalRecordCount caps how far loading
 * goes.
 */
package com.obletia.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.obletia.adapter.IncomeListAdapter;
import com.obletia.entity.Income;
import com.obletia.entity.UserProfile;
import com.obletia.services.IncomeService;
import com.obletia.services.UserProfileService;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class IncomeListFragment extends Fragment {

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.message_layout)
    LinearLayout messageLayout;
    @BindView(R.id.alertMessage)
    TextView alertMessage;
    /**
     * 1-based number of the next page to request; reset to 1 and then advanced to 2 after the
     * first load.
     */
    int page = 1;
    int totalRecordCount;
    LinearLayoutManager linearLayoutManager;
    IncomeListAdapter incomeListAdapter;
    List<Income> incomeList;
    UserProfile userProfile;
    public  static final String TAG = "IncomeListFragment";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_with_recycle_view, container, false);
        setHasOptionsMenu(true);

        ButterKnife.bind(this, view);
        getActivity().setTitle(R.string.income);

        // The alert text is filled in, but the message layout is hidden while the list is shown.
        String studentCalledTerm = Utility.replaceStudentCalledTerm(getActivity(), null);
        String[] replaceMsgText = {Utility.replaceClassCalledTerm(getActivity(), null), studentCalledTerm};
        alertMessage.setText(MessageFormat.format(getString(R.string.alert_batch_message), (Object[]) replaceMsgText));
        recyclerView.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.GONE);

        setHasOptionsMenu(true);
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        loadFragmentDetail();
        addOnScrollListener();
        return view;
    }

    /**
     * Page 1 comes from offset 0. incomeList is handed to the adapter, so rows appended to it
     * later appear after notifyDataSetChanged.
     */
    private void loadFragmentDetail() {
        page = 1;
        totalRecordCount = IncomeService.getAllIncomeCount(getActivity());
        incomeList = getIncomeList(0);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        incomeListAdapter = new IncomeListAdapter(getActivity(), incomeList,getActivity());

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(incomeListAdapter);
        page++;
    }

    /**
     * Returns an empty list instead of null so callers can append without a check.
     */
    private List<Income> getIncomeList(int offset) {
        List<Income> incomes = IncomeService.getAllIncome(getActivity(),  offset);
        if (incomes == null) {
            return new ArrayList<>();
        }

        return incomes;
    }

    private void addOnScrollListener() {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = recyclerView.getChildCount();
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int total = linearLayoutManager.getItemCount();

                // Loads only while scrolling down with the last item on screen. Example with 45
                // records: page 2 starts at 20 (20 < 40), page 3 starts at 40 (40 < 45), and page
                // 4 starts at 60, which is not below 45, so loading stops.
                if (dy > 0 && (firstVisibleItem + visibleItemCount) == total) {
                    int nextToRow = page * 20;
                    int startRowIndexToLoad = nextToRow - 20;
                    if (startRowIndexToLoad < (nextToRow <= totalRecordCount ? nextToRow : totalRecordCount)) {
                        List<Income> incomes = getIncomeList(startRowIndexToLoad);
                        incomeList.addAll(incomes);

                        incomeListAdapter.notifyDataSetChanged();
                        page++;
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the current rows on return, for example from the IncomeFragment opened below;
        // the list itself is not re-queried.
        incomeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_class_list_menu, menu);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.create_class_menu:
                // Created without arguments, so IncomeFragment opens in add mode.
                IncomeFragment addIncomeFragment = new IncomeFragment();
                ((MainActivity) getContext()).replaceFragment(addIncomeFragment, IncomeFragment.TAG);
                return true;
        }
        return false;
    }
}
