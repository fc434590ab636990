/*
 * Connects NavigationActivity's three image button fields to views in its window and routes their
 * clicks to goConfig, goPoints and goSurveys, casting each clicked view to ImageButton. A
 * required-view lookup fails with a message naming the field and method when an id is absent from
 * the layout. unbind undoes this work once: it clears the fields and listeners, and a second call
 * throws.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordalix.QueOpinas.R;

public class NavigationActivity_ViewBinding implements Unbinder {
  private NavigationActivity target;

  private View configView;
  private View pontosView;
  private View surveysView;

  /**
   * The single-argument form searches the window's whole decor view.
   */
  @UiThread
  public NavigationActivity_ViewBinding(NavigationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NavigationActivity_ViewBinding(final NavigationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.config, "field 'configImage' and method 'goConfig'");
    target.configImage = Utils.castView(view, R.id.config, "field 'configImage'", ImageButton.class);
    configView = view;
    // Debouncing listeners drop rapid repeat clicks, so one tap leads to one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goConfig(Utils.castParam(p0, "doClick", 0, "goConfig", 0, ImageButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.pontos, "field 'pontosImage' and method 'goPoints'");
    target.pontosImage = Utils.castView(view, R.id.pontos, "field 'pontosImage'", ImageButton.class);
    pontosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPoints(Utils.castParam(p0, "doClick", 0, "goPoints", 0, ImageButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.surveys, "field 'surveysImage' and method 'goSurveys'");
    target.surveysImage = Utils.castView(view, R.id.surveys, "field 'surveysImage'", ImageButton.class);
    surveysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSurveys(Utils.castParam(p0, "doClick", 0, "goSurveys", 0, ImageButton.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.configImage = null;
    target.pontosImage = null;
    target.surveysImage = null;

    // Listeners are removed before the views are dropped, so the views no longer reference the
    // activity.
    configView.setOnClickListener(null);
    configView = null;
    pontosView.setOnClickListener(null);
    pontosView = null;
    surveysView.setOnClickListener(null);
    surveysView = null;
  }
}
