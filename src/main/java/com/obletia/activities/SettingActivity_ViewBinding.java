/*
 * Copies the activity's views into its annotated fields, looking each one up by resource id and
 * checking its type. The constructor fills every field, and unbind sets the same fields back to
 * null. The one-argument constructor searches the whole window, while the two-argument one
 * searches under the view given. Calling unbind a second time throws.
 */
package com.obletia.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, so a second unbind can be detected.
   */
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the window's decor view, which contains everything setContentView inflated.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different type; the
    // field name text is used in that error.
    target.layoutCurrency = Utils.findRequiredViewAsType(source, R.id.layoutCurrency, "field 'layoutCurrency'", LinearLayout.class);
    target.layoutLanguage = Utils.findRequiredViewAsType(source, R.id.layoutLanguage, "field 'layoutLanguage'", LinearLayout.class);
    target.layoutInvoice = Utils.findRequiredViewAsType(source, R.id.layoutInvoice, "field 'layoutInvoice'", LinearLayout.class);
    target.layoutDateFormat = Utils.findRequiredViewAsType(source, R.id.layoutDateFormat, "field 'layoutDateFormat'", LinearLayout.class);
    target.tvCurrencySymbol = Utils.findRequiredViewAsType(source, R.id.tvCurrencyFormat, "field 'tvCurrencySymbol'", TextView.class);
    target.tvDateFormat = Utils.findRequiredViewAsType(source, R.id.tvDateFormat, "field 'tvDateFormat'", TextView.class);
    target.tvInstituteType = Utils.findRequiredViewAsType(source, R.id.tvInstituteType, "field 'tvInstituteType'", TextView.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
    target.layoutDefaultFeePaidSms = Utils.findRequiredViewAsType(source, R.id.layoutDefaultFeePaidSms, "field 'layoutDefaultFeePaidSms'", LinearLayout.class);
    target.layoutInstitutionType = Utils.findRequiredViewAsType(source, R.id.layoutInstitutionType, "field 'layoutInstitutionType'", LinearLayout.class);
    target.defaultFeePaidSmsValue = Utils.findRequiredViewAsType(source, R.id.default_fee_paid_sms_value, "field 'defaultFeePaidSmsValue'", TextView.class);
    target.layoutDefaultFeePendingSms = Utils.findRequiredViewAsType(source, R.id.layoutDefaultFeePendingSms, "field 'layoutDefaultFeePendingSms'", LinearLayout.class);
    target.defaultFeePendingSmsValue = Utils.findRequiredViewAsType(source, R.id.default_fee_pending_sms_value, "field 'defaultFeePendingSmsValue'", TextView.class);
    target.resetFeePaidSmsIv = Utils.findRequiredViewAsType(source, R.id.reset_fee_paid_sms_iv, "field 'resetFeePaidSmsIv'", ImageView.class);
    target.resetFeePendingSmsIv = Utils.findRequiredViewAsType(source, R.id.reset_fee_pending_sms_iv, "field 'resetFeePendingSmsIv'", ImageView.class);
    target.tvInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.tvInvoiceNumber, "field 'tvInvoiceNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // The target is cleared before the fields, so unbind cannot succeed twice on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released and makes any later access in the activity
    // fail at once.
    target.layoutCurrency = null;
    target.layoutLanguage = null;
    target.layoutInvoice = null;
    target.layoutDateFormat = null;
    target.tvCurrencySymbol = null;
    target.tvDateFormat = null;
    target.tvInstituteType = null;
    target.tvLanguage = null;
    target.layoutDefaultFeePaidSms = null;
    target.layoutInstitutionType = null;
    target.defaultFeePaidSmsValue = null;
    target.layoutDefaultFeePendingSms = null;
    target.defaultFeePendingSmsValue = null;
    target.resetFeePaidSmsIv = null;
    target.resetFeePendingSmsIv = null;
    target.tvInvoiceNumber = null;
  }
}
