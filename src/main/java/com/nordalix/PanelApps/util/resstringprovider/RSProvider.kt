package com.nordalix.PanelApps.util.resstringprovider

import android.content.res.Resources
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.dto.ErrorEntity

/**
 * Maps integer error ids and ErrorEntity values to localized strings.
 */
class RSProvider constructor(
    private val res : Resources
) : ResStringProvider {

    /**
     * Ids for getString. NOT_FOUND and UNAUTHORIZED have no branch there, so both yield an empty
     * string.
     */
    companion object {
        const val GENERIC = 1
        const val BAD_CONNECTION = 2
        const val NOT_FOUND = 3
        const val SESSION_EXPIRED = 4
        const val WRONG_COUNTRY = 5
        const val ALREADY_REGISTERED = 6
        const val DIFF_EMAILS = 7
        const val VALID_EMAIL = 8
        const val INVALID_EMAIL = 9
        const val EMAIL_NOT_FOUND = 10
        const val WRONG_EMAIL_PASSWORD = 11
        const val COUNTRIES_NOT_LOADED = 12
        const val UNAUTHORIZED = 13
    }

    /**
     * Any id without a branch returns an empty string, never null, even though the interface
     * allows null.
     */
    override fun getString(id: Int): String {
        return when (id) {
            GENERIC -> res.getString(R.string.generic_error)
            BAD_CONNECTION -> res.getString(R.string.not_connected)
            // SESSION_EXPIRED here and ErrorEntity.UNAUTHORIZED below share the expired-session
            // text.
            SESSION_EXPIRED -> res.getString(R.string.expired_session_error)
            WRONG_COUNTRY -> res.getString(R.string.dialog_pt_verify_country_connection)
            ALREADY_REGISTERED -> res.getString(R.string.validation_email_exites)
            DIFF_EMAILS -> res.getString(R.string.email_different_error)
            VALID_EMAIL -> res.getString(R.string.dialog_pt_type_valid_email)
            INVALID_EMAIL -> res.getString(R.string.validation_email_invalid)
            EMAIL_NOT_FOUND -> res.getString(R.string.dialog_alert_forgot)
            WRONG_EMAIL_PASSWORD -> res.getString(R.string.dialog_login_viewstate)
            COUNTRIES_NOT_LOADED -> res.getString(R.string.dialog_type_list_countries_not_load)
            else  -> ""
        }
    }

    /**
     * Reads from the res argument, which shadows the constructor's Resources. Unmatched entities
     * return an empty string.
     */
    fun getFallbackMessage(errorEntity: ErrorEntity, res : Resources): String {
        return when (errorEntity) {
            ErrorEntity.UNKNOWN -> res.getString(R.string.generic_error)
            ErrorEntity.BAD_CONNECTION -> res.getString(R.string.not_connected)
            ErrorEntity.UNAUTHORIZED -> res.getString(R.string.expired_session_error)
            ErrorEntity.WRONG_COUNTRY -> res.getString(R.string.dialog_pt_verify_country_connection)
            ErrorEntity.ALREADY_REGISTERED -> res.getString(R.string.validation_email_exites)
            ErrorEntity.DIFF_EMAILS -> res.getString(R.string.email_different_error)
            ErrorEntity.VALID_EMAIL -> res.getString(R.string.dialog_pt_type_valid_email)
            ErrorEntity.INVALID_EMAIL -> res.getString(R.string.validation_email_invalid)
            ErrorEntity.EMAIL_NOT_FOUND -> res.getString(R.string.dialog_alert_forgot)
            ErrorEntity.WRONG_EMAIL_PASSWORD -> res.getString(R.string.dialog_login_viewstate)
            ErrorEntity.COUNTRIES_NOT_LOADED -> res.getString(R.string.dialog_type_list_countries_not_load)
            else -> ""
        }
    }
}
