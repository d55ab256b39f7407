/*
 * Binds IntroductionActivity's four annotated views, the indicator, the pager and the two buttons,
 * from its layout. It clears them again on unbind, which may run only once.
 */
package com.obletia.introduction;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;
import com.obletia.custom.NonSwipeableViewPager;

import me.relex.circleindicator.CircleIndicator;

public class IntroductionActivity_ViewBinding implements Unbinder {
    private IntroductionActivity target;

    /**
     * Uses the window's decor view as the search root, so the content view must already be set
     * when this runs.
     */
    public IntroductionActivity_ViewBinding(IntroductionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public IntroductionActivity_ViewBinding(IntroductionActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different class, and the
        // message names the field.
        target.imageIndicator = Utils.findRequiredViewAsType(source, R.id.image_indicator, "field 'imageIndicator'", CircleIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NonSwipeableViewPager.class);
        target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btnSkip'", Button.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    }

    @Override
    public void unbind() {
        IntroductionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageIndicator = null;
        target.viewPager = null;
        target.btnSkip = null;
        target.btnNext = null;
    }
}
