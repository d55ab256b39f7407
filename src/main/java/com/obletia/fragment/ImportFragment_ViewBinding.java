/*
 * Connects ImportFragment's three view fields to the views with ids tvInstruction, tvDownload and
 * btImport in the inflated layout, failing if any of them is missing or of another type; unbind
 * clears those fields again.
 */
package com.obletia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class ImportFragment_ViewBinding implements Unbinder {
  private ImportFragment target;

  @UiThread
  public ImportFragment_ViewBinding(ImportFragment target, View source) {
    this.target = target;

    target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.tvInstruction, "field 'tvInstruction'", TextView.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tvDownload, "field 'tvDownload'", TextView.class);
    target.btImport = Utils.findRequiredViewAsType(source, R.id.btImport, "field 'btImport'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInstruction = null;
    target.tvDownload = null;
    target.btImport = null;
  }
}
