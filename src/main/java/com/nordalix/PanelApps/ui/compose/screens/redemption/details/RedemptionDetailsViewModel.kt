/*
 * Holds the state of the redemption details screen and sends a redemption request. On creation it
 * loads the panel from the user repository. That load fills the points progress, pre-fills the
 * email for Tremendous and gift card, and sets the points to spend from the matching provider
 * threshold. validateInputs first checks the policy toggle and the fields of the current payment
 * method. It writes per-field error messages back into paymentMethodState, and only when nothing
 * failed does it call onInputsValid and then redeem. All results reach the UI through the public
 * MutableStateFlows, and operationStatus collects every failure.
 */
package com.nordalix.PanelApps.ui.compose.screens.redemption.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.data.entities.redemption.RedemptionProvider
import com.nordalix.PanelApps.data.entities.redemption.RedemptionSend
import com.nordalix.PanelApps.data.repository.RedemptionRepository
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.PaymentType
import com.nordalix.PanelApps.utils.getError
import com.nordalix.PanelApps.utils.isQueDices
import com.nordalix.PanelApps.utils.extensions.isEmailValid
import com.nordalix.PanelApps.utils.extensions.isName
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Each public flow is read by the screen, and the coroutines launched in viewModelScope write to
 * it.
 */
class RedemptionDetailsViewModel(
    private val userRepository : UserRepository,
    private val redemptionRepository: RedemptionRepository
) : ViewModel()  {

    /**
     * Starts as OK and is overwritten on a load failure, a redeem failure, an Undetermined method
     * or a logout failure.
     */
    val operationStatus = MutableStateFlow(OperationStatus.OK)
    /**
     * Set to true only after a successful redeem; nothing in this class sets it back to false.
     */
    val showRedemptionSuccessfulPopup = MutableStateFlow(false)
    val pointsProgressState = MutableStateFlow(PointsProgressState())
    /**
     * Stays 0 until the initial load finishes, so a redeem sent before then uses an amount of 0.
     */
    val pointsSpent = MutableStateFlow(0)
    /**
     * Only read here, when validateInputs checks the policy agreement.
     */
    val paymentPolicyToggleState = MutableStateFlow(false)
    /**
     * Recomputed on every validateInputs run, so a warning clears once the toggle is on.
     */
    val paymentPolicyToggleWarning = MutableStateFlow(false)
    val panelistId = MutableStateFlow(0)

    /**
     * Read from the repository on every access, not cached.
     */
    val paymentType : PaymentType get() = redemptionRepository.paymentType

    /**
     * Evaluated once at construction, giving a state with empty fields for the method the
     * repository reports at that moment.
     */
    val paymentMethodState =  MutableStateFlow(
        when(paymentType) {
            PaymentType.Paypal -> PaymentMethodState.Paypal()
            PaymentType.WesternUnion -> PaymentMethodState.WesternUnion()
            PaymentType.Tremendous -> PaymentMethodState.Tremendous()
            PaymentType.GiftCard -> PaymentMethodState.GiftCard()
            PaymentType.Undetermined -> PaymentMethodState.Undetermined

        }
    )

    init {
        viewModelScope.launch {
            try {
                // A missing panel is thrown as a plain Exception so the catch below turns it into
                // an operationStatus through getError.
                val panel = userRepository.get() ?: throw Exception()
                val panelist = panel.panelist
                pointsProgressState.value = PointsProgressState(
                    progress = panelist.user.activeIncentive.toFloat(),
                    threshold = panelist.minimalThreshold.toFloat()
                )
                // Replaces the empty initial state so the email field starts with the user's
                // account email; the other methods keep empty fields.
                if(paymentType == PaymentType.Tremendous) paymentMethodState.value = PaymentMethodState.Tremendous(email = panelist.user.email)
                if(paymentType == PaymentType.GiftCard) paymentMethodState.value = PaymentMethodState.GiftCard(email = panelist.user.email)
                pointsSpent.value = getBaseAmountByType(panelist.redemptionProviders)
                panelistId.value = panelist.user.id
            }
             catch (ex : Exception) {
                val error = ex.getError()
                operationStatus.value = error

            }
        }
    }

    /**
     * Returns the threshold of the first provider whose redemptionType equals paymentType.code.
     * For example, a matching provider with threshold 1000 gives 1000, while an empty list or no
     * match gives 0.
     */
    private fun getBaseAmountByType(redemptionProviders: List<RedemptionProvider>) : Int {
        val selectedProvider = redemptionProviders.find { it.redemptionType == paymentType.code }
        return selectedProvider?.threshold ?: 0
    }


    /**
     * getString turns each error into display text that is stored in the field states.
     * onInputsValid runs before redeem is launched, so the screen reacts before the request
     * finishes.
     */
    fun validateInputs(
        onInputsValid: () -> Unit,
        onInputsInvalid: () -> Unit,
        getString: (error: DetailsErrors) -> String
    ) {

        viewModelScope.launch {

            val errors = arrayListOf<DetailsErrors>()

            //Apply error to payment policy toggle
            paymentPolicyToggleWarning.value = false
            // The agreement is required only when isQueDices() is true; otherwise the toggle state
            // is ignored.
            if(isQueDices() && paymentPolicyToggleState.value.not()) {
                errors.add(DetailsErrors.PAYMENT_POLICY_AGREEMENT_ERROR)
                paymentPolicyToggleWarning.value = true
            }


            // Undetermined adds no errors, so it passes validation and reaches redeem, which then
            // reports UNKNOWN instead of sending.
            when(val state = paymentMethodState.value) {
                is PaymentMethodState.Paypal -> validatePaypalInputs(state, errors, getString)
                is PaymentMethodState.GiftCard -> validateGiftCardInputs(state, errors, getString)
                is PaymentMethodState.Tremendous -> validateTremendousInputs(state, errors, getString)
                is PaymentMethodState.WesternUnion -> validateWesternUnionInputs(state, errors, getString)
                else -> Unit
            }

            // The error list is used only for its emptiness here; the messages the user sees
            // travel through paymentMethodState.
            if(errors.isNotEmpty()) {
                onInputsInvalid()
            } else {
                onInputsValid()
                // Passes the points value as it is at this moment; redeem launches its own
                // coroutine and returns at once.
                redeem(pointsSpent.value)
            }




        }

    }

    /**
     * Both addresses are checked for format, and they are compared with each other only when both
     * are valid.
     */
    private fun validatePaypalInputs(state: PaymentMethodState.Paypal, errorsList : ArrayList<DetailsErrors>, getString: (error: DetailsErrors) -> String) {

        val invalidPaypalEmail = state.email.isEmailValid().not()
        val invalidPaypalConfirmEmail = state.confirmEmail.isEmailValid().not()
        val differentPaypalEmails = !invalidPaypalConfirmEmail && !invalidPaypalEmail && state.email != state.confirmEmail

        if(invalidPaypalEmail) errorsList.add(DetailsErrors.PAYPAL_EMAIL_ERROR)
        if(invalidPaypalConfirmEmail) errorsList.add(DetailsErrors.PAYPAL_CONFIRM_EMAIL_ERROR)
        if(differentPaypalEmails) errorsList.add(DetailsErrors.PAYPAL_DIFFERENT_EMAIL_ERROR)


        // On a mismatch the message goes under the confirmation field, and emailError is carried
        // over from the incoming state rather than recomputed.
        if(differentPaypalEmails) {
            paymentMethodState.value = PaymentMethodState.Paypal(
                email = state.email,
                emailError = state.emailError,
                confirmEmail =  state.confirmEmail,
                confirmEmailError = getString(DetailsErrors.PAYPAL_DIFFERENT_EMAIL_ERROR),
            )
        } else {
            // Valid fields get "" here, which clears any message left by an earlier run.
            paymentMethodState.value = PaymentMethodState.Paypal(
                email = state.email,
                emailError =  if(invalidPaypalEmail) getString(DetailsErrors.PAYPAL_EMAIL_ERROR) else "",
                confirmEmail =  state.confirmEmail,
                confirmEmailError = if(invalidPaypalConfirmEmail) getString(DetailsErrors.PAYPAL_CONFIRM_EMAIL_ERROR) else "",
            )
        }


    }

    /**
     * Each of the three fields is checked on its own, so one run can add up to three errors. The
     * new state always replaces the old one, clearing messages for fields that now pass.
     */
    private fun validateTremendousInputs(state: PaymentMethodState.Tremendous, errorsList : ArrayList<DetailsErrors>, getString: (error: DetailsErrors) -> String) {

        val invalidTremendousEmail = state.email.isEmailValid().not()
        val invalidTremendousFirstName = state.name.isName().not()
        val invalidTremendousLastName =  state.secondName.isName().not()

        var invalidTremendousEmailMessage = ""
        var invalidTremendousNameMessage = ""
        var invalidTremendousSecondNameMessage = ""

        if(invalidTremendousEmail) {
            invalidTremendousEmailMessage = getString(DetailsErrors.TREMENDOUS_EMAIL_ERROR)
            errorsList.add(DetailsErrors.TREMENDOUS_EMAIL_ERROR)
        }
        if(invalidTremendousFirstName) {
            invalidTremendousNameMessage = getString(DetailsErrors.TREMENDOUS_NAME_ERROR)
            errorsList.add(DetailsErrors.TREMENDOUS_NAME_ERROR)
        }
        if(invalidTremendousLastName) {
            invalidTremendousSecondNameMessage = getString(DetailsErrors.TREMENDOUS_SECOND_NAME_ERROR)
            errorsList.add(DetailsErrors.TREMENDOUS_SECOND_NAME_ERROR)
        }


        paymentMethodState.value = PaymentMethodState.Tremendous(
            email = state.email,
            emailError = invalidTremendousEmailMessage,
            name = state.name,
            nameError = invalidTremendousNameMessage,
            secondName = state.secondName,
            secondNameError = invalidTremendousSecondNameMessage,
        )
    }

    /**
     * Follows the same steps as the Tremendous check, but it reports the GIFT_CARD error codes and
     * builds a GiftCard state.
     */
    private fun validateGiftCardInputs(state: PaymentMethodState.GiftCard, errorsList : ArrayList<DetailsErrors>, getString: (error: DetailsErrors) -> String) {
        val invalidTremendousEmail = state.email.isEmailValid().not()
        val invalidTremendousFirstName = state.name.isName().not()
        val invalidTremendousLastName =  state.secondName.isName().not()

        var invalidTremendousEmailMessage = ""
        var invalidTremendousNameMessage = ""
        var invalidTremendousSecondNameMessage = ""

        if(invalidTremendousEmail) {
            invalidTremendousEmailMessage = getString(DetailsErrors.GIFT_CARD_EMAIL_ERROR)
            errorsList.add(DetailsErrors.GIFT_CARD_EMAIL_ERROR)
        }
        if(invalidTremendousFirstName) {
            invalidTremendousNameMessage = getString(DetailsErrors.GIFT_CARD_NAME_ERROR)
            errorsList.add(DetailsErrors.GIFT_CARD_NAME_ERROR)
        }
        if(invalidTremendousLastName) {
            invalidTremendousSecondNameMessage = getString(DetailsErrors.GIFT_CARD_SECOND_NAME_ERROR)
            errorsList.add(DetailsErrors.GIFT_CARD_SECOND_NAME_ERROR)
        }


        paymentMethodState.value = PaymentMethodState.GiftCard(
            email = state.email,
            emailError = invalidTremendousEmailMessage,
            name = state.name,
            nameError = invalidTremendousNameMessage,
            secondName = state.secondName,
            secondNameError = invalidTremendousSecondNameMessage,
        )
    }

    /**
     * Only the two name fields are checked, because this state carries no email.
     */
    private fun validateWesternUnionInputs(state: PaymentMethodState.WesternUnion, errorsList : ArrayList<DetailsErrors>, getString: (error: DetailsErrors) -> String) {

        val invalidWesternUnionFirstName = state.name.isName().not()
        val invalidWesternUnionLastName =  state.secondName.isName().not()

        var invalidWesternUnionNameMessage = ""
        var invalidWesternUnionSecondNameMessage = ""

        if(invalidWesternUnionFirstName) {
            invalidWesternUnionNameMessage = getString(DetailsErrors.WU_NAME_ERROR)
            errorsList.add(DetailsErrors.WU_NAME_ERROR)
        }
        if(invalidWesternUnionLastName) {
            invalidWesternUnionSecondNameMessage = getString(DetailsErrors.WU_SECOND_NAME_ERROR)
            errorsList.add(DetailsErrors.WU_SECOND_NAME_ERROR)
        }


        paymentMethodState.value = PaymentMethodState.WesternUnion(
            name = state.name,
            nameError = invalidWesternUnionNameMessage,
            secondName = state.secondName,
            secondNameError = invalidWesternUnionSecondNameMessage,
        )
    }

    /**
     * Builds a RedemptionSend in which exactly one payload is filled, matching the type string.
     * The gift card state is sent under the "tango" type and payload.
     */
    private fun redeem(reward : Int) {

        viewModelScope.launch {
            val redemption = when (val paymentMethod = paymentMethodState.value) {
                is PaymentMethodState.Paypal -> RedemptionSend (amount = reward, type = "paypal", paypal = paymentMethod.toServerPayload(), wu = null, tango = null, tremendous = null)
                is PaymentMethodState.WesternUnion -> RedemptionSend ( amount = reward, type = "westernUnion", paypal = null, wu = paymentMethod.toServerPayload(), tango = null, tremendous = null)
                is PaymentMethodState.Tremendous ->  RedemptionSend (amount = reward, type = "tremendous", paypal = null, wu = null, tango = null, tremendous = paymentMethod.toServerPayload() )
                is PaymentMethodState.GiftCard -> RedemptionSend (amount = reward, type = "tango", paypal = null, wu = null, tango = paymentMethod.toServerPayload(), tremendous = null )
                PaymentMethodState.Undetermined -> null
            }

            // No request is sent for Undetermined; the screen sees UNKNOWN instead.
            if(redemption == null) {
                operationStatus.value = OperationStatus.UNKNOWN
                return@launch
            }

            // Suspends until the repository answers. A Failure is mapped through getError into
            // operationStatus, while a Success shows the popup and leaves operationStatus
            // unchanged.
            val redemptionResult = redemptionRepository.redeem(redemption)

            when(redemptionResult) {
                is Result.Failure -> {
                    operationStatus.value = redemptionResult.error.getError()
                }
                is Result.Success -> {
                    showRedemptionSuccessfulPopup.value = true
                }
            }

        }


    }


    /**
     * Converts the logout result to an Int. Any value of 0 or above counts as success and calls
     * onSuccess; a negative value sets operationStatus to IO.
     */
    fun logout(onSuccess: () -> Unit)  {
        viewModelScope.launch {
            val result = userRepository.logout()
            if(result.toInt() > -1) {
                onSuccess()
            } else {
                operationStatus.value = OperationStatus.IO
            }

        }
    }
}
