/*
 * Binds RedeemActivity's provider list and redeem button fields and wires three handlers. A row
 * tap calls list_payment_methods with the row position, the redeem button calls redeemtoNow, and
 * the exit header calls close. The exit header has no field, so only its listener is kept. unbind
 * clears the fields and listeners once and throws if called again.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordalix.QueOpinas.R;

public class RedeemActivity_ViewBinding implements Unbinder {
  private RedeemActivity target;

  private View paymentMethodsView;
  private View redeemNowView;
  private View exitView;

  @UiThread
  public RedeemActivity_ViewBinding(RedeemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedeemActivity_ViewBinding(final RedeemActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.list_payment_methods, "field 'listView' and method 'list_payment_methods'");
    target.listView = Utils.castView(view, R.id.list_payment_methods, "field 'listView'", ListView.class);
    paymentMethodsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.list_payment_methods(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.redeem_now_button, "field 'redeem_now' and method 'redeemtoNow'");
    target.redeem_now = Utils.castView(view, R.id.redeem_now_button, "field 'redeem_now'", ImageButton.class);
    redeemNowView = view;
    // Debouncing drops rapid repeat taps, so one tap starts one redeem.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redeemtoNow();
      }
    });
    // Looked up only for its click; no field in the activity holds it.
    view = Utils.findRequiredView(source, R.id.exit_header_redeem, "method 'close'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedeemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.redeem_now = null;

    ((AdapterView<?>) paymentMethodsView).setOnItemClickListener(null);
    paymentMethodsView = null;
    redeemNowView.setOnClickListener(null);
    redeemNowView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
