package com.nordalix.PanelApps.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.data.listener.APIListener
import com.nordalix.PanelApps.data.listener.ValidationListener
import com.nordalix.PanelApps.data.model.Email
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.data.repository.UtilRepository
import com.nordalix.PanelApps.util.Resource
import com.nordalix.PanelApps.util.StringUtil
import kotlinx.coroutines.launch

/**
 * The report-a-problem screen (TicketScreen): checks the fields and sends the report to the
 * panel's team through UtilRepository.sendEmail.
 */
class ReportBugViewModel(application: Application) : AndroidViewModel(application) {

    private val mContext: Context = application.applicationContext
    private val mUserRepository = UserRepository(mContext)
    private val mUtilRepository = UtilRepository(mContext)

    private val mUser = MutableLiveData<Resource<UserPanel>>()
    val user: LiveData<Resource<UserPanel>> = mUser

    private val mErrors = MutableLiveData<ArrayList<String>>()
    val errors: LiveData<ArrayList<String>> = mErrors

    private val mEmailSent = MutableLiveData<ValidationListener>()
    val emailSent: LiveData<ValidationListener> = mEmailSent

    /** The signed-in member, or an error when nobody is signed in. */
    fun getUser() {
        val userPanel = mUserRepository.get()
        mUser.value = if (userPanel != null) Resource.success(userPanel)
        else Resource.error(null, mContext.getString(R.string.expired_session_error))
    }

    /**
     * An empty list means the report can be sent. The email is asked for only outside the app
     * (inside it, the member's own is used).
     */
    fun verify(email: String, message: String, insideApp: Boolean) {
        val errors = ArrayList<String>()
        if (!insideApp && !StringUtil().isEmailValid(email)) errors.add("report_bug_email")
        if (message.isEmpty()) errors.add("report_bug_content")
        mErrors.value = errors
    }

    /** Sends the report from email; token is the member's, empty outside the app. */
    fun sendEmail(email: String, message: String, insideApp: Boolean, token: String = "") {
        val mail = Email().apply {
            adminEmail = email
            subject = mContext.getString(R.string.Email_subject) + " " + email
            content = message
        }
        viewModelScope.launch {
            mUtilRepository.sendEmail(mail, token, object : APIListener {
                override fun <T> onSuccess(code: Int, data: T) {
                    mEmailSent.postValue(ValidationListener())
                }

                override fun onFailure(code: Int) {
                    mEmailSent.postValue(ValidationListener(mContext.getString(R.string.Email_report_error)))
                }
            })
        }
    }
}
