/*
 * Wires ProfileFragment to its inflated layout. Each id is looked up once and, where the fragment
 * has a matching field, stored in it; clickable views also get a listener that forwards the click
 * to a fragment method. unbind reverses all of this in one call by nulling the fields and
 * detaching every listener, and it can run only once per binding. The constructor must receive the
 * root view the fragment inflated, because every lookup here is required and fails when an id is
 * missing.
 */
package com.nordalix.QueOpinas.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.nordalix.QueOpinas.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * The clicked views are kept here, apart from the target's fields, because five of them (exit,
   * delete account, privacy policy, terms of use, report bug) have no field in the fragment, and
   * unbind needs every one of them to remove its listener.
   */
  private View registerEmailClickView;
  private View facebookClickView;
  private View versionClickView;
  private View faqClickView;
  private View serviceButtonClickView;
  private View exitClickView;
  private View deleteAccountClickView;
  private View privacyPoliceClickView;
  private View termsUseClickView;
  private View reportBugClickView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used where one view is both a field and a click
    // target. The quoted description only feeds the error message when the lookup or cast fails.
    view = Utils.findRequiredView(source, R.id.register_email_profile, "field 'register_email' and method 'register_Email'");
    target.register_email = Utils.castView(view, R.id.register_email_profile, "field 'register_email'", Button.class);
    registerEmailClickView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled
    // on the main thread, so a quick double tap calls register_Email once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final target parameter, so the view holds a
        // reference to the fragment until unbind removes the listener.
        target.register_Email();
      }
    });
    // login_button and photo_profile get a field but no listener, so unbind only nulls them.
    target.login_button = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'login_button'", LoginButton.class);
    view = Utils.findRequiredView(source, R.id.login_facebook_profile, "field 'facebook_button' and method 'unlink_Facebook'");
    target.facebook_button = Utils.castView(view, R.id.login_facebook_profile, "field 'facebook_button'", Button.class);
    facebookClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unlink_Facebook();
      }
    });
    target.photo_profile = Utils.findRequiredViewAsType(source, R.id.photo_profile, "field 'photo_profile'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.version, "field 'version' and method 'versionClick'");
    target.version = Utils.castView(view, R.id.version, "field 'version'", TextView.class);
    versionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.versionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.FAQ, "field 'faq' and method 'faq'");
    target.faq = Utils.castView(view, R.id.FAQ, "field 'faq'", Button.class);
    faqClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faq();
      }
    });
    view = Utils.findRequiredView(source, R.id.service_button, "field 'serviceButton' and method 'servicebutton'");
    target.serviceButton = Utils.castView(view, R.id.service_button, "field 'serviceButton'", Button.class);
    serviceButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.servicebutton();
      }
    });
    target.lineServiceButton = Utils.findRequiredViewAsType(source, R.id.line7_profile, "field 'lineServiceButton'", LinearLayout.class);
    // From here on the views bind only a method. Nothing is stored in the fragment, but each view
    // is kept in its own field so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.exit_header_profile, "method 'exit'");
    exitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_account_profile, "method 'delete_Account'");
    deleteAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete_Account();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacypolice_profile, "method 'privacy_Police'");
    privacyPoliceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacy_Police();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_of_use_profile, "method 'terms_Use'");
    termsUseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.terms_Use();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_bug, "method 'report_Bug'");
    reportBugClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report_Bug();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws instead of passing silently, because the click-view fields below
    // would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.register_email = null;
    target.login_button = null;
    target.facebook_button = null;
    target.photo_profile = null;
    target.version = null;
    target.faq = null;
    target.serviceButton = null;
    target.lineServiceButton = null;

    // Detaching listeners matters because each anonymous listener holds the fragment. A view that
    // outlives the binding would otherwise keep the fragment reachable and could still call its
    // methods.
    registerEmailClickView.setOnClickListener(null);
    registerEmailClickView = null;
    facebookClickView.setOnClickListener(null);
    facebookClickView = null;
    versionClickView.setOnClickListener(null);
    versionClickView = null;
    faqClickView.setOnClickListener(null);
    faqClickView = null;
    serviceButtonClickView.setOnClickListener(null);
    serviceButtonClickView = null;
    exitClickView.setOnClickListener(null);
    exitClickView = null;
    deleteAccountClickView.setOnClickListener(null);
    deleteAccountClickView = null;
    privacyPoliceClickView.setOnClickListener(null);
    privacyPoliceClickView = null;
    termsUseClickView.setOnClickListener(null);
    termsUseClickView = null;
    reportBugClickView.setOnClickListener(null);
    reportBugClickView = null;
  }
}
