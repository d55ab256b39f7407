/*
 * Click handler that captures a fragment, a bank account, five text fields, a check box, a fee
 * transaction and a dialog when it is created. On each click it hands all of them, plus the
 * clicked view, to one method of the bank account list fragment. Nothing is read or validated
 * here; the fields only carry the dialog's widgets and data until the click arrives.
 */
package com.obletia.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obletia.entity.BankAccount;
import com.obletia.entity.FeeTransaction;

public final class CreateBankAccountClickListener implements View.OnClickListener {
    private final BankAccountListFragment fragment;
    private final BankAccount account;
    private final CheckBox checkBox;
    private final FeeTransaction transaction;
    private final AlertDialog dialog;
    private final EditText firstText;
    private final EditText secondText;
    private final EditText thirdText;
    private final EditText fourthText;
    private final EditText fifthText;

    /**
     * Arguments are stored and later forwarded in the same order they arrive here, so swapping two
     * EditText arguments at a call site silently swaps them in the fragment handler.
     */
    public CreateBankAccountClickListener(BankAccountListFragment bankAccountListFragment, EditText editText, BankAccount bankAccount, EditText editText2, EditText editText3, EditText editText4, EditText editText5, CheckBox checkBox, FeeTransaction feeTransaction, AlertDialog alertDialog) {
        this.fragment = bankAccountListFragment;
        this.firstText = editText;
        this.account = bankAccount;
        this.secondText = editText2;
        this.thirdText = editText3;
        this.fourthText = editText4;
        this.fifthText = editText5;
        this.checkBox = checkBox;
        this.transaction = feeTransaction;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment._lambda$addCreateBankAccountDialog$1$BankAccountListFragment(this.firstText, this.account, this.secondText, this.thirdText, this.fourthText, this.fifthText, this.checkBox, this.transaction, this.dialog, view);
    }
}
