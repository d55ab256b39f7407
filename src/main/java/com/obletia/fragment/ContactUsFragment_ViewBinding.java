/*
 * Binds the imgWhatsAppUs field of ContactUsFragment to its ImageView by id, and sets it back to
 * null on unbind.
 */
package com.obletia.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class ContactUsFragment_ViewBinding implements Unbinder {
  private ContactUsFragment target;

  public ContactUsFragment_ViewBinding(ContactUsFragment target, View source) {
    this.target = target;

    target.imgWhatsAppUs = Utils.findRequiredViewAsType(source, R.id.imgWhats_app_us, "field 'imgWhatsAppUs'", ImageView.class);
  }

  @Override
  public void unbind() {
    ContactUsFragment target = this.target;
    // The first unbind clears target, so calling it again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgWhatsAppUs = null;
  }
}
