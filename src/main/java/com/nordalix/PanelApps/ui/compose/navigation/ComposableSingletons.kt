package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.nordalix.PanelApps.ui.compose.screens.AccountInfo.AccountInfoScreen
import com.nordalix.PanelApps.ui.compose.screens.PolicyOverview.PolicyOverviewScreen
import com.nordalix.PanelApps.ui.compose.screens.auth.login.LoginScreen
import com.nordalix.PanelApps.ui.compose.screens.auth.resetpassword.ResetPasswordScreen
import com.nordalix.PanelApps.ui.compose.screens.auth.start.AuthStartScreen
import com.nordalix.PanelApps.ui.compose.screens.faq.FaqScreen
import com.nordalix.PanelApps.ui.compose.screens.faqdetails.FaqDetailsScreen
import com.nordalix.PanelApps.ui.compose.screens.home.HomeScreen
import com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives.PermissionsAndIncentivesScreen
import com.nordalix.PanelApps.ui.compose.screens.pointsboosttutorial.PointsBoostTutorialScreen
import com.nordalix.PanelApps.ui.compose.screens.pointsguide.PointsGuideScreen
import com.nordalix.PanelApps.ui.compose.screens.settings.SettingsScreen
import com.nordalix.PanelApps.ui.compose.screens.splash.SplashScreen
import com.nordalix.PanelApps.ui.compose.screens.surveytaking.SurveyTakingScreen

/**
 * Each val is built once, when this object is first used, and captures no state, so every read
 * returns the same lambda instance.
 */
internal object `ComposableSingletons$AppNavigationKt` {
    /**
     * The back stack entry is ignored here and in every other lambda except lambda_11; these
     * screens take no navigation arguments.
     */
    internal val lambda_1: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            SplashScreen()
        }
    internal val lambda_2: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            AuthStartScreen()
        }
    internal val lambda_3: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            LoginScreen()
        }
    internal val lambda_4: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            ResetPasswordScreen()
        }
    internal val lambda_5: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            FaqScreen()
        }
    internal val lambda_6: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            FaqDetailsScreen()
        }
    internal val lambda_7: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            SettingsScreen()
        }
    internal val lambda_8: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            AccountInfoScreen()
        }
    internal val lambda_9: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            PointsGuideScreen()
        }
    internal val lambda_10: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            SurveyTakingScreen()
        }
    internal val lambda_11: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                navStackEntry ->
            // Extract policyId and country from navigation arguments
            val policyId = navStackEntry.arguments?.getString("policyId") ?: ""
            // Read on its own, so a missing country does not blank out a present policyId.
            val country = navStackEntry.arguments?.getString("country") ?: ""
            PolicyOverviewScreen(policyId, country)
        }

    internal val lambda_12: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            HomeScreen()
        }
    internal val lambda_13: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            PermissionsAndIncentivesScreen()
        }
    internal val lambda_14: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        {
            // The entry parameter is left as the implicit it and never read.
            PointsBoostTutorialScreen()
        }
}
