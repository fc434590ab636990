/*
 * Binds CreditFragment's views and click handlers from an inflated layout and clears them again in
 * unbind. The constructor looks up each required view by id and casts it to the field's type.
 * Clicks on the redeem and refresh buttons go to redeemScreen and refresh through debouncing
 * listeners that filter rapid repeat clicks. The two clickable views are kept in fields so unbind
 * can remove their listeners.
 */
package com.nordalix.QueOpinas.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordalix.QueOpinas.R;

public class CreditFragment_ViewBinding implements Unbinder {
  private CreditFragment target;

  private View view2131231189;

  private View view2131231191;

  @UiThread
  public CreditFragment_ViewBinding(final CreditFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.historic_redeem, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.redeembtn_credit, "field 'redeem' and method 'redeemScreen'");
    target.redeem = Utils.castView(view, R.id.redeembtn_credit, "field 'redeem'", ImageButton.class);
    view2131231189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redeemScreen();
      }
    });
    target.infoCredit = Utils.findRequiredViewAsType(source, R.id.info1_credit, "field 'infoCredit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refresh_redeem, "method 'refresh'");
    view2131231191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once. The fields are set to null after the check so the fragment stops holding views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.redeem = null;
    target.infoCredit = null;

    view2131231189.setOnClickListener(null);
    view2131231189 = null;
    view2131231191.setOnClickListener(null);
    view2131231191 = null;
  }
}
