/*
 * Connects a LoginActivity to its layout. It looks up the password and email fields and assigns
 * them into the activity, and it wires three views so that clicks call forgotPassword, login and
 * back. Each clicked view is kept in a field so that unbind can later detach its listener and drop
 * every reference. Each instance can be unbound once.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f0a007c;

  private View view7f0a00e0;

  private View view7f0a00e1;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no source given, views are searched from the window's decor view, so this must run
    // after the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.password = Utils.findRequiredViewAsType(source, R.id.password_login, "field 'password'", EditText.class);
    target.login_email = Utils.findRequiredViewAsType(source, R.id.email_login, "field 'login_email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgot_password_login, "method 'forgotPassword'");
    view7f0a00e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    view7f0a00e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_password_login, "method 'back'");
    view7f0a007c = view;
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
    LoginActivity target = this.target;
    // Clearing target first means a second unbind call throws here, instead of reaching views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.password = null;
    target.login_email = null;

    view7f0a00e0.setOnClickListener(null);
    view7f0a00e0 = null;
    view7f0a00e1.setOnClickListener(null);
    view7f0a00e1 = null;
    view7f0a007c.setOnClickListener(null);
    view7f0a007c = null;
  }
}
