/*
 * Connects RedeemNowCheckActivity to its layout by filling each annotated field from its view id.
 * Three views also get click listeners that call getPoints, redeemCongratulation and close. Those
 * three views are kept in fields so that unbind can detach their listeners. unbind clears the
 * activity's fields and the listeners, and it may run only once per binding.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordalix.QueOpinas.R;

public class RedeemNowCheckActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private RedeemNowCheckActivity target;

    /**
     * These fields hold the views that received click listeners, so unbind can remove those
     * listeners.
     */
    private View view7f0801c8;
    private View view7f0801d4;
    private View view7f0800eb;

    @UiThread
    public RedeemNowCheckActivity_ViewBinding(RedeemNowCheckActivity target) {
        // With no root given, views are looked up in the decor view of the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RedeemNowCheckActivity_ViewBinding(final RedeemNowCheckActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails at bind time if the layout lacks the id or the view has another
        // type, instead of leaving the field null.
        target.tfname = Utils.findRequiredViewAsType(source, R.id.tfname, "field 'tfname'", TextView.class);
        target.tflastname = Utils.findRequiredViewAsType(source, R.id.tflastname, "field 'tflastname'", TextView.class);
        target.address_1 = Utils.findRequiredViewAsType(source, R.id.address_1, "field 'address_1'", TextView.class);
        target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
        target.postal_code = Utils.findRequiredViewAsType(source, R.id.postal_code, "field 'postal_code'", TextView.class);
        // The view is fetched once and then used both for the field and for the listener.
        view = Utils.findRequiredView(source, R.id.qtd_points, "field 'qtd_points' and method 'getPoints'");
        target.qtd_points = Utils.castView(view, R.id.qtd_points, "field 'qtd_points'", Button.class);
        view7f0801c8 = view;
        // The debounced listener drops a click that comes right after another, so a quick double
        // tap reaches the activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is cast to Button to match the parameter of getPoints; a view
                // of another type would fail here.
                target.getPoints(Utils.castParam(p0, "doClick", 0, "getPoints", 0, Button.class));
            }
        });
        target.info_payment2 = Utils.findRequiredViewAsType(source, R.id.info_payment2, "field 'info_payment2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.redeem_now_button2, "field 'redeem' and method 'redeemCongratulation'");
        target.redeem = Utils.castView(view, R.id.redeem_now_button2, "field 'redeem'", ImageButton.class);
        view7f0801d4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.redeemCongratulation();
            }
        });
        // This view is looked up only for its click; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.exit_header_redeem_now, "method 'close'");
        view7f0800eb = view;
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
        RedeemNowCheckActivity target = this.target;
        // A second call throws, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the activity's views be released after unbinding.
        target.tfname = null;
        target.tflastname = null;
        target.address_1 = null;
        target.city = null;
        target.state = null;
        target.postal_code = null;
        target.qtd_points = null;
        target.info_payment2 = null;
        target.redeem = null;

        // Listeners are removed so that these views no longer call back into the activity.
        view7f0801c8.setOnClickListener(null);
        view7f0801c8 = null;
        view7f0801d4.setOnClickListener(null);
        view7f0801d4 = null;
        view7f0800eb.setOnClickListener(null);
        view7f0800eb = null;
    }
}
