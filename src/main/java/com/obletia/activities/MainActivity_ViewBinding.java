/*
 * Fills five view fields of MainActivity: the drawer, the navigation view, the subscription info
 * layout, its message text and the search view. Each id is looked up under a root view and its
 * type is checked. unbind sets all five back to null and drops the target, and the target check
 * makes a second call throw instead of doing nothing.
 */
package com.obletia.activities;

import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root, the lookups search the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type makes binding fail instead of
    // leaving the field null.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.subscriptionInfoLayout = Utils.findRequiredViewAsType(source, R.id.subscriptionInfoLayout, "field 'subscriptionInfoLayout'", LinearLayout.class);
    target.tvSubscriptionMsg = Utils.findRequiredViewAsType(source, R.id.tvSubscriptionMsg, "field 'tvSubscriptionMsg'", TextView.class);
    target.materialSearchView = Utils.findRequiredViewAsType(source, R.id.dashboard_search_view, "field 'materialSearchView'", MaterialSearchView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawer = null;
    target.navigationView = null;
    target.subscriptionInfoLayout = null;
    target.tvSubscriptionMsg = null;
    target.materialSearchView = null;
  }
}
