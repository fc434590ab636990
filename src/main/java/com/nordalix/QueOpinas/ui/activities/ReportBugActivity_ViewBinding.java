/*
 * Connects ReportBugActivity's fields and click handlers to views found under a root view, and
 * undoes this in unbind. The constructor looks up each required view by id, assigns the typed
 * views to the activity's fields, and gives the back and submit buttons DebouncingOnClickListener
 * instances that call back() and submitReport(). It keeps the two clicked views in fields so
 * unbind can detach their listeners. After unbind has run, a second call throws
 * IllegalStateException.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordalix.QueOpinas.R;

public class ReportBugActivity_ViewBinding implements Unbinder {
    private ReportBugActivity target;

    private View view7f080063;
    private View view7f080227;

    @UiThread
    public ReportBugActivity_ViewBinding(ReportBugActivity target) {
        // Uses the window's decor view as the root, so the lookup covers the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportBugActivity_ViewBinding(final ReportBugActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup must find its view; the quoted member name appears in the error raised when
        // the view is missing or of the wrong type.
        target.reportDescribe = Utils.findRequiredViewAsType(source, R.id.report_describe, "field 'reportDescribe'", EditText.class);
        target.reportEmail = Utils.findRequiredViewAsType(source, R.id.report_email, "field 'reportEmail'", EditText.class);
        target.cardEmail = Utils.findRequiredViewAsType(source, R.id.cardemail, "field 'cardEmail'", CardView.class);
        view = Utils.findRequiredView(source, R.id.back_report_bug, "method 'back'");
        // Kept so unbind can remove this listener later.
        view7f080063 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_report, "method 'submitReport'");
        view7f080227 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitReport();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportBugActivity target = this.target;
        // target is cleared on the first unbind, so this guard makes any repeated call fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields and listeners drops the references between the activity and its
        // views.
        target.reportDescribe = null;
        target.reportEmail = null;
        target.cardEmail = null;

        view7f080063.setOnClickListener(null);
        view7f080063 = null;
        view7f080227.setOnClickListener(null);
        view7f080227 = null;
    }
}
