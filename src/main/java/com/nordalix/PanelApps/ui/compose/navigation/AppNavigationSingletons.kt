/*
 * Supplies the content lambdas a navigation graph can attach to each destination, each typed as a
 * composable extension on AnimatedContentScope that receives the destination's NavBackStackEntry.
 * Every lambda except policyOverviewContent simply renders one screen composable with no
 * arguments. policyOverviewContent reads two string arguments from the entry's bundle and passes
 * them to its screen. Because the lambdas are vals of a single object, each is built once, when
 * the object is first accessed, and the same instance is returned on every later read.
 */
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
 * Every property shares one function type, so any of them can be passed wherever a composable
 * AnimatedContentScope extension taking a NavBackStackEntry is expected. A new destination should
 * keep that exact type.
 */
internal object AppNavigationSingletons {
    /**
     * The back stack entry is ignored here and in every other lambda except policyOverviewContent; these
     * screens take no navigation arguments.
     */
    internal val splashContent: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            SplashScreen()
        }
    internal val authStartContent: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            AuthStartScreen()
        }
    internal val loginContent: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            LoginScreen()
        }
    internal val resetPasswordContent: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            ResetPasswordScreen()
        }
    internal val faqContent: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            FaqScreen()
        }
    internal val faqDetailContent: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            FaqDetailsScreen()
        }
    internal val settingsContent: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            SettingsScreen()
        }
    internal val accountInfoContent: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            AccountInfoScreen()
        }
    internal val pointsGuideContent: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            PointsGuideScreen()
        }
    internal val surveyTakingContent: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            SurveyTakingScreen()
        }
    internal val policyOverviewContent: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                // The entry is named navStackEntry here rather than backStackEntry; it is the same
                // NavBackStackEntry parameter.
                navStackEntry ->
            // Extract policyId and country from navigation arguments
            val policyId = navStackEntry.arguments?.getString("policyId") ?: ""
            val country = navStackEntry.arguments?.getString("country") ?: ""
            // Both parameters are plain strings passed by position, policyId first and then
            // country. Swapping them here would compile and silently swap the values inside the
            // screen.
            PolicyOverviewScreen(policyId, country)
        }

    internal val homeContent: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            HomeScreen()
        }
    internal val permissionsAndIncentivesContent: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        { 
                backStackEntry ->
            PermissionsAndIncentivesScreen()
        }
    internal val pointsBoostTutorialContent: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = @Composable 
        {
            PointsBoostTutorialScreen()
        }
}
