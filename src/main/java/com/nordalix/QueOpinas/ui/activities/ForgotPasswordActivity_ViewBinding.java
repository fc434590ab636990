/*
 * Connects ForgotPasswordActivity to its layout. The constructor finds the email EditText and the
 * back button in the source view, stores the field on the target and sends debounced clicks to
 * back(). unbind undoes this once by clearing the field and the click listener; a second call
 * throws IllegalStateException.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordalix.QueOpinas.R;

/**
 * Butterknife
 */

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
    private ForgotPasswordActivity target;

    private View view7f08005d;

    @UiThread
    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
        // With no source given, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.email = Utils.findRequiredViewAsType(source, R.id.forgot_password_login, "field 'email'", EditText.class);
        view = Utils.findRequiredView(source, R.id.back_password_forgot, "method 'back'");
        view7f08005d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgotPasswordActivity target = this.target;
        // Because target is cleared on the first call, a repeated unbind is caught here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.email = null;

        view7f08005d.setOnClickListener(null);
        view7f08005d = null;
    }
}
