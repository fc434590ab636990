package com.nordalix.PanelApps.ui.compose.screens.auth.signup.address

import androidx.annotation.StringRes
import com.nordalix.PanelApps.R

/** The SignUpAddress field errors and the text each shows. */
enum class SignupAddressErrors(@StringRes val messageResId: Int) {
    ADDRESS_ERROR(R.string.address_empty_error),
    STATE_ERROR(R.string.state_empty_error),
    CITY_ERROR(R.string.city_empty_error),
    ZIPCODE_ERROR(R.string.zipcode_invalid_error),
    PASSWORD_ERROR(R.string.password_empty_error),
    PASSWORD_CONFIRM_ERROR(R.string.password_confirm_empty_error),
    PASSWORD_DIFFERENT(R.string.password_equals_error)
}
