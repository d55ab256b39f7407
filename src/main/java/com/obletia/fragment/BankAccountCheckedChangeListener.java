/*
 * Forwards each check-state change of a compound button to the bank account list fragment. The
 * account, check box and two text fields are captured at construction and passed along unchanged.
 * The class keeps no state beyond these five references, so all handling happens in the fragment.
 */
package com.obletia.fragment;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.obletia.entity.BankAccount;

public final class BankAccountCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final BankAccountListFragment fragment;
    private final BankAccount account;
    private final CheckBox checkBox;
    private final EditText firstText;
    private final EditText secondText;

    public BankAccountCheckedChangeListener(BankAccountListFragment bankAccountListFragment, BankAccount bankAccount, CheckBox checkBox, EditText editText, EditText editText2) {
        this.fragment = bankAccountListFragment;
        this.account = bankAccount;
        this.checkBox = checkBox;
        this.firstText = editText;
        this.secondText = editText2;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The toggled button and its new state are passed last, after the captured values, to
        // match the fragment method's parameter order.
        this.fragment._lambda$addCreateBankAccountDialog$0$BankAccountListFragment(this.account, this.checkBox, this.firstText, this.secondText, compoundButton, z);
    }
}
