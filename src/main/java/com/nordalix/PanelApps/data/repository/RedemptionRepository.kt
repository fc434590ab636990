/*
 * Redeems part of a user's incentive balance and records the outcome. `redeem` runs on the IO
 * dispatcher and reads the stored user for its access token. It sends the `RedemptionSend` to the
 * remote source and, on a successful response, lowers the local balance and saves it before
 * logging Firebase and Metabase events. An `HttpException` is logged to Mixpanel. All failures
 * come back as `Result.Failure` instead of being thrown. `redemptionPaypal` and `redemptionTango`
 * map their models into `RedemptionSend` and pass the result to a listener.
 */
package com.nordalix.PanelApps.data.repository

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.nordalix.PanelApps.data.AnalyticsLibs.MetabaseLogs
import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.data.listener.APIListener
import com.nordalix.PanelApps.data.listener.answer
import com.nordalix.PanelApps.data.local.DataBase
import com.nordalix.PanelApps.data.model.RedemptionPayPal
import com.nordalix.PanelApps.data.model.RedemptionTango
import com.nordalix.PanelApps.data.remote.retrofit.RetrofitClient
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.RedemptionAPI
import com.nordalix.PanelApps.data.entities.redemption.RedemptionSend
import com.nordalix.PanelApps.data.entities.trackers.metabaseevents.MetabaseEvent
import com.nordalix.PanelApps.data.entities.trackers.metabaseevents.metabaseeventpayloads.RedemptionSuccess
import com.nordalix.PanelApps.data.local.datasource.UserLocalDataSource
import com.nordalix.PanelApps.data.local.securityprefs.SecurityPreferences
import com.nordalix.PanelApps.data.remote.RedemptionRemoteDataSource
import com.nordalix.PanelApps.utils.PaymentType
import com.nordalix.PanelApps.utils.logCustomEvent
import com.nordalix.PanelApps.utils.logMixpanelEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException
import timber.log.Timber

class RedemptionRepository(
    private val remoteDataSource: RedemptionRemoteDataSource,
    private val userLocalDataSource: UserLocalDataSource,
    private val sp: SecurityPreferences,
    private val metabaseLogs: MetabaseLogs,
    private val mixpanelAPI: MixpanelAPI,
    private val fAnalytics: FirebaseAnalytics,
) {
    init { Timber.d("RedemptionRepository init") }

    /**
     * The classic screens' RedemptionRepository(context), wired as AppDIContainer wires it.
     */
    constructor(context: Context) : this(
        RedemptionRemoteDataSource(RetrofitClient.middlewareAPI(RedemptionAPI::class.java)),
        UserLocalDataSource(DataBase.getInstance(context).userDAO()),
        SecurityPreferences(context),
        MetabaseLogs(context),
        MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN", false),
        FirebaseAnalytics.getInstance(context),
    )

    /** The classic screens' money redemption (PayPal, Western Union, check), answered through a listener. */
    suspend fun redemptionPaypal(redemption: RedemptionPayPal, listener: APIListener) =
        redeem(RedemptionSend(redemption.amount, redemption.paymentType, redemption.paypal, redemption.westernUnion, null, null))
            .answer(listener)

    /** The classic screens' gift-card redemption, answered through a listener. */
    suspend fun redemptionTango(redemption: RedemptionTango, listener: APIListener) =
        redeem(RedemptionSend(redemption.amount, redemption.paymentType, null, null, redemption.tango, null))
            .answer(listener)

    /**
     * Starts as `Undetermined`; `redeem` never reads it, and the public property passes reads and
     * writes straight through without checks.
     */
    private var _paymentType: PaymentType = PaymentType.Undetermined
    var paymentType: PaymentType
        get() = _paymentType
        set(value) { _paymentType = value }

    /**
     * Switches to `Dispatchers.IO` because both the local user store and the network call run
     * inside. The caller gets `Result.Success` only when every step through the Metabase log
     * finishes.
     */
    suspend fun redeem(redemption: RedemptionSend): Result<Any> = withContext(Dispatchers.IO) {
        try {
            val userLocal = userLocalDataSource.get()
            val response = remoteDataSource.redemption(userLocal.accessToken, redemption)
            Timber.d("redemption operation: ${response.code()}")
            // A non-2xx response becomes an `HttpException`, so the first catch runs and the
            // balance update and success events are skipped.
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
            // The deduction is applied only after the server accepts the request. For example, an
            // `activeIncentive` of 500 and an amount of 200 leaves 300, which is saved at once.
            userLocal.panelist.user.activeIncentive -= redemption.amount
            userLocalDataSource.save(userLocal)

            // If anything after the save throws, the general catch returns `Failure` even though
            // the reduced balance is already stored.
            userLocal.panelist.redemptionProviders.apply {
                val type = find { it.redemptionType == PaymentType.Tremendous.code }
                // Only the `Tremendous` provider's value is used, falling back to 0 when there is
                // no such provider; it is sent as the Firebase price.
                val balance = type?.value ?: 0
                handleFireBaseEvent(userLocal.panelist.user.email, redemption.amount, balance)
            }

            // The app section stored in security preferences is copied into the Metabase payload.
            val s = sp.get("current_app_section")
            metabaseLogs.updateEventsList(
                MetabaseEvent(
                    eventName = "redemption_success",
                    eventPayload = RedemptionSuccess(
                        pollsterId = userLocal.panelist.user.id.toString(),
                        email = userLocal.panelist.user.email,
                        site = userLocal.panelist.user.country,
                        os = "Android",
                        app_section = s,
                        redemption_timestamp = System.currentTimeMillis().toString(),
                        amount = redemption.amount.toString()
                    )
                )
            )
            // Dumps the stored Metabase list for debugging only; it does not change the result.
            Timber.d("stored_logs: ${metabaseLogs.getSMList<Any>().toString()}")

            Result.Success()
        } catch (e: HttpException) {
            // Uses the nullable lookup so failure logging still works when no user is stored, in
            // which case the account falls back to an empty id.
            val local = userLocalDataSource.getNullable()
            val account = local?.id?.toString() ?: ""
            // The exception object itself is put into the Mixpanel payload.
            val payload = JSONObject().apply { put("exception", e) }
            logMixpanelEvent(mixpanelAPI, "redemption_failed", payload, account)
            Result.Failure(e)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * The checkout option and currency are fixed whatever the payment type. The redeemed amount is
     * sent as a text score and the provider value as a double price.
     */
    private fun handleFireBaseEvent(email: String, incentive: Int, value: Int) {
        val bundle = Bundle().apply {
            putString("cp1", email)
            putString("checkout_option", "PayPal")
            putString(FirebaseAnalytics.Param.CURRENCY, "BRL")
            putString(FirebaseAnalytics.Param.SCORE, "$incentive")
            putDouble(FirebaseAnalytics.Param.PRICE, value.toDouble())
        }
        fAnalytics.logCustomEvent("redemptions", bundle)
    }

} //class
