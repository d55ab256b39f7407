/*
 * Looks up the fragment's ViewPager and TabLayout in the inflated view, assigns them to its
 * fields, and clears them again on unbind.
 */
package com.obletia.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class DuesFragment_ViewBinding implements Unbinder {
  private DuesFragment target;

  public DuesFragment_ViewBinding(DuesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.due_tab, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    DuesFragment target = this.target;
    // unbind works only once; the nulled target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
