/*
 * Attaches RedeemCongratulationActivity's two navigation handlers to the back button and the exit
 * header. The activity stores neither view, so only this binding keeps them, for unbinding.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordalix.QueOpinas.R;

public class RedeemCongratulationActivity_ViewBinding implements Unbinder {
  private RedeemCongratulationActivity target;

  private View redeemBackView;
  private View exitView;

  @UiThread
  public RedeemCongratulationActivity_ViewBinding(RedeemCongratulationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedeemCongratulationActivity_ViewBinding(final RedeemCongratulationActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.redeem_congratulation_back, "method 'redeemCongratulation'");
    redeemBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redeemCongratulation();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_header_redeem_congratulation, "method 'redeemBackCongratulation'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redeemBackCongratulation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops each view's reference to the activity.
    redeemBackView.setOnClickListener(null);
    redeemBackView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
