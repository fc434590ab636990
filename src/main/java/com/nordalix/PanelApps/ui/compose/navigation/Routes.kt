package com.nordalix.PanelApps.ui.compose.navigation

/** The destinations of the app's NavHost; NavigateBack is the signal to pop the back stack. */
sealed class Routes(val route: String) {
    data object Splash : Routes("splash")
    data object AuthStart : Routes("auth_start")
    data object Login : Routes("login")
    data object ResetPassword : Routes("reset_password")
    data object SignUpBasic : Routes("sign_up_basic")
    data object SignUpAddress : Routes("sign_up_address")
    data object SignUpQuestions : Routes("sign_up_questions")
    data object Home : Routes("home")
    data object Profile : Routes("profile")
    data object PermissionsAndIncentives : Routes("permissions_and_incentives")
    data object PointsBoostTutorial : Routes("points_boost_tutorial")
    data object PointsGuide : Routes("points_guide")
    data object SurveyTaking : Routes("survey_taking")
    data object Faq : Routes("faq")
    data object FaqDetail : Routes("faq_detail")
    data object Settings : Routes("settings")
    data object AccountInfo : Routes("account_info")
    data object RedemptionStart : Routes("redemption_start")
    data object RedemptionPreferredMethod : Routes("redemption_preferred_method")
    data object RedemptionDetails : Routes("redemption_details")
    data object NavigateBack : Routes("navigate_back")
    data object PolicyOverview : Routes("policy_overview/{policyId}?country={country}") {
        fun buildRoute(policyId: String, country: String = "") = "policy_overview/$policyId?country=$country"
    }
}
