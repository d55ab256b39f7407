/*
 * Connects ExpenseFragment's view fields to the views of an inflated layout by resource id, and
 * clears them again. The constructor finds each view, checks its type and assigns it to the
 * matching field on the fragment. unbind nulls every one of those fields and can run only once per
 * binding.
 */
package com.obletia.fragment;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

/**
 * One instance serves one fragment and one inflated view tree.
 */
public class ExpenseFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value here means the bindings are
     * already gone.
     */
    private ExpenseFragment target;

    public ExpenseFragment_ViewBinding(ExpenseFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from the layout or the view has
        // another type. The quoted field name is used in that error message.
        target.accountSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.selected_account_spinner_layout, "field 'accountSpinnerLayout'", RelativeLayout.class);
        target.paymentModeSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.payment_mode_spinner_layout, "field 'paymentModeSpinnerLayout'", RelativeLayout.class);
        target.staffSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.staff_spinner_layout, "field 'staffSpinnerLayout'", RelativeLayout.class);
        target.paymentModeSpinner = Utils.findRequiredViewAsType(source, R.id.payment_mode_spinner, "field 'paymentModeSpinner'", Spinner.class);
        target.expenseCategorySpinner = Utils.findRequiredViewAsType(source, R.id.expense_category_spinner, "field 'expenseCategorySpinner'", Spinner.class);
        target.transactionIdTiLayout = Utils.findRequiredViewAsType(source, R.id.transactionIdTiLayout, "field 'transactionIdTiLayout'", TextInputLayout.class);
        target.accountSpinner = Utils.findRequiredViewAsType(source, R.id.account_spinner, "field 'accountSpinner'", Spinner.class);
        target.staffSpinner = Utils.findRequiredViewAsType(source, R.id.staff_spinner, "field 'staffSpinner'", Spinner.class);
        target.etDate = Utils.findRequiredViewAsType(source, R.id.etDate, "field 'etDate'", EditText.class);
        target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
        target.etTransactionId = Utils.findRequiredViewAsType(source, R.id.etTransactionId, "field 'etTransactionId'", EditText.class);
        target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditText.class);
    }

    @Override
    public void unbind() {
        ExpenseFragment target = this.target;
        // A second call fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment stop holding the old views once the binding is
        // released.
        target.accountSpinnerLayout = null;
        target.paymentModeSpinnerLayout = null;
        target.staffSpinnerLayout = null;
        target.paymentModeSpinner = null;
        target.expenseCategorySpinner = null;
        target.transactionIdTiLayout = null;
        target.accountSpinner = null;
        target.staffSpinner = null;
        target.etDate = null;
        target.etAmount = null;
        target.etTransactionId = null;
        target.notes = null;
    }
}
