/*
 * Holds the state for choosing and submitting a point redemption. Screens call the verify methods
 * to check typed fields, then call redeem or tangoRedeem. Results come back through LiveData: user
 * for the stored profile, verify and verifyTango for field checks, and redemption for the server
 * answer. A ValidationListener built with no argument marks success, and one built with a string
 * carries the message to show. Both submit paths post to the same redemption stream, so an
 * observer can't tell which one answered.
 */
package com.nordalix.PanelApps.ui.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.listener.APIListener
import com.nordalix.PanelApps.data.listener.ValidationListener
import com.nordalix.PanelApps.data.model.Paypal
import com.nordalix.PanelApps.data.model.RedemptionPayPal
import com.nordalix.PanelApps.data.model.RedemptionTango
import com.nordalix.PanelApps.data.model.Tango
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.model.Westernunion
import com.nordalix.PanelApps.data.repository.RedemptionRepository
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.util.Resource
import com.nordalix.PanelApps.util.StringUtil

import kotlinx.coroutines.launch

class RedeemMethodViewModel (application: Application) : AndroidViewModel(application) {

    /**
     * Application context, so the view model keeps no reference to an activity; it is used for the
     * repositories and for every string lookup.
     */
    val mContext: Context = application.applicationContext

    private val mUserRepository: UserRepository = UserRepository(mContext)
    private val mRedemptionRepository: RedemptionRepository = RedemptionRepository(mContext)

    private val mUser = MutableLiveData<Resource<UserPanel>>()
    var user: LiveData<Resource<UserPanel>> = mUser

    private val mVerify = MutableLiveData<ValidationListener>()
    var verify: LiveData<ValidationListener> = mVerify

    private val mVerifyTango = MutableLiveData<ArrayList<String>>()
    var verifyTango: LiveData<ArrayList<String>> = mVerifyTango

    private val mRedemption = MutableLiveData<ValidationListener>()
    var redemption: LiveData<ValidationListener> = mRedemption

    var pointsToRedeem: String = ""

    /**
     * Uses setValue, so call it on the main thread. A null from the repository makes !! throw, and
     * the catch turns that into an error Resource with the generic message, just like any other
     * exception.
     */
    fun loadUser() {
        try {
            val response = mUserRepository.get()!!
            mUser.value = Resource.success(response)
        } catch (e: Exception) {
            mUser.value = Resource.error(null, mContext.getString(R.string.generic_error))
        }
    }

    // method 1: e-mail and its confirmation, 2: two names, 3: nothing to check
    fun verify(
        method: Int,
        firstField: String,
        secondField: String
    ) {
        // A method number other than 1, 2 or 3 posts nothing, so observers of verify get no
        // update.
        when (method) {
            1 -> {
                if (StringUtil().isEmailValid(firstField)) {
                    // The e-mail format is checked first, so a bad address reports the format
                    // error even when the two fields also differ.
                    if (firstField == secondField) {
                        mVerify.value = ValidationListener()
                    } else {
                        mVerify.value = ValidationListener(mContext.getString(R.string.email_different_error))
                    }
                } else {
                    mVerify.value = ValidationListener(mContext.getString(R.string.dialog_pt_type_valid_email))
                }
            }
            2 -> {
                if (StringUtil().isName(firstField) && StringUtil().isName(secondField)) {
                    mVerify.value = ValidationListener()
                } else {
                    mVerify.value = ValidationListener(mContext.getString(R.string.dialog_pt_type_valid_email))
                }
            }
            3 -> {
                mVerify.value = ValidationListener()
            }
        }
    }

    fun verifyTango(
        email: String,
        name: String,
        lastName: String
    ) {

        // Every check runs, so one call can report several problems; for example, a bad e-mail
        // with valid names gives ["email_tango_error"], and an empty list means all three fields
        // passed.
        val errors = arrayListOf<String>()

        if (!StringUtil().isEmailValid(email)) {
            // These are plain key strings, not resource lookups, so the observer has to map them
            // to the text it shows.
            errors.add("email_tango_error")
        }

        if (!StringUtil().isName(name)) {
            errors.add("name_tango_error")
        }
        if (!StringUtil().isName(lastName)) {
            errors.add("last_tango_error")
        }

        mVerifyTango.value = errors
    }

    /**
     * Sends both PayPal and Western Union requests through the same RedemptionPayPal body; the
     * caller passes the details object that matches paymentType.
     */
    fun redeem(
        paymentType: String,
        amount: Int,
        paypalRedeem: Paypal? = null,
        wuRedeem: Westernunion? = null
    ) {
        viewModelScope.launch {
            val redeemPayPal = RedemptionPayPal().apply {
                this.amount = amount
                this.paymentType = paymentType
                this.paypal = paypalRedeem
                this.westernUnion = wuRedeem
            }

            mRedemptionRepository.redemptionPaypal(redeemPayPal, object: APIListener{
                override fun <T> onSuccess(code: Int, data: T) {
                    // postValue is used because the listener may be called off the main thread,
                    // where setValue would throw.
                    mRedemption.postValue(ValidationListener())
                }

                override fun onFailure(code: Int) {
                    // HTTP 403 means the session has expired; any other failure code, whatever its
                    // cause, is shown as a connection error.
                    if (code == 403) {
                        mRedemption.postValue(ValidationListener(mContext.getString(R.string.expired_session_error)))
                    } else {
                        mRedemption.postValue(ValidationListener(mContext.getString(R.string.not_connected)))
                    }
                }
            })

        }
    }

    /**
     * Does the same job as redeem but with a RedemptionTango body and paymentType fixed to
     * "tango"; results go to the same redemption LiveData with the same 403 rule.
     */
    fun tangoRedeem(
        tango: Tango,
        amount: Int
    ) {
        viewModelScope.launch {
            val redeemTango = RedemptionTango().apply {
                this.amount = amount
                paymentType = "tango"
                this.tango = tango
            }

            mRedemptionRepository.redemptionTango(redeemTango, object: APIListener {
                override fun <T> onSuccess(code: Int, data: T) {
                    mRedemption.postValue(ValidationListener())
                }

                override fun onFailure(code: Int) {
                    if (code == 403) {
                        mRedemption.postValue(ValidationListener(mContext.getString(R.string.expired_session_error)))
                    } else {
                        mRedemption.postValue(ValidationListener(mContext.getString(R.string.not_connected)))
                    }
                }
            })
        }
    }
}
