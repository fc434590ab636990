package com.nordalix.PanelApps.ui.compose.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.nordalix.PanelApps.ui.compose.navigation.graphs.addRedemptionGraph
import com.nordalix.PanelApps.ui.compose.navigation.graphs.addSignupGraph

/** Every destination of the app's NavHost (AppNavigation). */
val AppNavigationGraph: NavGraphBuilder.() -> Unit = {
    composable(Routes.Splash.route, content = AppNavigationSingletons.splashContent)
    composable(Routes.AuthStart.route, content = AppNavigationSingletons.authStartContent)
    composable(Routes.Login.route, content = AppNavigationSingletons.loginContent)
    composable(Routes.ResetPassword.route, content = AppNavigationSingletons.resetPasswordContent)
    composable(Routes.Faq.route, content = AppNavigationSingletons.faqContent)
    composable(Routes.FaqDetail.route, content = AppNavigationSingletons.faqDetailContent)
    composable(Routes.Settings.route, content = AppNavigationSingletons.settingsContent)
    composable(Routes.AccountInfo.route, content = AppNavigationSingletons.accountInfoContent)
    composable(Routes.PointsGuide.route, content = AppNavigationSingletons.pointsGuideContent)
    composable(Routes.SurveyTaking.route, content = AppNavigationSingletons.surveyTakingContent)
    composable(
        Routes.PolicyOverview.route,
        arguments = listOf(
            navArgument("policyId") { type = NavType.StringType },
            navArgument("country") { type = NavType.StringType; defaultValue = "" },
        ),
        content = AppNavigationSingletons.policyOverviewContent
    )
    composable(Routes.Home.route, content = AppNavigationSingletons.homeContent)
    composable(Routes.PermissionsAndIncentives.route, content = AppNavigationSingletons.permissionsAndIncentivesContent)
    composable(Routes.PointsBoostTutorial.route, content = AppNavigationSingletons.pointsBoostTutorialContent)
    addSignupGraph()
    addRedemptionGraph()
}
