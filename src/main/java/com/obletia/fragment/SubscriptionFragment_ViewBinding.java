/*
 * Attaches SubscriptionFragment's five view fields (the package list, progress bar, offline image,
 * manage-subscription text and its layout) to views under the given root, and detaches them in
 * unbind(). Each lookup checks both the resource id and the expected class, so a missing or
 * wrongly typed view fails when binding rather than later inside the fragment.
 */
package com.obletia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class SubscriptionFragment_ViewBinding implements Unbinder {
  private SubscriptionFragment target;

  @UiThread
  public SubscriptionFragment_ViewBinding(SubscriptionFragment target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the id is absent or has the wrong
    // type.
    target.packageRecycleView = Utils.findRequiredViewAsType(source, R.id.packageRecycleView, "field 'packageRecycleView'", RecyclerView.class);
    target.loaderImg = Utils.findRequiredViewAsType(source, R.id.loaderImg, "field 'loaderImg'", ProgressBar.class);
    target.noInternetImg = Utils.findRequiredViewAsType(source, R.id.no_internet_img, "field 'noInternetImg'", ImageView.class);
    target.tvManageSubscription = Utils.findRequiredViewAsType(source, R.id.tvManageSubscription, "field 'tvManageSubscription'", TextView.class);
    target.layoutManageSubscription = Utils.findRequiredViewAsType(source, R.id.layoutManageSubscription, "field 'layoutManageSubscription'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind() fail at the check above instead of
    // nulling the fields again.
    this.target = null;

    target.packageRecycleView = null;
    target.loaderImg = null;
    target.noInternetImg = null;
    target.tvManageSubscription = null;
    target.layoutManageSubscription = null;
  }
}
