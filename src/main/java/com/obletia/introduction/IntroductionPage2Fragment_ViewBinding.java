/*
 * Binds the single grid RecyclerView of IntroductionPage2Fragment, failing on a missing or
 * mistyped id, and nulls it on unbind.
 */
package com.obletia.introduction;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class IntroductionPage2Fragment_ViewBinding implements Unbinder {
    private IntroductionPage2Fragment target;

    public IntroductionPage2Fragment_ViewBinding(IntroductionPage2Fragment target, View source) {
        this.target = target;

        target.gridRecycleView = Utils.findRequiredViewAsType(source, R.id.gridRecycleView, "field 'gridRecycleView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        IntroductionPage2Fragment target = this.target;
        // Guards against a second unbind. The target is cleared before the field so this binding
        // cannot be reused.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridRecycleView = null;
    }
}
