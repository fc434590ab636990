/*
 * Connects PointsFragment's score, line and line_full fields to views found by id in the inflated
 * layout, and clears them again on unbind. The constructor fails if any id is missing or has the
 * wrong view type. unbind may run only once, since it nulls the stored target and a second call
 * throws IllegalStateException.
 */
package com.nordalix.QueOpinas.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordalix.QueOpinas.R;

public class PointsFragment_ViewBinding implements Unbinder {
  private PointsFragment target;

  @UiThread
  public PointsFragment_ViewBinding(PointsFragment target, View source) {
    this.target = target;

    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.linePoints, "field 'line'", LinearLayout.class);
    target.line_full = Utils.findRequiredViewAsType(source, R.id.background, "field 'line_full'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.score = null;
    target.line = null;
    target.line_full = null;
  }
}
