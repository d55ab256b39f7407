package com.obletia.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

/**
 * Looks up the three text views ImportErrorFragment uses by id and assigns them to its fields;
 * unbind clears them and may run only once.
 */
public class ImportErrorFragment_ViewBinding implements Unbinder {
  private ImportErrorFragment target;

  public ImportErrorFragment_ViewBinding(ImportErrorFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView.
    target.errorMsgHeader = Utils.findRequiredViewAsType(source, R.id.error_msg_header_tv, "field 'errorMsgHeader'", TextView.class);
    target.errorMsgTv = Utils.findRequiredViewAsType(source, R.id.error_msg_tv, "field 'errorMsgTv'", TextView.class);
    target.errorMsgLabelTv = Utils.findRequiredViewAsType(source, R.id.error_msg_label_tv, "field 'errorMsgLabelTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ImportErrorFragment target = this.target;
    // A repeated unbind throws, since target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorMsgHeader = null;
    target.errorMsgTv = null;
    target.errorMsgLabelTv = null;
  }
}
