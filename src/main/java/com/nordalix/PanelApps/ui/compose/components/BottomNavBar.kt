/*
 * Lays out a full-screen column that gives the caller's content all the height left over by a
 * fixed bottom row of three icon buttons, for rewards, home and permissions. Each button compares
 * the passed currentRoute with its own route. If they match, the tap does nothing. Otherwise it
 * logs an action through UserEventMapper and navigates with single-top behavior. The same route
 * check picks each icon's selected or unselected look, so the caller must pass the route that is
 * actually on screen for highlighting and tap suppression to agree.
 */
package com.nordalix.PanelApps.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Behavior
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives.PermissionsAndIncentivesScreenPreview
import com.nordalix.PanelApps.ui.compose.theme.background

import timber.log.Timber

/**
 * Wraps a screen's content with the shared bottom bar. currentRoute is read only for comparisons,
 * never stored, so the bar reflects whatever the caller passes on each recomposition.
 */
@Composable
fun BottomNavBar(navigator: AppNavigator, currentRoute: Routes, content: @Composable () -> Unit) {
    // LocalContext.current can only be read during composition, so the context is captured here
    // for use inside the non-composable onClick lambdas below.
    val ctx = LocalContext.current

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        //Main App View
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // Because the Box has weight(1f), the row is measured first and the content gets the
            // remaining height, keeping the bar pinned to the bottom.
            content.invoke()
        }

        //Bottom Nav
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(background)
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(horizontal = 20.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Absolute.SpaceAround,
            verticalAlignment = Alignment.Top,
        ) {
            // Tapping the tab for the current route returns early, so no log entry is written and
            // no navigation happens. LaunchSingleTop is passed for other taps.
            IconButton(
                onClick = {
                    if(currentRoute == Routes.RedemptionStart) return@IconButton
                    UserEventMapper.newActionLog(ctx, "Rewards Menu", "Button")
                    navigator.navigateTo(
                        Routes.RedemptionStart.route,
                        Behavior.LaunchSingleTop
                    )
                },
            ) {
                // Tint is Color.Unspecified, so the drawable's own colors show, and selection is
                // shown by swapping between the gold and grey drawables.
                Icon(
                    painter = painterResource(if (currentRoute == Routes.RedemptionStart) R.drawable.ic_redeem_gold else R.drawable.ic_redeem_grey),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
            }

            // Works the same way as the rewards button but checks the Home route and logs "Survey
            // Menu".
            IconButton(
                onClick = {
                    if(currentRoute == Routes.Home) return@IconButton
                    UserEventMapper.newActionLog(ctx, "Survey Menu", "Button")
                    navigator.navigateTo(
                        Routes.Home.route,
                        Behavior.LaunchSingleTop
                    )
                },
            ) {
                Icon(
                    painter = painterResource(if (currentRoute == Routes.Home) R.drawable.home_color else R.drawable.ic_home),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
            }

            IconButton(
                onClick = {
                    Timber.d("currentRoute == Routes.Profile : ${currentRoute == Routes.PermissionsAndIncentives}")
                    if(currentRoute == Routes.PermissionsAndIncentives) return@IconButton
                    UserEventMapper.newActionLog(ctx, "Account Menu", "Button")
                    navigator.navigateTo(
                        Routes.PermissionsAndIncentives.route,
                        Behavior.LaunchSingleTop
                    )
                },
            ) {
                // Unlike the other tabs, this one always uses the same drawable. The fourth
                // positional argument is the tint: Color.Unspecified keeps the drawable's colors
                // when this route is current, and otherwise a fixed color is applied.
                Icon(
                    painter = painterResource(
                        id = R.drawable.boosts_and_permissions_icon
                    ),
                    contentDescription = null,
                    modifier = Modifier,
                    if (currentRoute == Routes.PermissionsAndIncentives) Color.Unspecified else Color(
                        0xFFB1BCC7
                    )
                )
            }
        }
    }

}

@Preview(showBackground = true)
@Composable
fun BottomNavBarPreview() {
    // Renders PermissionsAndIncentivesScreenPreview instead of calling BottomNavBar directly, so
    // this preview needs no AppNavigator or route of its own.
    PermissionsAndIncentivesScreenPreview()

}
