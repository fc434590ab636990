package com.nordalix.PanelApps.ui.compose.screens.PolicyOverview

/**
 * The policies the app shows; id is the policy's "type" in the "faqv2" configuration.
 */
enum class AppPolicies(val id: String) {
    PRIVACY_POLICY("privacyPolicy"),
    TERMS_OF_USE("termsOfUse"),
    PQR("pqr"),
    PAYMENT_POLICY("paymentPolicy"),
}
