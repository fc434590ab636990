/*
 * Wires the activity's views and click handlers. The constructor looks up each required view by
 * id, assigns it to the matching activity field and attaches debounced click listeners that call
 * selectState, back and registerFinish. unbind reverses all of this. The one-argument constructor
 * searches from the window's decor view. Keeping the clicked views in fields lets unbind remove
 * their listeners later.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordalix.QueOpinas.R;

public class RegisterUsAddressAccountActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which marks the binding as cleared.
     */
    private RegisterUsAddressAccountActivity target;

    private View view7f08021f;
    private View view7f080061;
    private View view7f08010a;

    @UiThread
    public RegisterUsAddressAccountActivity_ViewBinding(RegisterUsAddressAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterUsAddressAccountActivity_ViewBinding(final RegisterUsAddressAccountActivity target, View source) {
        this.target = target;

        View view;
        // The description text appears in the library's error if the view is missing or has the
        // wrong type.
        view = Utils.findRequiredView(source, R.id.state_register_address_us, "field 'state' and method 'selectState'");
        target.state = Utils.castView(view, R.id.state_register_address_us, "field 'state'", Button.class);
        view7f08021f = view;
        // DebouncingOnClickListener ignores rapid repeated taps, so a double tap runs the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectState();
            }
        });
        target.address = Utils.findRequiredViewAsType(source, R.id.register_address_us, "field 'address'", EditText.class);
        target.city = Utils.findRequiredViewAsType(source, R.id.city_register_address_us, "field 'city'", EditText.class);
        target.zipcode = Utils.findRequiredViewAsType(source, R.id.zipcode_register_address_us, "field 'zipcode'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password_register_address_us, "field 'password'", EditText.class);
        target.confirmpassword = Utils.findRequiredViewAsType(source, R.id.confirm_password_register_address_us, "field 'confirmpassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.back_register_address_us, "method 'back'");
        view7f080061 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.finish_register_address_us, "method 'registerFinish'");
        view7f08010a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.registerFinish();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterUsAddressAccountActivity target = this.target;
        // A second unbind call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields and listeners drops the references between the views and the
        // activity.
        target.state = null;
        target.address = null;
        target.city = null;
        target.zipcode = null;
        target.password = null;
        target.confirmpassword = null;

        view7f08021f.setOnClickListener(null);
        view7f08021f = null;
        view7f080061.setOnClickListener(null);
        view7f080061 = null;
        view7f08010a.setOnClickListener(null);
        view7f08010a = null;
    }
}
