/*
 * Connects a MenuLoginActivity to its layout. It assigns the email field and both language buttons
 * into the activity, and routes clicks on the english, spinish, register, already-have-account and
 * help views to setEnglish, setSpinish, registerUser, login and help. Each clicked view is held in
 * a field so unbind can detach its listener. After unbind, the activity's bound fields are null
 * and a second call throws.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordalix.QueOpinas.R;

public class MenuLoginActivity_ViewBinding implements Unbinder {
  private MenuLoginActivity target;

  private View view7f0a0083;

  private View view7f0a033e;

  private View view7f0a00de;

  private View view7f0a00dd;

  private View view7f0a00fd;

  @UiThread
  public MenuLoginActivity_ViewBinding(MenuLoginActivity target) {
    // Looks views up from the decor view, so the activity must already have called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuLoginActivity_ViewBinding(final MenuLoginActivity target, View source) {
    this.target = target;

    View view;
    target.email = Utils.findRequiredViewAsType(source, R.id.email_login, "field 'email'", EditText.class);
    // Each language button is both a bound field and a click target, so the same view is looked up
    // once, cast to Button for the field, then given the listener. The quoted text only feeds the
    // message of the exception thrown if the id is missing or of another type.
    view = Utils.findRequiredView(source, R.id.english, "field 'englishBTN' and method 'setEnglish'");
    target.englishBTN = Utils.castView(view, R.id.english, "field 'englishBTN'", Button.class);
    view7f0a0083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEnglish();
      }
    });
    view = Utils.findRequiredView(source, R.id.spinish, "field 'spinishBTN' and method 'setSpinish'");
    target.spinishBTN = Utils.castView(view, R.id.spinish, "field 'spinishBTN'", Button.class);
    view7f0a033e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSpinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_account, "method 'registerUser'");
    view7f0a00fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.already_have_account, "method 'login'");
    view7f0a00dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.help, "method 'help'");
    view7f0a00de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuLoginActivity target = this.target;
    // target is cleared before the views, so repeat calls fail here before touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.englishBTN = null;
    target.spinishBTN = null;

    view7f0a0083.setOnClickListener(null);
    view7f0a0083 = null;
    view7f0a033e.setOnClickListener(null);
    view7f0a033e = null;
    view7f0a00fd.setOnClickListener(null);
    view7f0a00fd = null;
    view7f0a00dd.setOnClickListener(null);
    view7f0a00dd = null;
    view7f0a00de.setOnClickListener(null);
    view7f0a00de = null;
  }
}
