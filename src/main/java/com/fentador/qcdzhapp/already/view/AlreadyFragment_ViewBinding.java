/*
 * Wires the views of AlreadyFragment's inflated layout into its fields and sends clicks on the
 * back image and the login text to the fragment's onViewClicked. The constructor does every lookup
 * at once, and unbind later nulls those fields and detaches both listeners. The two calls pair up,
 * and unbind may run only once per binding.
 */
package com.fentador.qcdzhapp.already.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentador.qcdzhapp.R;

public class AlreadyFragment_ViewBinding implements Unbinder {
    private AlreadyFragment target;

    /**
     * Kept only so unbind can remove the click listeners; the fragment fields are nulled
     * separately.
     */
    private View ivBackView;
    private View btnLoginView;

    public AlreadyFragment_ViewBinding(final AlreadyFragment target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // One lookup serves both the field and the click handler, and this description text is
        // what a missing-view error reports.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both listeners call the same handler with the clicked view, so the fragment must
                // branch on its id to tell back from login.
                target.onViewClicked(p0);
            }
        });
        // Bound as a plain View, with no cast, unlike the typed lookups around it.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
        btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llUnLogin = Utils.findRequiredViewAsType(source, R.id.ll_unLogin, "field 'llUnLogin'", LinearLayout.class);
        target.dataView = Utils.findRequiredViewAsType(source, R.id.data_view, "field 'dataView'", ScrollView.class);
        target.llParent = Utils.findRequiredViewAsType(source, R.id.list_parent, "field 'llParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AlreadyFragment target = this.target;
        // Clearing target first makes a second unbind fail fast instead of touching the views
        // again.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.view = null;
        target.btnLogin = null;
        target.llUnLogin = null;
        target.dataView = null;
        target.llParent = null;

        // Detaching the listeners drops their references to the fragment, which the anonymous
        // classes hold through target.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
    }
}
