package com.nordalix.PanelApps.ui.compose.screens.redemption.details

import com.nordalix.PanelApps.data.entities.redemption.Tremendous as TremendousPayload
import com.nordalix.PanelApps.data.model.Paypal as PaypalPayload
import com.nordalix.PanelApps.data.model.Tango
import com.nordalix.PanelApps.data.model.Westernunion

/**
 * The fields of the chosen payment type, each with its error message (empty: no error).
 * toServerPayload gives the part of the redemption request the server reads for that type.
 */
sealed class PaymentMethodState {

    data class Paypal(
        val email: String = "",
        val emailError: String = "",
        val confirmEmail: String = "",
        val confirmEmailError: String = "",
    ) : PaymentMethodState() {
        fun toServerPayload() = PaypalPayload().apply { paypalEmail = email }
    }

    data class WesternUnion(
        val name: String = "",
        val nameError: String = "",
        val secondName: String = "",
        val secondNameError: String = "",
    ) : PaymentMethodState() {
        fun toServerPayload() = Westernunion().apply {
            firstName = name
            lastName = secondName
        }
    }

    data class Tremendous(
        val email: String = "",
        val emailError: String = "",
        val name: String = "",
        val nameError: String = "",
        val secondName: String = "",
        val secondNameError: String = "",
    ) : PaymentMethodState() {
        fun toServerPayload() = TremendousPayload().apply {
            email = this@Tremendous.email
            firstName = name
            lastName = secondName
        }
    }

    data class GiftCard(
        val email: String = "",
        val emailError: String = "",
        val name: String = "",
        val nameError: String = "",
        val secondName: String = "",
        val secondNameError: String = "",
    ) : PaymentMethodState() {
        fun toServerPayload() = Tango().apply {
            tangoEmail = email
            firstName = name
            lastName = secondName
        }
    }

    data object Undetermined : PaymentMethodState()
}
