/*
 * Lets a user ask for a password-recovery email. onCreate binds the single email field and sets
 * two listeners: losing focus resets an empty field's style and hides the keyboard, and lifting a
 * finger over the field's right-hand drawable calls forgotPassword. forgotPassword trims and
 * checks the address, then posts it through the shared ServiceUser. A 200 or 201 reply shows a
 * non-cancelable alert whose button returns to MenuLoginActivity; a 404 reply, any other code and
 * a network failure each show their own error dialog. The progress dialog opened at the start is
 * dismissed before each error dialog and, on success, only when the alert's button is pressed.
 */
package com.nordalix.QueOpinas.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.app.PanelAppApplication;
import com.nordalix.QueOpinas.model.HttpCode;
import com.nordalix.QueOpinas.model.RequestEmail;
import com.nordalix.QueOpinas.services.ServiceUser;
import com.nordalix.QueOpinas.utils.MethodsUltils;
import com.nordalix.QueOpinas.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {

    @BindView(R.id.forgot_password_login)
    EditText email;

    /**
     * Replaced by a new dialog on each forgotPassword call; the response callbacks dismiss
     * whichever dialog the field holds when they run.
     */
    ProgressDialog progress;
    /**
     * paddingPixel is computed once in onCreate from these 10 dp and reapplied after every
     * background swap, because a new background drawable can replace the view's padding.
     */
    final int paddingDp = 10;
    int paddingPixel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the window is built without the status
        // bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Must follow setContentView because it looks the views up in the inflated layout; it
        // fills email and wires the back button to back().
        ButterKnife.bind(this);

        paddingPixel = MethodsUltils.dpTOpx(ForgotPasswordActivity.this, paddingDp);

        Util.updateLocale(this);

        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only the loss of focus is handled; gaining focus leaves the field alone.
                if (!b) {
                    hideKeyboard(view);
                }
            }
        });

        // Tapping the right-hand arrow drawable submits the request
        email.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable. With a right
                    // edge of 1000 px and a 64 px wide arrow, a lift at raw x 936 or more counts
                    // as a tap on the arrow. Every style change below sets arrow_right again, so
                    // the drawable stays present.
                    if (event.getRawX() >= (email.getRight()) - email.getCompoundDrawables()[2].getBounds().width()) {
                        forgotPassword();
                        // Only the arrow tap is consumed; other touches return false and still
                        // reach the EditText, so the cursor and keyboard keep working.
                        consumed = true;
                    }
                }
                return consumed;
            }

        });
    }

    public void forgotPassword() {
        progress = new ProgressDialog(ForgotPasswordActivity.this);
        progress.setTitle(R.string.Dialog_pt_verify);
        progress.setCancelable(false);
        progress.show();

        ServiceUser serviceUser = PanelAppApplication.getInstance().getServiceUser();

        email.setText(email.getText().toString().trim());
        if (MethodsUltils.IsEmail(email.getText().toString())) {
            email.setBackground(ContextCompat.getDrawable(this, R.drawable.input_fields));
            email.setPadding(paddingPixel, 0, paddingPixel, 0);
            email.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            RequestEmail requestEmail = new RequestEmail();
            requestEmail.setEmail(email.getText().toString());
            // A fixed literal is sent as request_ip rather than any value read from the device.
            requestEmail.setRequest_ip("192.168.1.1");
            // enqueue returns at once; Retrofit delivers the callbacks later on the main thread,
            // so the dialogs can be built there.
            serviceUser.forgotpassword(requestEmail).enqueue(new Callback<HttpCode>() {
                @Override
                public void onResponse(Call<HttpCode> call, Response<HttpCode> response) {
                    try {
                        // Both 200 and 201 count as success.
                        if (response.code() == 200 || response.code() == 201) {
                            String alert_forgot = getResources().getString(R.string.Dialog_pt_recovery_email);
                            androidx.appcompat.app.AlertDialog.Builder alert_email = new androidx.appcompat.app.AlertDialog.Builder(ForgotPasswordActivity.this);
                            alert_email.setMessage(alert_forgot);
                            alert_email.setTitle(R.string.Dialog_pt_alert);
                            alert_email.setCancelable(false);
                            alert_email.setPositiveButton(R.string.Dialog_pt_conclude, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The progress dialog stays up behind the alert until the user
                                    // confirms. Finishing after starting MenuLoginActivity keeps
                                    // back from returning to this screen.
                                    progress.dismiss();
                                    Intent i = new Intent(ForgotPasswordActivity.this, MenuLoginActivity.class);
                                    startActivity(i);
                                    finish();
                                }
                            });
                            androidx.appcompat.app.AlertDialog alertEmail = alert_email.create();
                            alertEmail.show();
                        } else if (response.code() == 404) {
                            // 404 shows the nonexistent-address message; any other code falls
                            // through to the invalid-address message.
                            progress.dismiss();
                            MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_nonexistent_email), ForgotPasswordActivity.this).show();
                        } else {
                            progress.dismiss();
                            MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_invalid_email), ForgotPasswordActivity.this).show();
                        }
                    } catch (Exception e) {
                        // Any exception thrown while handling the reply is recorded through
                        // Util.saveError instead of crashing the callback.
                        Util.saveError("forgotPassword", "call2.enqueue(new Callback<HttpCode>()", "\nException on ForgotPasswordActivity\nMessage: " + e.getMessage(), ForgotPasswordActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<HttpCode> call, Throwable t) {
                    // Reached when no HTTP reply arrived at all, e.g. the network is down or times
                    // out.
                    progress.dismiss();
                    MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_verify_connection), ForgotPasswordActivity.this).show();

                }
            });
        } else {
            // An invalid address never reaches the server: the dialog closes, the field gets the
            // error background, and the padding and arrow are set again.
            progress.dismiss();
            email.setBackground(ContextCompat.getDrawable(this, R.drawable.input_error));
            email.setPadding(paddingPixel, 0, paddingPixel, 0);
            email.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            MethodsUltils.default_error_message(getResources().getString(R.string.Dialog_pt_type_valid_email), ForgotPasswordActivity.this).show();
        }

    }


    @OnClick(R.id.back_password_forgot)
    public void back(){
        // Behaves like the system back action, then hides the keyboard.
        super.onBackPressed();
        Util.hideKeyboard(ForgotPasswordActivity.this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void hideKeyboard(View view) {
        // Only an empty field is restored to the normal style; a non-empty field keeps its current
        // background, such as the error style from a failed check.
        if (email.getText().toString().equals("")) {
            email.setBackground(ContextCompat.getDrawable(this, R.drawable.input_fields));
            email.setPadding(paddingPixel, 0, paddingPixel, 0);
            email.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
