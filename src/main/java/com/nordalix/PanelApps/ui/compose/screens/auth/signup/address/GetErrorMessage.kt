package com.nordalix.PanelApps.ui.compose.screens.auth.signup.address

import android.content.res.Resources
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.utils.OperationStatus

/**
 * The popup text for a failed call, by status and by the call it was: a list that did not load,
 * or a refused sign-up (the server refuses an email it already knows with 403).
 */
fun getFallbackMessage(errorEntity: OperationStatus, res: Resources, operationType: OperationType): String {
    return when {
        errorEntity == OperationStatus.BAD_CONNECTION -> res.getString(R.string.not_connected)
        errorEntity == OperationStatus.SERVICE_UNAVAILABLE -> res.getString(R.string.service_unavailable)
        operationType == OperationType.FETCH_STATES -> res.getString(R.string.dialog_type_list_states_not_load)
        operationType == OperationType.FETCH_CITIES -> res.getString(R.string.dialog_type_list_cities_not_load)
        operationType == OperationType.SIGN_UP && errorEntity == OperationStatus.UNAUTHORIZED ->
            res.getString(R.string.validation_email_exites)
        else -> res.getString(R.string.generic_error)
    }
}
