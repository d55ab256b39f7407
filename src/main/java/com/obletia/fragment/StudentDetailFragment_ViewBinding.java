/*
 * Finds the student detail screen's views inside a root view and stores each one in a field of the
 * fragment, then clears those same fields when the binding is released. The constructor does every
 * lookup at once, so the fragment's view fields are set only after it returns. The only state kept
 * here is the fragment reference, which unbind uses to know whether it has already run. Create it
 * after the layout is inflated and call unbind once, before the views are discarded.
 */
package com.obletia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StudentDetailFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards, which marks this binding as spent.
     */
    private StudentDetailFragment target;

    /**
     * The source must be the inflated layout that holds every id looked up below; if any view is
     * absent or of another type, the ButterKnife lookup throws and the constructor fails.
     */
    public StudentDetailFragment_ViewBinding(final StudentDetailFragment target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the view is missing, e.g.
        // "field 'tvName'" for a layout without the id tvStudentName.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvStudentName, "field 'tvName'", TextView.class);
        target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
        target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tvContactNumber, "field 'tvContactNumber'", TextView.class);
        target.dueAmountLayout = Utils.findRequiredViewAsType(source, R.id.dueAmmountLayout, "field 'dueAmountLayout'", LinearLayout.class);
        target.callLayout = Utils.findRequiredViewAsType(source, R.id.layoutContactNumber, "field 'callLayout'", LinearLayout.class);
        target.smsLayout = Utils.findRequiredViewAsType(source, R.id.sms_layout, "field 'smsLayout'", LinearLayout.class);
        target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", LinearLayout.class);
        target.sortByImg = Utils.findRequiredViewAsType(source, R.id.sortby_img, "field 'sortByImg'", ImageView.class);
        target.whatsAppLayout = Utils.findRequiredViewAsType(source, R.id.whats_app_layout, "field 'whatsAppLayout'", LinearLayout.class);
        target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_img, "field 'profileImage'", CircleImageView.class);
        target.dueAmount = Utils.findRequiredViewAsType(source, R.id.dueAmmount, "field 'dueAmount'", TextView.class);
        target.reset_fee_paid_sms_iv = Utils.findRequiredViewAsType(source, R.id.reset_fee_paid_sms_iv, "field 'reset_fee_paid_sms_iv'", ImageView.class);
        target.paymentDate = Utils.findRequiredViewAsType(source, R.id.paymentDate, "field 'paymentDate'", TextView.class);
        target.btMakePayment = Utils.findRequiredViewAsType(source, R.id.btMakePayment, "field 'btMakePayment'", Button.class);
        target.btSendReminder = Utils.findRequiredViewAsType(source, R.id.btSendReminder, "field 'btSendReminder'", Button.class);
        target.totalAmount = Utils.findRequiredViewAsType(source, R.id.totalAmmount, "field 'totalAmount'", TextView.class);
        target.transactionRecycleView = Utils.findRequiredViewAsType(source, R.id.transactionRecycleView, "field 'transactionRecycleView'", RecyclerView.class);
        target.layoutTotalBalance = Utils.findRequiredViewAsType(source, R.id.layoutTotalBalance, "field 'layoutTotalBalance'", LinearLayout.class);
        target.layoutBalanceDue = Utils.findRequiredViewAsType(source, R.id.layoutBalanceDue, "field 'layoutBalanceDue'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Reads the field into a local so it can be cleared before the views are nulled.
        StudentDetailFragment target = this.target;
        // A second call finds the reference already null and throws instead of nulling the fields
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Each of the 19 fields set in the constructor is reset here, so the fragment holds no
        // views after the binding is released.
        target.tvName = null;
        target.tvClass = null;
        target.tvContactNumber = null;
        target.dueAmountLayout = null;
        target.callLayout = null;
        target.smsLayout = null;
        target.emailLayout = null;
        target.sortByImg = null;
        target.whatsAppLayout = null;
        target.profileImage = null;
        target.dueAmount = null;
        target.reset_fee_paid_sms_iv = null;
        target.paymentDate = null;
        target.btMakePayment = null;
        target.btSendReminder = null;
        target.totalAmount = null;
        target.transactionRecycleView = null;
        target.layoutTotalBalance = null;
        target.layoutBalanceDue = null;
    }
}
