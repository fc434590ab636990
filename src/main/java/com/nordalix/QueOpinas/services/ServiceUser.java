package com.nordalix.QueOpinas.services;

import com.nordalix.QueOpinas.model.CountriesList;
import com.nordalix.QueOpinas.model.Country;
import com.nordalix.QueOpinas.model.FacebookUser;
import com.nordalix.QueOpinas.model.HttpCode;
import com.nordalix.QueOpinas.model.Login;
import com.nordalix.QueOpinas.model.NewUser;
import com.nordalix.QueOpinas.model.ObjToken;
import com.nordalix.QueOpinas.model.Redemption;
import com.nordalix.QueOpinas.model.RegisterApp;
import com.nordalix.QueOpinas.model.RegisterCallBack;
import com.nordalix.QueOpinas.model.RequestEmail;
import com.nordalix.QueOpinas.model.SetAppInstall;
import com.nordalix.QueOpinas.model.States;
import com.nordalix.QueOpinas.model.User;
import com.nordalix.QueOpinas.model.ValidateUsername;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The older panel API (PanelAppApplication.URL): login, registration, geography, redemptions and
 * the member's settings. Calls that act for a member send its auth_token in Authorization.
 */
public interface ServiceUser {

    @POST("login")
    Call<User> login(@Body Login login);

    @GET("validate_username")
    Call<ValidateUsername> validate_username(@Query("username") String username);

    @POST("forgotpassword")
    Call<HttpCode> forgotpassword(@Body RequestEmail requestEmail);

    @GET("countries")
    Call<CountriesList> getCountriesList();

    @GET("countries/{code}/states")
    Call<States> getStates(@Path("code") String countryCode);

    @GET("countries/{code}/states/{state}")
    Call<Country> getCountry(@Path("code") String countryCode, @Path("state") String stateCode);

    @POST("panelists")
    Call<RegisterCallBack> createNewUser(@Body NewUser newUser);

    @POST("register_app")
    Call<HttpCode> checkRegisterApp(@Body RegisterApp registerApp);

    @POST("app_installed")
    Call<HttpCode> setAppInstalled(@Body SetAppInstall setAppInstall);

    @POST("notification_token")
    Call<HttpCode> setNotificationToken(@Body ObjToken objToken);

    @POST("redemptions")
    Call<HttpCode> sendredemptions(@Body Redemption redemption, @Header("Authorization") String authToken);

    @POST("subscribe")
    Call<HttpCode> subscribe(@Header("Authorization") String authToken);

    @POST("unsubscribe")
    Call<HttpCode> unsubscribe(@Header("Authorization") String authToken);

    @POST("deleteaccount")
    Call<HttpCode> deleteaccount(@Header("Authorization") String authToken);

    @POST("facebook")
    Call<HttpCode> facebookSet(@Body FacebookUser facebookUser);

    @DELETE("facebook")
    Call<HttpCode> facebookDelete(@Header("Authorization") String authToken);
}
