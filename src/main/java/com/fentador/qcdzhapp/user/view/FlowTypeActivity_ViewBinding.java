/*
 * Binds FlowTypeActivity's title and two radio buttons to its fields, and routes clicks on the
 * back icon and the submit button to its onViewClicked. unbind reverses this once. Views are
 * looked up in the given source view, so the activity's layout must already be set when a binding
 * is constructed. Utils.findRequiredView fails with an exception when an id is missing from the
 * layout, rather than leaving a field null.
 */
package com.fentador.qcdzhapp.user.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentador.qcdzhapp.R;

public class FlowTypeActivity_ViewBinding implements Unbinder {
    private FlowTypeActivity target;

    /**
     * Kept only so unbind can detach the click listeners set in the constructor.
     */
    private View ivBackView;
    private View btnSubmitView;

    public FlowTypeActivity_ViewBinding(FlowTypeActivity target) {
        // Uses the window's decor view as the lookup root, so this works only after the activity's
        // content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public FlowTypeActivity_ViewBinding(final FlowTypeActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rbFull = Utils.findRequiredViewAsType(source, R.id.rb_full, "field 'rbFull'", RadioButton.class);
        target.rbHalf = Utils.findRequiredViewAsType(source, R.id.rb_half, "field 'rbHalf'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        // The debouncing listener filters rapid repeated clicks before forwarding to
        // onViewClicked. As a result, a quick double tap on submit is not handled twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        FlowTypeActivity target = this.target;
        // Clearing target right after this check makes a second unbind throw instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rbFull = null;
        target.rbHalf = null;

        // The listeners are removed because each anonymous listener holds a reference to the
        // activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
