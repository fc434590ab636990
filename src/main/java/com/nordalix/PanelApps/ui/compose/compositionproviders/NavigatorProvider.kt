/*
 * Connects a remembered Navigator to a NavHostController and provides it to descendants through
 * LocalNavigator. Each pair the navigator emits on navigatorDispatcherFlow becomes one of three
 * outcomes: a back-stack pop, an app exit, or a navigate call whose options come from its
 * Behavior. The host activity's leaveApp flag is shared by the system back handler and the flow
 * collector, so a second back press at the root is needed before the activity finishes.
 */
package com.nordalix.PanelApps.ui.compose.compositionproviders

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Behavior
import com.nordalix.PanelApps.ui.compose.navigation.Navigator
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

val LocalNavigator: ProvidableCompositionLocal<AppNavigator> = compositionLocalOf { Navigator() }
@get:JvmName("getLocalNavigatorAlias") val localNavigator = LocalNavigator

@Composable
fun ProvideNavigator(
    navController: NavHostController, content: @Composable () -> Unit
) {
    // The cast requires the host to be MainComposeActivity, whose leaveApp flag holds the
    // double-press exit state.
    val context = LocalContext.current as MainComposeActivity
    val navigator = remember { (mutableStateOf(Navigator())) }

    //Handles Back Button Request.
    BackHandler(true){
        // Acts only at the root destination: the first press shows a toast and sets leaveApp, and
        // the second finishes. The finish check runs before the toast block, so the flag set below
        // cannot finish the activity on that same press.
        if (navController.previousBackStackEntry == null){
            if (context.leaveApp) context.finish()
        }
        if (navController.previousBackStackEntry == null && !context.leaveApp){
            Toast.makeText(context, context.getString(R.string.exit_app), Toast.LENGTH_SHORT).show()
            context.leaveApp = true
        }
    }

    //Initialize Flow Collection
    LaunchedEffect("navigation") {
        // The remembered navigator keeps one flow while this stays composed, and the constant key
        // starts collection only once.
        navigator.value.navigatorDispatcherFlow.onEach {
            if (it.first == Routes.NavigateBack.route) {
                if (navController.previousBackStackEntry == null && !context.leaveApp) {
                    Toast.makeText(context, context.getString(R.string.exit_app), Toast.LENGTH_SHORT).show()
                    context.leaveApp = true
                } else if (navController.previousBackStackEntry == null) {
                    context.finish()
                } else {
                    navController.popBackStack()
                }
            } else {
                // Any forward navigation clears leaveApp, so the next back press at the root warns
                // again.
                context.leaveApp = false
                // Requests that arrive with no current destination are dropped. ReplacePrevious
                // pops the current route inclusively, so stack A,B navigating to C becomes A,C.
                navController.currentDestination?.let { dstin ->
                    val options = when (it.second) {
                        is Behavior.PopUpTo -> NavOptions.Builder().setPopUpTo(
                            (it.second as Behavior.PopUpTo).route, (it.second as Behavior.PopUpTo).inclusive
                        ).build()
                        is Behavior.LaunchSingleTop -> NavOptions.Builder().setLaunchSingleTop(true).build()
                        is Behavior.ReplacePrevious -> NavOptions.Builder().setPopUpTo(dstin.route, true).build()
                        else -> null
                    }
                    navController.navigate(it.first,navOptions = options)
                }
            }
        }.launchIn(this)
    }

    CompositionLocalProvider(LocalNavigator provides navigator.value, content = content)
}
