/*
 * Binds RegisterActivity's mobile-number field and register button to their ids under a root view,
 * which is the window's decor view by default. unbind nulls both fields and the target, and
 * calling it twice throws IllegalStateException.
 */
package com.obletia.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Both views are required, so the layout must contain each id with a matching view type.
    target.editTexMobileNo = Utils.findRequiredViewAsType(source, R.id.editTexMobileNo, "field 'editTexMobileNo'", EditText.class);
    target.buttonRegister = Utils.findRequiredViewAsType(source, R.id.buttonRegister, "field 'buttonRegister'", Button.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTexMobileNo = null;
    target.buttonRegister = null;
  }
}
