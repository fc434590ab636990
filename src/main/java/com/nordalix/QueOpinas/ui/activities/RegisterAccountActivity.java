/*
 * Collects a new panelist's first name, last name, email, birthday, gender and country, then opens
 * an address screen. onCreate prefills fields from intent extras, selects male as the default
 * gender and starts loading the country list. The date dialog writes the shared birthday field,
 * and the country dialog sets CountryCode. nextRegisterUser reads both, checks the fields through
 * CI_RegisterAccount and fetches that country's states. It then forwards the user as JSON together
 * with the states and the prefilled extras, and the code "US" picks a separate address screen.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.app.PanelAppApplication;
import com.nordalix.QueOpinas.model.Countries;
import com.nordalix.QueOpinas.model.CountriesList;
import com.nordalix.QueOpinas.model.Panelist;
import com.nordalix.QueOpinas.model.States;
import com.nordalix.QueOpinas.ui.change_interface.CI_RegisterAccount;
import com.nordalix.QueOpinas.utils.MethodsUltils;
import com.nordalix.QueOpinas.utils.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterAccountActivity extends AppCompatActivity {

	@BindView(R.id.firstname_register_user)
	public EditText firstname;

	@BindView(R.id.secondname_register_user)
	public EditText lastname;

	@BindView(R.id.email_register_user)
	public EditText email;

	@BindView(R.id.birthday_register_user)
	public TextView date;

	@BindView(R.id.male_icon_register_user)
	public ImageButton gender_male_icon;

	@BindView(R.id.male_button_register_user)
	public Button gender_male_button;

	@BindView(R.id.female_icon_register_user)
	public ImageButton gender_female_icon;

	@BindView(R.id.female_button_register_user)
	public Button gender_female_button;

	@BindView(R.id.country_register_address)
	Button countries;

	@BindView(R.id.field5)
	CardView card;

	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_user);
		// Fills the bound fields and click handlers, so every view access below depends on this
		// running after setContentView.
		ButterKnife.bind(this);
		Util.updateLocale(this);


		Intent preIntent = this.getIntent();
		// An "email" extra alone is enough to prefill the email field.
		String preemail = preIntent.getStringExtra("email");
		email.setText(preemail);

		// The other extras are used only when all four keys are present. Each non-empty value
		// replaces the field and is kept for nextRegisterUser to forward, while an empty one
		// leaves the field as it was.
		if(preIntent.getStringExtra("first_name")!=null &&
				preIntent.getStringExtra("last_name")!=null &&
				preIntent.getStringExtra("email")!=null &&
				preIntent.getStringExtra("id_facebook")!=null) {
			
			
			if(!preIntent.getStringExtra("first_name").equals("")) {
				first_namefacebook = preIntent.getStringExtra("first_name");
				firstname.setText(first_namefacebook);
			}
			
			if(!preIntent.getStringExtra("last_name").equals("")) {
				last_namefacebook = preIntent.getStringExtra("last_name");
				lastname.setText(last_namefacebook);
			}
			
			if(!preIntent.getStringExtra("email").equals("")) {
				emailfacebook = preIntent.getStringExtra("email");
				email.setText(emailfacebook);
			}
			
			if(!preIntent.getStringExtra("id_facebook").equals("")){
				// The id is never shown on screen; it is only passed on to the address screen.
				tokenfacebook = preIntent.getStringExtra("id_facebook");
			}
			

		}

		// 10 dp converted to pixels for this screen's density, handed to the field checker in
		// nextRegisterUser.
		paddingPixel = MethodsUltils.dpTOpx(this,paddingDp);

		contadores[1] = 1;
		contadores[0] = 1;
		// Same order as the first three entries of the campos array that nextRegisterUser passes
		// alongside it.
		fieldtext[0] = firstname;
		fieldtext[1] = lastname;
		fieldtext[2] = email;

		color_orange = getResources().getColor(R.color.orange_n1);
		color_gray =  getResources().getColor(R.color.gray);

		dataSetListerner = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// DatePicker months are zero-based, so month index 2 becomes 3 (March).
				month = month +1;
			    // Display order follows the saved language: "es" puts the day first, and anything
			    // else, including an unset value, puts the month first. Day 5, month index 2, year
			    // 1990 shows 05/03/1990 for es and 03/05/1990 otherwise.
			    language = getApplicationContext().getSharedPreferences("queopinas", MODE_PRIVATE).getString("language", "");
			    if(language.equals("es")) {
			    	birthday = String.format("%02d", dayOfMonth) + "/" + String.format("%02d", month) + "/" + year;
				} else {
					birthday = String.format("%02d", month) + "/" + String.format("%02d", dayOfMonth) + "/" + year;
				}
				date.setText(birthday);

				// The field now holds the year-first form that nextRegisterUser stores in
				// Panelist, 1990-03-05 for the example above, while the date view keeps the
				// localized text.
				birthday = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", dayOfMonth);
			}
		};

		// Male is the default, so a gender is set even if the user never taps a gender control.
		set_gender_male();

		// hides the keyboard when the field loses focus
		firstname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					hideKeyboard(v);
				}
			}
		});

		// hides the keyboard when the field loses focus
		lastname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					hideKeyboard(v);
				}
			}
		});

		// hides the keyboard when the field loses focus
		email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					hideKeyboard(v);
				}
			}
		});
		// The request is asynchronous; selectCountry needs its result before it can list any
		// choices.
		initCountryList();
	}

	// is called from the onFocusChangeListener to hide the keyboard
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void hideKeyboard(View view){
		// Uses the window token of the view that just lost focus; flag 0 asks for no special hide
		// behaviour.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@OnClick(R.id.back_register_user)
	public void back(){
		super.onBackPressed();
		Util.hideKeyboard(this);
	}

	/**
	 * The icon and the text button of each gender call the same setter, so either tap selects it.
	 */
	@OnClick(R.id.male_icon_register_user)
	public void gender_male(){

		this.set_gender_male();

	}

	/**
	 * The two flags are kept opposite. Only button_gender_male is read when building the user, and
	 * the chosen side's hint turns orange.
	 */
	public void set_gender_male(){
		gender_male_button.setHintTextColor(color_orange);
		gender_female_button.setHintTextColor(color_gray);
		button_gender_male = true;
		button_gender_female = false;
	}

	public void set_gender_female(){
		gender_male_button.setHintTextColor(color_gray);
		gender_female_button.setHintTextColor(color_orange);
		button_gender_male = false;
		button_gender_female = true;
	}

	@OnClick(R.id.male_button_register_user)
	public void gender_male_button(View v){
		this.set_gender_male();
	}

	@OnClick(R.id.female_icon_register_user)
	public void gender_female(){
		this.set_gender_female();
	}

	@OnClick(R.id.female_button_register_user)
	public void gender_female_button(View v){
		this.set_gender_female();
	}


	@OnClick(R.id.birthday_register_user)
	public void dataPicker(){

		// Current date, used for the dialog's initial date and the age limits
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// The dialog opens on today's date with a transparent window background, and
		// dataSetListerner receives the chosen date.
		DatePickerDialog ag = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, dataSetListerner, year, month, day);
		ag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The earliest selectable date is January 1 of the year 150 (18 + 132) years before the
		// current one.
		c.set(Calendar.DATE, 1);
		c.set(Calendar.MONTH, Calendar.JANUARY);
		c.set(Calendar.YEAR, year-(18+132));

		ag.getDatePicker().setMinDate(c.getTimeInMillis());

		// The latest selectable date is December 31 of the year 18 years back. With current year
		// Y, anyone born in Y-18 can be picked even before their birthday this year.
		c.set(Calendar.DATE, 31);
		c.set(Calendar.MONTH, Calendar.DECEMBER);
		c.set(Calendar.YEAR, year-18);

		ag.getDatePicker().setMaxDate(c.getTimeInMillis());

		// Moves the picker off today, which lies after the maximum just set.
		ag.getDatePicker().updateDate(1990, 1, 1);

		ag.show();
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@OnClick(R.id.next_register_user)
	public void nextRegisterUser(final ImageButton nextRegisterUser) {

		// Disabled so repeated taps cannot start a second request; each path below turns it back
		// on.
		nextRegisterUser.setEnabled(false);

		Handler handler = new Handler();
		progress = new ProgressDialog(this);
		progress.setTitle(R.string.Dialog_pt_loading);
		progress.setCancelable(false);
		
		Boolean fine = true;

		// we get the information from the interface and save it in the class Panelist
		final Panelist dataUser = new Panelist();
		final String[] campos = {""+firstname.getText(), ""+lastname.getText(), ""+email.getText(), ""+date.getText()};
		// The checker gets the raw strings, the three EditTexts, the birthday view and the country
		// button, and its result decides whether to continue.
		fine = CI_RegisterAccount.check_change_StringFields_Register(paddingPixel, campos, fieldtext, date, countries, this);

		final Character gender;
		// Any state other than male selected maps to 'F'.
		if(this.button_gender_male) {
			gender = 'M';
		}
		else {
			gender = 'F';
		}

		if(fine) {
			progress.show();
			// The handler belongs to the thread that runs this click, and the request starts 500
			// ms after the progress dialog appears.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// the information is saved
					dataUser.setFirst_name(campos[0]);
					dataUser.setLast_name(campos[1]);
					dataUser.setEmail(campos[2]);
					// Uses the year-first value from the date listener, not the displayed text in
					// campos[3].
					dataUser.setDate_of_birth(birthday);
					dataUser.setGender(gender);

					final Gson gson = new Gson();
					final String userString = gson.toJson(dataUser);

					// Only the exact code "US" goes to the US address screen; every other code,
					// including the empty default, goes to the general one.
					final Intent in = CountryCode.equals("US")?(new Intent(RegisterAccountActivity.this, RegisterUsAddressAccountActivity.class)): (new Intent(RegisterAccountActivity.this, RegisterAddressAccountActivity.class));

					PanelAppApplication.getInstance().getServiceUser().getStates(CountryCode).enqueue(new Callback<States>() {
						@Override
						public void onResponse(Call<States> call, Response<States> response) {
							// Only HTTP 200 counts as success. Any other code is recorded with
							// Util.saveError and reported as a states-load error.
							if (response.code() == 200) {
								states = response.body();

								Gson gsonStates = new Gson();
								// The extras carry the user as JSON, the prefilled values (null
								// when none were given) and the states re-serialized to JSON.
								in.putExtra("user",userString);
								in.putExtra("tokenfacebook", tokenfacebook);
								in.putExtra("emailfacebook", emailfacebook);
								in.putExtra("last_namefacebook", last_namefacebook);
								in.putExtra("first_namefacebook", first_namefacebook);
								in.putExtra("country_code", CountryCode);
								in.putExtra("states", gsonStates.toJson(states));

								startActivity(in);

								progress.dismiss();
								nextRegisterUser.setEnabled(true);

							} else{
								Util.saveError("nextRegisterUser","else on Callback<States> ","Request :"+response.code() + "\nMessage :"+response.message(), RegisterAccountActivity.this );
								progress.dismiss();
								nextRegisterUser.setEnabled(true);
								MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_type_list_states_not_load),RegisterAccountActivity.this).show();
							}
						}
						@Override
						public void onFailure(Call<States> call, Throwable t) {
							Util.saveError("nextRegisterUser","StatesOnFailure","Request :"+call.request().toString() + "\nMessage :"+t.getMessage(), RegisterAccountActivity.this );
							progress.dismiss();
							nextRegisterUser.setEnabled(true);
							MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_verify_connection),RegisterAccountActivity.this).show();
						}
					});
				}
			}, 500);
		} else {
			nextRegisterUser.setEnabled(true);
		}
	}

	public void initCountryList(){
		// A response that failed or has no body is turned into a failure carrying the HTTP code
		// and message, so both cases share one error dialog.
		PanelAppApplication.getInstance().getServiceUser().getCountriesList().enqueue(new Callback<CountriesList>() {
			@Override
			public void onResponse(Call<CountriesList> call, Response<CountriesList> response) {
				if (!response.isSuccessful() || response.body() == null) {
					onFailure(call, new Throwable("Code :" + response.code() + " " + response.message()));
					return;
				}
				countriesList= response.body();
				countriesListToShow = countriesList.getCountries();
				// The country button is enabled only after countriesListToShow is set, which
				// selectCountry iterates.
				countries.setEnabled(true);
			}

			@Override
			public void onFailure(Call<CountriesList> call, Throwable t) {
				Util.saveError("initCountryList","CountriesListOnFailure","Request :"+call.request().toString() + "\nMessage :"+t.getMessage(), RegisterAccountActivity.this );
				String message = (getResources().getString(R.string.Dialog_type_list_country_not_load));
				AlertDialog.Builder build = new AlertDialog.Builder(RegisterAccountActivity.this);
				build.setMessage(message);
				build.setTitle(R.string.Dialog_pt_alert);

				// Cancel opens the login menu and Try again reloads the list. Both disable the
				// country button until a load succeeds.
				build.setNegativeButton(R.string.Dialog_pt_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int id) {
						Intent intent = new Intent(RegisterAccountActivity.this,MenuLoginActivity.class);
						startActivity(intent);
						countries.setEnabled(false);
					}
				});

				build.setPositiveButton(R.string.Dialog_pt_try_again, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int id) {
						initCountryList();
						countries.setEnabled(false);
					}
				});

				build.create();
				build.show();
			}
		});
	}


	@OnClick(R.id.country_register_address)
	public void selectCountry() {

		AlertDialog.Builder build = new AlertDialog.Builder(this);
		List<CharSequence> s = new ArrayList<>();
		// Names keep the order of countriesListToShow, so the tapped index also picks the matching
		// country code.
		for(Countries country : countriesListToShow){
			s.add(country.getName());
		}
		final CharSequence[] country = s.toArray(new CharSequence[s.size()]);
		build.setItems(country, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				countries.setText(country[which]);
				CountryCode = countriesListToShow.get(which).getCode();
			}
		});
		build.create();
		build.show();
	}

	private int color_gray;
	private int color_orange;

	String CountryCode = "";
	int paddingDp = 10;
	int paddingPixel;

	private int[] contadores = new int[2];
	private EditText fieldtext[] = new EditText[3];
	/**
	 * Both flags start false, and onCreate then selects male.
	 */
	private Boolean button_gender_male, button_gender_female = button_gender_male= false;
	DatePickerDialog.OnDateSetListener dataSetListerner;
	String birthday;
	private int age;


	States states;
	CountriesList countriesList;
	List<Countries> countriesListToShow;
	/**
	 * Filled from intent extras in onCreate and forwarded by nextRegisterUser; language is reread
	 * each time a date is set.
	 */
	String tokenfacebook,emailfacebook,last_namefacebook,first_namefacebook,language;

}
