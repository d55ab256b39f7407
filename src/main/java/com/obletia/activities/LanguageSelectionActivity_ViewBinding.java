/*
 * Binds the radioGroup field of LanguageSelectionActivity to the view with id radioGroup, found
 * under the window's decor view or under a given root. unbind clears the field and the stored
 * target, so a second unbind throws IllegalStateException.
 */
package com.obletia.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class LanguageSelectionActivity_ViewBinding implements Unbinder {
  private LanguageSelectionActivity target;

  @UiThread
  public LanguageSelectionActivity_ViewBinding(LanguageSelectionActivity target) {
    // Without an explicit root, the search covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageSelectionActivity_ViewBinding(LanguageSelectionActivity target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    LanguageSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
  }
}
