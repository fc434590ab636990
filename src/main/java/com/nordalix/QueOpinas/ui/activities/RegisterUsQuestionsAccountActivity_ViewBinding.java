/*
 * Wires the activity's views and clicks. Each view is looked up by id in a source view, the title
 * and Quest fields are assigned on the target, and DebouncingOnClickListener instances forward
 * taps to QuestionOne–QuestionFour, buttonNewAcc and back. The view7f fields keep the clicked
 * views so unbind can remove their listeners and drop every reference. unbind works once and
 * throws on a second call.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordalix.QueOpinas.R;

public class RegisterUsQuestionsAccountActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private RegisterUsQuestionsAccountActivity target;

  private View view7f080009;

  private View view7f08000b;

  private View view7f08000a;

  private View view7f080008;

  private View view7f080077;

  private View view7f080060;

  @UiThread
  public RegisterUsQuestionsAccountActivity_ViewBinding(
      RegisterUsQuestionsAccountActivity target) {
    // Uses the window's decor view as the source, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterUsQuestionsAccountActivity_ViewBinding(
      final RegisterUsQuestionsAccountActivity target, View source) {
    this.target = target;

    View view;
    target.titleOne = Utils.findRequiredViewAsType(source, R.id.titleOne, "field 'titleOne'", TextView.class);
    target.titleTwo = Utils.findRequiredViewAsType(source, R.id.titleTwo, "field 'titleTwo'", TextView.class);
    target.titleThree = Utils.findRequiredViewAsType(source, R.id.titleThree, "field 'titleThree'", TextView.class);
    target.titleFour = Utils.findRequiredViewAsType(source, R.id.titleFour, "field 'titleFour'", TextView.class);
    // Throws if the id is absent from the layout. The description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.QuestOne, "field 'QuestOne' and method 'QuestionOne'");
    // Casts the found view to Button, failing with the field name if it has another type.
    target.QuestOne = Utils.castView(view, R.id.QuestOne, "field 'QuestOne'", Button.class);
    view7f080009 = view;
    // The debouncing listener suppresses a rapid repeat tap, so a double tap does not open two
    // option dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, cast to Button, as the handler's parameter.
        target.QuestionOne(Utils.castParam(p0, "doClick", 0, "QuestionOne", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.QuestTwo, "field 'QuestTwo' and method 'QuestionTwo'");
    target.QuestTwo = Utils.castView(view, R.id.QuestTwo, "field 'QuestTwo'", Button.class);
    view7f08000b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.QuestionTwo(Utils.castParam(p0, "doClick", 0, "QuestionTwo", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.QuestThree, "field 'QuestThree' and method 'QuestionThree'");
    target.QuestThree = Utils.castView(view, R.id.QuestThree, "field 'QuestThree'", Button.class);
    view7f08000a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.QuestionThree(Utils.castParam(p0, "doClick", 0, "QuestionThree", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.QuestFour, "field 'QuestFour' and method 'QuestionFour'");
    target.QuestFour = Utils.castView(view, R.id.QuestFour, "field 'QuestFour'", Button.class);
    view7f080008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.QuestionFour(Utils.castParam(p0, "doClick", 0, "QuestionFour", 0, Button.class));
      }
    });
    // buttonNewAcc and the back control have no field on the activity; only the view reference is
    // kept here, so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.buttonNewAcc, "method 'buttonNewAcc'");
    view7f080077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonNewAcc();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_register_address_questions_us, "method 'back'");
    view7f080060 = view;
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
    // Copied to a local before clearing, so the null check also blocks a second unbind.
    RegisterUsQuestionsAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleOne = null;
    target.titleTwo = null;
    target.titleThree = null;
    target.titleFour = null;
    target.QuestOne = null;
    target.QuestTwo = null;
    target.QuestThree = null;
    target.QuestFour = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // forwarding callbacks.
    view7f080009.setOnClickListener(null);
    view7f080009 = null;
    view7f08000b.setOnClickListener(null);
    view7f08000b = null;
    view7f08000a.setOnClickListener(null);
    view7f08000a = null;
    view7f080008.setOnClickListener(null);
    view7f080008 = null;
    view7f080077.setOnClickListener(null);
    view7f080077 = null;
    view7f080060.setOnClickListener(null);
    view7f080060 = null;
  }
}
