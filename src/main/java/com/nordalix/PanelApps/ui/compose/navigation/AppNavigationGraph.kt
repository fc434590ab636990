package com.nordalix.PanelApps.ui.compose.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.nordalix.PanelApps.ui.compose.navigation.graphs.addRedemptionGraph
import com.nordalix.PanelApps.ui.compose.navigation.graphs.addSignupGraph

/** Every destination of the app's NavHost (AppNavigation). */
val AppNavigationGraph: NavGraphBuilder.() -> Unit = {
    composable(Routes.Splash.route, content = `ComposableSingletons$AppNavigationKt`.lambda_1)
    composable(Routes.AuthStart.route, content = `ComposableSingletons$AppNavigationKt`.lambda_2)
    composable(Routes.Login.route, content = `ComposableSingletons$AppNavigationKt`.lambda_3)
    composable(Routes.ResetPassword.route, content = `ComposableSingletons$AppNavigationKt`.lambda_4)
    composable(Routes.Faq.route, content = `ComposableSingletons$AppNavigationKt`.lambda_5)
    composable(Routes.FaqDetail.route, content = `ComposableSingletons$AppNavigationKt`.lambda_6)
    composable(Routes.Settings.route, content = `ComposableSingletons$AppNavigationKt`.lambda_7)
    composable(Routes.AccountInfo.route, content = `ComposableSingletons$AppNavigationKt`.lambda_8)
    composable(Routes.PointsGuide.route, content = `ComposableSingletons$AppNavigationKt`.lambda_9)
    composable(Routes.SurveyTaking.route, content = `ComposableSingletons$AppNavigationKt`.lambda_10)
    composable(
        Routes.PolicyOverview.route,
        arguments = listOf(
            navArgument("policyId") { type = NavType.StringType },
            navArgument("country") { type = NavType.StringType; defaultValue = "" },
        ),
        content = `ComposableSingletons$AppNavigationKt`.lambda_11
    )
    composable(Routes.Home.route, content = `ComposableSingletons$AppNavigationKt`.lambda_12)
    composable(Routes.PermissionsAndIncentives.route, content = `ComposableSingletons$AppNavigationKt`.lambda_13)
    composable(Routes.PointsBoostTutorial.route, content = `ComposableSingletons$AppNavigationKt`.lambda_14)
    addSignupGraph()
    addRedemptionGraph()
}
