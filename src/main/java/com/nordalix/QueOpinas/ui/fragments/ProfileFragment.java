/*
 * Shows the signed-in panelist's profile screen and runs its account actions: sign-out, email
 * subscription toggle, account deletion, Facebook link and unlink, legal and help pages, and a
 * foreground service switch. onAttach stores the Context, and onCreateView then loads the stored
 * User and sets avatar, button hints and service button visibility from it. Each action shows a
 * ProgressDialog kept in the shared progress field, calls the user service through Retrofit, and
 * on success updates the in-memory user and persists it with setUsertoBanco. The service switch
 * starts the service only after the runtime permissions it asks for have been requested.
 */
package com.nordalix.QueOpinas.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.app.PanelAppApplication;
import com.nordalix.QueOpinas.model.DbHandler;
import com.nordalix.QueOpinas.model.FacebookUser;
import com.nordalix.QueOpinas.model.HttpCode;
import com.nordalix.QueOpinas.model.User;
import com.nordalix.QueOpinas.ui.activities.MenuLoginActivity;
import com.nordalix.QueOpinas.ui.activities.ReportBugActivity;
import com.nordalix.QueOpinas.ui.activities.WebViewActivity;
import com.nordalix.QueOpinas.utils.ForegroundService;
import com.nordalix.QueOpinas.utils.MethodsUltils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {
    /**
     * Panelist loaded in onCreateView; the subscribe, link and unlink callbacks change it and then
     * write it back through setUsertoBanco.
     */
    User user;
    boolean permission;
    /**
     * Set in onAttach and used by every handler and callback for resources, dialogs, services and
     * the database.
     */
    private Context context;
    /**
     * Stays 0 when no user is stored, so the avatar choice in onCreateView then takes the
     * youngest-age branch.
     */
    int age = 0;
    @BindView(R.id.login_facebook_profile)
    Button facebook_button;
    CallbackManager callbackManager;
    /**
     * Shared by all actions: each one replaces it, and the callbacks dismiss whichever dialog the
     * field holds when they run.
     */
    ProgressDialog progress;
    @BindView(R.id.login_button)
    LoginButton login_button;
    @BindView(R.id.register_email_profile)
    Button register_email;
    @BindView(R.id.photo_profile)
    ImageView photo_profile;
    @BindView(R.id.service_button)
    Button serviceButton;
    /**
     * Reused by exit, register_Email and delete_Account, each of which builds a fresh dialog into
     * it.
     */
    AlertDialog.Builder builder;
    /**
     * Row that holds the service button; onCreateView shows or hides it together with the button.
     */
    @BindView(R.id.line7_profile)
    LinearLayout lineServiceButton;

    @BindView(R.id.FAQ)
    Button faq;

    @BindView(R.id.version)
    TextView version;


    /**
     * Counts taps on the version label for versionClick and goes back to 0 once the dev dialog
     * opens.
     */
    int cont = 0;

    /**
     * Request code that onRequestPermissionsResult matches to know the result belongs to
     * requestPermission.
     */
    private static final int MULTIPLE_PERMISSIONS = 123;

    public static ProfileFragment create() {
        return new ProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before anything below touches the annotated view fields.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        user = User.getDados(context);
        // Records an app activation with the Facebook events logger, using the host Application.
        AppEventsLogger.activateApp(getActivity().getApplication());
        // Makes the hidden LoginButton sign in through the web dialog and not through a native
        // app.
        login_button.setLoginBehavior(LoginBehavior.WEB_ONLY);
        if (user != null) {
            age = user.getPanelist().getAge();
        }
        // Gender is turned into a one-character string for the "M" checks below; any other value
        // picks the female images.
        String sexo = Character.toString(user.getPanelist().getGender());
        // Label text from resources followed by a fixed version string.
        version.setText(getContext().getResources().getString(R.string.TextView_version) + "3.4.3");


        // The hint reflects whether the service is running in the foreground now, so after a
        // restart the button still offers the right toggle.
        if (isServiceRunningInForeground(context, ForegroundService.class)) {
            serviceButton.setHint(R.string.Button_service_disable);

        } else serviceButton.setHint(R.string.Button_service);

        // Ages over 50 get the first image pair and 21 to 49 the second. Everything else,
        // including exactly 50, under 21, and the default 0, gets the third. Example: age 50 fails
        // both tests and shows male_user1 or female_user2.
        if (age > 50) {
            if (sexo.equals("M")) {
                photo_profile.setImageResource(R.drawable.male_user2);
            } else {
                photo_profile.setImageResource(R.drawable.female_user3);
            }
        } else if (age >= 21 && age <= 49) {
            if (sexo.equals("M")) {
                photo_profile.setImageResource(R.drawable.male_user3);
            } else {
                photo_profile.setImageResource(R.drawable.female_user1);
            }
        } else {
            if (sexo.equals("M")) {
                photo_profile.setImageResource(R.drawable.male_user1);
            } else {
                photo_profile.setImageResource(R.drawable.female_user2);
            }
        }
        // The button label offers the opposite of the current subscription state, and the
        // register_Email callbacks flip it after the server agrees.
        if (user.getPanelist().getSubscribed()) {
            register_email.setHint(getResources().getString(R.string.Button_Unregister_Email));
        } else {
            register_email.setHint(getResources().getString(R.string.Button_Register_Email));
        }

        if(user.getIs_facebook_user()){
            facebook_button.setHint(getResources().getString(R.string.Button_Unlink_Facebook));
        } else {
            facebook_button.setHint(getResources().getString(R.string.Button_Link_Facebook));
        }

        // The service toggle appears only for panelists whose country code is GT or CR, or for one
        // particular account email; everyone else gets the button and its row set to GONE.
        if (user.getPanelist().getCountry().getCode().equals("GT") || user.getPanelist().getCountry().getCode().equals("CR") || user.getPanelist().getEmail().equals("tester@panel.example")){
            serviceButton.setVisibility(View.VISIBLE);
            lineServiceButton.setVisibility(View.VISIBLE);
        } else {
            serviceButton.setVisibility(View.GONE);
            lineServiceButton.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        // Kept before super so the field is ready for onCreateView and the click handlers.
        this.context = context;
        super.onAttach(context);
    }


    /**
     * Asks for confirmation before signing out; the loading dialog is shown and then dismissed
     * once the confirmation dialog is up.
     */
    @OnClick(R.id.exit)
    public void exit() {
        progress = new ProgressDialog(context);
        progress.setTitle(R.string.Dialog_pt_loading);
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();
        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.Dialog_pt_alert));
        builder.setMessage(getResources().getString(R.string.Dialog_pt_leave));
        builder.setPositiveButton(getResources().getString(R.string.Dialog_pt_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The sign-out steps run only if User.setExit reports success; otherwise the
                // dialog simply closes and the user stays signed in.
                if (com.nordalix.QueOpinas.model.User.setExit(context)) {
                    Intent serviceIntent = new Intent(context, ForegroundService.class);
                    // Stops the foreground service so it does not keep running after sign-out.
                    context.stopService(serviceIntent);
                    progress.dismiss();
                    SharedPreferences.Editor editor = getActivity().getApplication().getSharedPreferences("queopinas", Context.MODE_PRIVATE).edit();
                    // Clears this flag in the "queopinas" preferences so it starts out false at
                    // the next sign-in.
                    editor.putBoolean("FluzzoIdSent", false);
                    editor.apply();
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString("method", "exit");
                    // The Firebase sign_out event carries the panelist's email plus fixed method
                    // and source values.
                    bundle.putString("cp1", user.getPanelist().getEmail());
                    bundle.putString("source", "ANDROID");
                    mFirebaseAnalytics.logEvent("sign_out", bundle);
                    Intent intent = new Intent(getActivity().getApplication(), MenuLoginActivity.class);
                    // The host activity is finished before the login menu starts, so Back from the
                    // login screen does not return to this profile.
                    getActivity().finish();
                    startActivity(intent);
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.Dialog_pt_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                progress.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        progress.dismiss();
    }

    /**
     * Toggles the email subscription, choosing subscribe or unsubscribe from a freshly loaded
     * stored User instead of the user field.
     */
    @OnClick(R.id.register_email_profile)
    public void register_Email() {
        progress = new ProgressDialog(context);
        progress.setTitle(R.string.Dialog_pt_loading);
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();
        builder = new AlertDialog.Builder(getActivity());
        if (User.getDados(context).getPanelist().getSubscribed()) {
            builder.setTitle(getResources().getString(R.string.Dialog_pt_cancel_register_email));
            builder.setMessage(getResources().getString(R.string.Dialog_pt_information_cancel_register_email));
            builder.setPositiveButton(getResources().getString(R.string.Button_Unregister_Email), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The unsubscribe call sends the stored auth token; only HTTP 200 counts as
                    // success.
                    PanelAppApplication.getInstance().getServiceUser().unsubscribe(User.getDados(context).getAuth_token()).enqueue(new Callback<HttpCode>() {
                        @Override
                        public void onResponse(@NonNull Call<HttpCode> call, @NonNull Response<HttpCode> response) {
                            if (response.code() == 200) {
                                progress.dismiss();
                                register_email.setHint(context.getResources().getString(R.string.Button_Register_Email));
                                // The local flag changes only after the server confirms, and it is
                                // persisted so later loads see the new state.
                                user.getPanelist().setSubscribed(false);
                                setUsertoBanco(user);
                            } else {
                                progress.dismiss();
                                // Any non-200 status shows the cannot-unregister message and
                                // changes nothing locally.
                                MethodsUltils.default_error_message(context.getResources().getString(R.string.Dialog_pt_cant_unregister_email), context).show();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<HttpCode> call, @NonNull Throwable t) {
                            progress.dismiss();
                            // Network or conversion failures show the check-connection message.
                            MethodsUltils.default_error_message(context.getResources().getString(R.string.Dialog_pt_verify_connection), context).show();
                        }
                    });
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.Dialog_pt_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    progress.dismiss();
                }
            });

            progress.dismiss();
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            builder.setTitle(getResources().getString(R.string.Dialog_pt_alert));
            builder.setMessage(getResources().getString(R.string.Dialog_pt_receive_email));
            builder.setPositiveButton(getResources().getString(R.string.Dialog_pt_register), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Mirror of the unsubscribe branch: the subscribe call with the stored token,
                    // success on HTTP 200 only.
                    PanelAppApplication.getInstance().getServiceUser().subscribe(User.getDados(context).getAuth_token()).enqueue(new Callback<HttpCode>() {
                        @Override
                        public void onResponse(@NonNull Call<HttpCode> call, @NonNull Response<HttpCode> response) {
                            if (response.code() == 200) {
                                progress.dismiss();
                                // Marks the user subscribed, persists, then flips the button to
                                // offer unregistering.
                                user.getPanelist().setSubscribed(true);
                                setUsertoBanco(user);
                                register_email.setHint(context.getResources().getString(R.string.Button_Unregister_Email));
                            } else {
                                progress.dismiss();
                                MethodsUltils.default_error_message(context.getResources().getString(R.string.Dialog_pt_cant_register_email), context).show();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<HttpCode> call, @NonNull Throwable t) {
                            progress.dismiss();
                            MethodsUltils.default_error_message(context.getResources().getString(R.string.Dialog_pt_verify_connection), context).show();
                        }
                    });
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.Dialog_pt_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    progress.dismiss();
                }
            });
            progress.dismiss();
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        progress.dismiss();
    }

    /**
     * Confirms and then deletes the account on the server. The delete action sits on the dialog's
     * negative button and cancel on the positive one.
     */
    @OnClick(R.id.delete_account)
    public void delete_Account() {
        progress = new ProgressDialog(getActivity());
        progress.setTitle(context.getResources().getString(R.string.Dialog_pt_loading));
        progress.setCancelable(false);
        progress.show();
        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.Dialog_pt_delete_account));
        builder.setMessage(getResources().getString(R.string.Dialog_pt_information_delete_account));
        builder.setNegativeButton(getResources().getString(R.string.Button_Delete), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Sends the user field's auth token; the response is handled after the dialog has
                // closed.
                PanelAppApplication.getInstance().getServiceUser().deleteaccount(user.getAuth_token()).enqueue(new Callback<HttpCode>() {
                    @Override
                    public void onResponse(@NonNull Call<HttpCode> call, @NonNull Response<HttpCode> response) {
                        if (response.code() == 200) {
                            // After a 200, local data is cleared through User.setExit. Only if
                            // that succeeds does the login menu start and the host activity
                            // finish.
                            if (User.setExit(context)) {
                                progress.dismiss();
                                Intent intent = new Intent(context, MenuLoginActivity.class);
                                // The context cast to Activity is the host activity set in
                                // onAttach.
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                        } else {
                            progress.dismiss();
                            // A non-200 reply leaves the account and the local session untouched
                            // and shows the unable-to-delete message.
                            MethodsUltils.default_error_message(context.getResources().getString(R.string.Dialog_pt_unable_delete_account), context).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<HttpCode> call, @NonNull Throwable t) {
                        progress.dismiss();
                        MethodsUltils.default_error_message(context.getResources().getString(R.string.Dialog_pt_verify_connection), context).show();
                    }
                });
                progress.dismiss();
            }
        });
        builder.setPositiveButton(R.string.Dialog_pt_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                progress.dismiss();
            }
        });
        progress.dismiss();
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Acts as a toggle: when the user is linked to Facebook it unlinks on the server, and
     * otherwise it starts the Facebook login whose result useLoginInformation turns into a link
     * request.
     */
    @OnClick(R.id.login_facebook_profile)
    public void unlink_Facebook() {
        progress = new ProgressDialog(getActivity());
        progress.setTitle(context.getResources().getString(R.string.Dialog_pt_loading));
        progress.setCancelable(false);
        progress.show();
        if (user.getIs_facebook_user()) {
            // Unlink succeeds only on HTTP 200, and only then are the Facebook session and local
            // flag cleared.
            PanelAppApplication.getInstance().getServiceUser().facebookDelete(user.getAuth_token()).enqueue(new Callback<HttpCode>() {
                @Override
                public void onResponse(Call<HttpCode> call, Response<HttpCode> response) {
                    if (response.code() == 200) {
                        // Ends the Facebook SDK session as well, so a later link attempt begins
                        // with a new login.
                        LoginManager.getInstance().logOut();
                        user.setIs_facebook_user(false);
                        setUsertoBanco(user);
                        facebook_button.setHint(context.getResources().getString(R.string.Button_Link_Facebook));
                        progress.dismiss();
                    } else {
                        progress.dismiss();
                        MethodsUltils.default_error_message(context.getResources().getString(R.string.Dialog_pt_unable_unlink_facebook), context).show();
                    }
                }

                @Override
                public void onFailure(Call<HttpCode> call, Throwable t) {
                    progress.dismiss();
                    MethodsUltils.default_error_message(context.getResources().getString(R.string.Dialog_pt_verify_connection), context).show();
                }
            });
        } else {
            // An existing non-expired token is logged out first, so the click below starts a fresh
            // login instead of acting on the old session.
            boolean loggedIn = AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired();
            if (loggedIn) {
                LoginManager.getInstance().logOut();
            }
            // Clicking the hidden LoginButton from code starts the Facebook login flow; its result
            // comes back through onActivityResult.
            login_button.performClick();

            // The callback manager must be in place before onActivityResult runs, because that
            // method forwards the login result to it.
            callbackManager = CallbackManager.Factory.create();
            // Asking for the email permission lets the Graph request in useLoginInformation return
            // the email field.
            login_button.setReadPermissions(Arrays.asList("email"));
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    AccessToken accessToken = loginResult.getAccessToken();
                    // The loading dialog closes here, and TryFacebookLogin opens its own dialog
                    // for the server call.
                    if (accessToken != null) {
                        progress.dismiss();
                        useLoginInformation(accessToken);
                    }

                }

                @Override
                public void onCancel() {
                    // Cancelling or failing the Facebook login only closes the loading dialog; the
                    // link state stays unchanged.
                    progress.dismiss();
                }

                @Override
                public void onError(FacebookException error) {
                    progress.dismiss();
                }
            });

        }
    }

    /**
     * Fetches name and email for the logged-in Facebook account with a Graph "me" request and
     * passes them, with the SDK user id, to TryFacebookLogin.
     */
    public void useLoginInformation(AccessToken accessToken) {
        GraphRequest.GraphJSONObjectCallback callback = new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    // getString throws JSONException when a field is missing, for example when the
                    // account shares no email. The exception is only printed and no link request
                    // is sent.
                    String first_name = object.getString("first_name");
                    String email = object.getString("email");
                    String last_name = object.getString("last_name");
                    // The Facebook id comes from the current access token, not from the Graph
                    // response's id field.
                    TryFacebookLogin(first_name, last_name, email, AccessToken.getCurrentAccessToken().getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };


        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), callback);
        Bundle parameters = new Bundle();
        // Limits the Graph response to the four fields read in the callback above.
        parameters.putString("fields", "id,email,first_name,last_name");
        request.setParameters(parameters);
        // Runs in the background, and the callback above fires once the response arrives.
        request.executeAsync();
    }

    /**
     * Registers the Facebook account with the server for this panelist, combining the Facebook id
     * and names with the panelist id from the user field.
     */
    public void TryFacebookLogin(String name, String last_name, String email, String facebook_id) {
        progress = new ProgressDialog(getActivity());
        progress.setTitle(context.getResources().getString(R.string.Dialog_pt_loading));
        progress.setCancelable(false);
        progress.show();

        PanelAppApplication.getInstance().getServiceUser().facebookSet(new FacebookUser(facebook_id, user.getPanelist().getId(), name, last_name, "A", email, "")).enqueue(new Callback<HttpCode>() {
            @Override
            public void onResponse(Call<HttpCode> call, Response<HttpCode> response) {
                // This endpoint signals success with HTTP 201, not the 200 the other calls here
                // expect; any other code is shown as a link failure.
                if (response.code() == 201) {
                    progress.dismiss();
                    // Marks the user linked, persists it, and flips the button to offer unlinking.
                    user.setIs_facebook_user(true);
                    setUsertoBanco(user);
                    facebook_button.setHint(context.getResources().getString(R.string.Button_Unlink_Facebook));
                } else {
                    progress.dismiss();
                    MethodsUltils.default_error_message(context.getResources().getString(R.string.Dialog_pt_unable_link_facebook), context).show();
                }
            }

            @Override
            public void onFailure(Call<HttpCode> call, Throwable t) {
                progress.dismiss();
                MethodsUltils.default_error_message(context.getResources().getString(R.string.Dialog_pt_verify_connection), context).show();

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the login activity result to the Facebook SDK so the callback registered in
        // unlink_Facebook gets it.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.privacy_police)
    public void privacy_Police() {
        Intent intent = new Intent(context, WebViewActivity.class);
        // WebViewActivity gets the page URL, a header title under "id", and a boolean extra naming
        // which page is opened.
        intent.putExtra("url", getResources().getString(R.string.privacy_link));
        intent.putExtra("id", getResources().getString(R.string.Header_Privacy_Police));
        intent.putExtra("politica", true);
        startActivity(intent);
    }

    @OnClick(R.id.terms_use)
    public void terms_Use() {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", getResources().getString(R.string.terms_link));
        intent.putExtra("id", getResources().getString(R.string.Header_Terms_of_Use));
        intent.putExtra("terminos", true);
        startActivity(intent);
    }

    @OnClick(R.id.report_bug)
    public void report_Bug() {
        Intent intent = new Intent(context, ReportBugActivity.class);
        // Opens the bug report screen with "tipo" set to "1".
        intent.putExtra("tipo", "1");
        startActivity(intent);
    }

    @OnClick(R.id.FAQ)
    public void faq() {
        Intent intent = new Intent(getActivity().getApplication(), WebViewActivity.class);
        intent.putExtra("url", getContext().getString(R.string.faq_link));
        intent.putExtra("id", getContext().getString(R.string.Header_FAQ));
        intent.putExtra("faq", true);
        startActivity(intent);
    }


    /**
     * Toggles the foreground service. The hint flips at once, and the loading dialog closes on a
     * 2000 ms timer, not on any service callback.
     */
    @OnClick(R.id.service_button)
    public void servicebutton() {
        progress = new ProgressDialog(context);
        progress.setTitle(R.string.Dialog_pt_loading);
        progress.setCancelable(false);
        progress.show();

        if (isServiceRunningInForeground(context, ForegroundService.class)) {
            // When the service is running in the foreground, it is stopped and the button goes
            // back to offering to start it.
            serviceButton.setHint(R.string.Button_service);
            Intent serviceIntent = new Intent(context, ForegroundService.class);
            context.stopService(serviceIntent);
            // A Handler created here posts to the main thread's looper, so the delayed dismiss
            // runs on the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    progress.dismiss();
                }
            }, 2000);
        } else {
            serviceButton.setHint(R.string.Button_service_disable);
            // When the service is not running, requestPermission either starts it at once or asks
            // for permissions first; in the latter case it resets the hint to the start label
            // until permission is granted.
            requestPermission();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    progress.dismiss();
                }
            }, 2000);
        }
    }


    /**
     * Persists the given user as Gson JSON, replacing the stored record by deleting and then
     * inserting it.
     */
    public void setUsertoBanco(User user) {
        Gson gson = new Gson();
        String userJSON = gson.toJson(user);

        DbHandler db = new DbHandler(context);
        // The delete comes before the insert so the new JSON takes the place of the old stored
        // user.
        db.DeleteUser();
        db.insertUserDetails(userJSON);

    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunningInForeground(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                if (service.foreground) {
                    return true;
                }
            }
        }
        return false;
    }

    private void requestPermission() {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is non-zero when either
        // permission is missing. Example: audio granted and location denied give 0 + -1 = -1,
        // which takes this branch.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO)
                + ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // When neither permission wants a rationale (never asked, or asked not to be asked
            // again), a toast is shown and the request is made at once.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.RECORD_AUDIO)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Toast.makeText(context, getString(R.string.Enable_permission), Toast.LENGTH_LONG).show();
                // The hint goes back to the start label because the service only starts after
                // onRequestPermissionsResult reports a grant.
                serviceButton.setHint(R.string.Button_service);
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, MULTIPLE_PERMISSIONS);

            } else {
                // When a rationale is due, a dialog explains why before asking; the neutral button
                // just closes it without asking.
                serviceButton.setHint(R.string.Button_service);
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.Keep_location_enabled));
                builder.setTitle(getString(R.string.Service_Notification));
                builder.setPositiveButton(getString(R.string.Proceed_enable_location), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.ACCESS_COARSE_LOCATION},
                                MULTIPLE_PERMISSIONS);
                    }
                });
                builder.setNeutralButton(getString(R.string.Dialog_pt_cancel), null);
                android.app.AlertDialog dialog = builder.create();
                dialog.show();

            }
        } else {
            // Both permissions are already granted, so the service starts with no prompt.
            permission = true;
            initialize();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                // Either branch starts the service: both permissions granted (sum 0), or
                // RECORD_AUDIO granted with location denied. So RECORD_AUDIO alone decides.
                // Example: results 0 and -1 fail the first test and pass the second.
                if (grantResults.length > 0
                        && grantResults[0]
                        + grantResults[1]
                        == PackageManager.PERMISSION_GRANTED) {
                    initialize();
                    serviceButton.setHint(R.string.Button_service_disable);
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    initialize();
                    serviceButton.setHint(R.string.Button_service_disable);
                }
            }
        }
    }

    private void initialize() {
        Intent serviceIntent = new Intent(context, ForegroundService.class);
        // ContextCompat uses startForegroundService on API 26 and later and startService before
        // that; the service then has to put itself in the foreground.
        ContextCompat.startForegroundService(context, serviceIntent);
    }

    @OnClick(R.id.version)
    @SuppressLint("RestrictedApi")
    public void versionClick() {
        // the seventh tap opens a password-protected debug dialog
        if (cont == 6) {
            // Builds a dialog with a masked text field; a matching entry shows debug details, and
            // anything else shows a wrong-password message.
            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(context);
            alertDialog2.setTitle("Dev Info");
            alertDialog2.setCancelable(true);
            AppCompatEditText input = new AppCompatEditText(context);
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Padding is turned from dp to px so the field keeps the same spacing on every screen
            // density.
            input.setPadding(MethodsUltils.dpTOpx(context, 5), MethodsUltils.dpTOpx(context, 15), MethodsUltils.dpTOpx(context, 5), MethodsUltils.dpTOpx(context, 10));
            input.setHint(getResources().getString(R.string.EditText_Password));

            alertDialog2.setView(input, 50, 0, 50, 0);

            alertDialog2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    Editable value = input.getText();
                    String senha = value.toString();


                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

                    // Compares the typed text with a fixed constant; the dialog is rebuilt on each
                    // attempt.
                    if ("DEV_PASSWORD_PLACEHOLDER".equals(senha)) {
                        // Keeps the soft keyboard hidden while the info dialog is shown.
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        // Reads from the "quedices" preferences; missing keys fall back to empty
                        // strings, so the token or URL rows can show blank.
                        SharedPreferences sharedPreferences = getContext().getSharedPreferences("quedices", Context.MODE_PRIVATE);
                        String token = sharedPreferences.getString("TOKEN_FIREBASE", "");
                        String network_url = sharedPreferences.getString("URL_NOTIFICATION", "");
                        User user = User.getDados(context);
                        // The info is built as HTML so Html.fromHtml turns the labels bold and
                        // inserts the line breaks.
                        String dataInfo = "<b>Name:</b> " + user.getPanelist().getFirst_name() + "<br></br><br></br>";
                        dataInfo += "<b>PanelID:</b> " + user.getPanelist().getId() + "<br></br><br></br>";
                        dataInfo += "<b>Email:</b> " + user.getPanelist().getEmail() + "<br></br><br></br>";
                        dataInfo += "<b>Token:</b>" + token + "<br></br><br></br>";
                        dataInfo += "<b>URL:</b>" + network_url + "<br></br>";
                        Spanned result;
                        result = Html.fromHtml(dataInfo);
                        TextView message = new TextView(context);
                        message.setText(result);
                        // Selectable text lets the token and URL be copied from the dialog.
                        message.setTextIsSelectable(true);
                        message.setTextColor(getResources().getColor(R.color.black));

                        alertDialog.setView(message, 50, 50, 50, 50);
                    } else {
                        alertDialog.setMessage("Wrong password!");
                    }
                    alertDialog.setTitle("Dev Info");
                    alertDialog.setCancelable(true);
                    AlertDialog alert11 = alertDialog.create();
                    alert11.show();

                }
            });

            alertDialog2.show();
            // The counter goes back to 0, so the dev dialog opens again only after seven more
            // taps.
            cont = 0;


        } else {
            cont++;
        }
    }
}
