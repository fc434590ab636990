/*
 * Binds MainFragment's views and listeners from an inflated layout and removes them in unbind. The
 * survey list gets an item click listener that passes the clicked position to surveysClick. The
 * refresh button gets a debouncing click listener that calls refresh. Both views are kept so
 * unbind can remove their listeners, and the two text views are looked up by id and cast to
 * TextView.
 */
package com.nordalix.QueOpinas.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordalix.QueOpinas.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  private View view2131231272;

  private View view2131231190;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.surveys, "field 'listView' and method 'surveysClick'");
    target.listView = Utils.castView(view, R.id.surveys, "field 'listView'", ListView.class);
    view2131231272 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The position argument is the clicked row's index in the list, which surveysClick uses to
        // pick the survey.
        target.surveysClick(p2);
      }
    });
    target.mysurveys = Utils.findRequiredViewAsType(source, R.id.title_header_home, "field 'mysurveys'", TextView.class);
    target.nosurveys = Utils.findRequiredViewAsType(source, R.id.text_not_survey, "field 'nosurveys'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refresh, "method 'refresh'");
    view2131231190 = view;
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
    MainFragment target = this.target;
    // Unbinding twice throws because target was cleared on the first call. The fragment's view
    // fields are nulled only after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.mysurveys = null;
    target.nosurveys = null;

    ((AdapterView<?>) view2131231272).setOnItemClickListener(null);
    view2131231272 = null;
    view2131231190.setOnClickListener(null);
    view2131231190 = null;
  }
}
