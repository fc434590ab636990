/*
 * Connects RegisterAccountActivity to its layout. It looks up each view by resource id, casts it
 * into the activity's field and attaches click listeners that call the matching activity methods.
 * The two-argument constructor does all the work, and the one-argument form searches from the
 * window's decor view. Views that received listeners are kept in fields so unbind can detach them,
 * and unbind also nulls every bound field and may run only once.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordalix.QueOpinas.R;

public class RegisterAccountActivity_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind; null means the bindings are already gone.
	 */
	private RegisterAccountActivity target;

	/**
	 * Each view that got a click listener, remembered only so unbind can remove that listener.
	 */
	private View view7f080062;
	private View view7f0800f2;
	private View view7f080161;
	private View view7f080160;
	private View view7f0800f1;
	private View view7f08006a;
	private View view7f0800b4;
	private View view7f08019f;

	@UiThread
	public RegisterAccountActivity_ViewBinding(RegisterAccountActivity target) {
		// Searching from the decor view covers the whole activity layout, so setContentView must
		// have run first.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public RegisterAccountActivity_ViewBinding(final RegisterAccountActivity target, View source) {
		this.target = target;

		View view;
		// A missing view or one of another type makes the lookup throw, and the quoted text names
		// the field in the message.
		target.firstname = Utils.findRequiredViewAsType(source, R.id.firstname_register_user, "field 'firstname'", EditText.class);
		target.lastname = Utils.findRequiredViewAsType(source, R.id.secondname_register_user, "field 'lastname'", EditText.class);
		target.email = Utils.findRequiredViewAsType(source, R.id.email_register_user, "field 'email'", EditText.class);
		// One view can be both a field and a click target: it is looked up once, cast for the
		// field, then given the listener.
		view = Utils.findRequiredView(source, R.id.birthday_register_user, "field 'date' and method 'dataPicker'");
		target.date = Utils.castView(view, R.id.birthday_register_user, "field 'date'", TextView.class);
		view7f08006a = view;
		// DebouncingOnClickListener ignores extra clicks that arrive in quick succession, so each
		// tap leads to one dataPicker call.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.dataPicker();
			}
		});
		view = Utils.findRequiredView(source, R.id.male_icon_register_user, "field 'gender_male_icon' and method 'gender_male'");
		target.gender_male_icon = Utils.castView(view, R.id.male_icon_register_user, "field 'gender_male_icon'", ImageButton.class);
		view7f080161 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.gender_male();
			}
		});
		view = Utils.findRequiredView(source, R.id.male_button_register_user, "field 'gender_male_button' and method 'gender_male_button'");
		target.gender_male_button = Utils.castView(view, R.id.male_button_register_user, "field 'gender_male_button'", Button.class);
		view7f080160 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.gender_male_button(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.female_icon_register_user, "field 'gender_female_icon' and method 'gender_female'");
		target.gender_female_icon = Utils.castView(view, R.id.female_icon_register_user, "field 'gender_female_icon'", ImageButton.class);
		view7f0800f2 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.gender_female();
			}
		});
		view = Utils.findRequiredView(source, R.id.female_button_register_user, "field 'gender_female_button' and method 'gender_female_button'");
		target.gender_female_button = Utils.castView(view, R.id.female_button_register_user, "field 'gender_female_button'", Button.class);
		view7f0800f1 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.gender_female_button(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.country_register_address, "field 'countries' and method 'selectCountry'");
		target.countries = Utils.castView(view, R.id.country_register_address, "field 'countries'", Button.class);
		view7f0800b4 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.selectCountry();
			}
		});
		// The card is a field only and gets no listener.
		target.card = Utils.findRequiredViewAsType(source, R.id.field5, "field 'card'", CardView.class);
		// back and next have no field, only a listener.
		view = Utils.findRequiredView(source, R.id.back_register_user, "method 'back'");
		view7f080062 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.back();
			}
		});
		view = Utils.findRequiredView(source, R.id.next_register_user, "method 'nextRegisterUser'");
		view7f08019f = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The clicked view is cast to ImageButton and passed in, so nextRegisterUser can
				// disable and re-enable that same button.
				target.nextRegisterUser(Utils.castParam(p0, "doClick", 0, "nextRegisterUser", 0, ImageButton.class));
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		RegisterAccountActivity target = this.target;
		// A second unbind call throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields drops the activity's references to the views.
		target.firstname = null;
		target.lastname = null;
		target.email = null;
		target.date = null;
		target.gender_male_icon = null;
		target.gender_male_button = null;
		target.gender_female_icon = null;
		target.gender_female_button = null;
		target.countries = null;
		target.card = null;

		// Removing each listener breaks the link from the view back to the activity.
		view7f08006a.setOnClickListener(null);
		view7f08006a = null;
		view7f080161.setOnClickListener(null);
		view7f080161 = null;
		view7f080160.setOnClickListener(null);
		view7f080160 = null;
		view7f0800f2.setOnClickListener(null);
		view7f0800f2 = null;
		view7f0800f1.setOnClickListener(null);
		view7f0800f1 = null;
		view7f0800b4.setOnClickListener(null);
		view7f0800b4 = null;
		view7f080062.setOnClickListener(null);
		view7f080062 = null;
		view7f08019f.setOnClickListener(null);
		view7f08019f = null;
	}
}
