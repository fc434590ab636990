/*
 * Connects RegisterAddressAccountActivity to its layout. It fills the address, state, city and
 * password fields by resource id and routes clicks on the state, city, back and finish views to
 * selectState, selectCity, back and registerFinish. unbind clears the fields and listeners and
 * throws if called a second time.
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

public class RegisterAddressAccountActivity_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor and cleared by unbind, which uses null to detect a repeated call.
	 */
	private RegisterAddressAccountActivity target;

	/**
	 * Views carrying click listeners, kept only so unbind can detach them.
	 */
	private View view7f080093;
	private View view7f08005f;
	private View view7f08021d;
	private View view7f080109;

	@UiThread
	public RegisterAddressAccountActivity_ViewBinding(RegisterAddressAccountActivity target) {
		// Uses the whole window as the search root, so the layout must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public RegisterAddressAccountActivity_ViewBinding(final RegisterAddressAccountActivity target, View source) {
		this.target = target;

		View view;
		target.address = Utils.findRequiredViewAsType(source, R.id.register_address, "field 'address'", EditText.class);
		// The state view is both the state field and the selectState trigger; the city view below
		// works the same way.
		view = Utils.findRequiredView(source, R.id.state_register_address, "field 'state' and method 'selectState'");
		target.state = Utils.castView(view, R.id.state_register_address, "field 'state'", Button.class);
		view7f08021d = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.selectState();
			}
		});
		view = Utils.findRequiredView(source, R.id.city_register_address, "field 'city' and method 'selectCity'");
		target.city = Utils.castView(view, R.id.city_register_address, "field 'city'", Button.class);
		view7f080093 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.selectCity();
			}
		});
		// The city and state text fields are bound separately from the buttons of the same name.
		target.city_editext = Utils.findRequiredViewAsType(source, R.id.city_register_address_editext, "field 'city_editext'", EditText.class);
		target.state_editext = Utils.findRequiredViewAsType(source, R.id.state_register_address_editext, "field 'state_editext'", EditText.class);
		target.password = Utils.findRequiredViewAsType(source, R.id.password_register_address, "field 'password'", EditText.class);
		target.confirmpassword = Utils.findRequiredViewAsType(source, R.id.confirm_password_register_address, "field 'confirmpassword'", EditText.class);
		view = Utils.findRequiredView(source, R.id.back_register_address, "method 'back'");
		view7f08005f = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.back();
			}
		});
		// The finish view has no field; its only job is to call registerFinish.
		view = Utils.findRequiredView(source, R.id.finish_register_address, "method 'registerFinish'");
		view7f080109 = view;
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
		RegisterAddressAccountActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clears every field bound above, then detaches each listener.
		target.address = null;
		target.state = null;
		target.city = null;
		target.city_editext = null;
		target.state_editext = null;
		target.password = null;
		target.confirmpassword = null;

		view7f08021d.setOnClickListener(null);
		view7f08021d = null;
		view7f080093.setOnClickListener(null);
		view7f080093 = null;
		view7f08005f.setOnClickListener(null);
		view7f08005f = null;
		view7f080109.setOnClickListener(null);
		view7f080109 = null;
	}
}
