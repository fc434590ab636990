/*
 * Connects RedeemNowActivity to its layout. The constructor finds each view by id, casts it and
 * stores it in the activity's fields, then attaches click listeners that call getPoints,
 * redeemCongratulation and close. unbind clears those fields and listeners.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordalix.QueOpinas.R;

public class RedeemNowActivity_ViewBinding implements Unbinder {
    private RedeemNowActivity target;

    /**
     * Clicked views are kept so unbind can remove their listeners.
     */
    private View view7f0801c8;

    private View view7f0801d4;

    private View view7f0800eb;

    @UiThread
    public RedeemNowActivity_ViewBinding(RedeemNowActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RedeemNowActivity_ViewBinding(final RedeemNowActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method in that message.
        view = Utils.findRequiredView(source, R.id.qtd_points, "field 'qtd_points' and method 'getPoints'");
        target.qtd_points = Utils.castView(view, R.id.qtd_points, "field 'qtd_points'", Button.class);
        view7f0801c8 = view;
        // The debouncing listener filters repeated rapid clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam checks that the clicked view is a Button before passing it to
                // getPoints.
                target.getPoints(Utils.castParam(p0, "doClick", 0, "getPoints", 0, Button.class));
            }
        });
        target.campo_unico = Utils.findRequiredViewAsType(source, R.id.campo_unico, "field 'campo_unico'", EditText.class);
        target.campo_confirmacao = Utils.findRequiredViewAsType(source, R.id.campo_confirmacao, "field 'campo_confirmacao'", EditText.class);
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
        target.text_nome_email = Utils.findRequiredViewAsType(source, R.id.text_email_paypal, "field 'text_nome_email'", TextView.class);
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
        RedeemNowActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qtd_points = null;
        target.campo_unico = null;
        target.campo_confirmacao = null;
        target.info_payment2 = null;
        target.redeem = null;
        target.text_nome_email = null;

        // Listeners are removed so the views no longer call into the activity.
        view7f0801c8.setOnClickListener(null);
        view7f0801c8 = null;
        view7f0801d4.setOnClickListener(null);
        view7f0801d4 = null;
        view7f0800eb.setOnClickListener(null);
        view7f0800eb = null;
    }
}
