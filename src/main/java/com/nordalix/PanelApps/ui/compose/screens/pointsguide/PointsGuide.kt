/*
 * Shows the points guide: a tutorial screen explaining how points are earned and redeemed,
 * followed by the current redemption options. PointsGuideScreen gets a view model whose factory
 * passes in the user repository from AppApplication.di. It collects the view model's redemption
 * option state and hands it, with the navigator from the composition local, to Content. Content
 * lays out the static tutorial text and image in one scrollable column and passes the options on
 * to PointsGuideRedemptionOptions. The preview wraps the whole screen, view model included, in the
 * preview theme.
 */
package com.nordalix.PanelApps.ui.compose.screens.pointsguide

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.buttons.CloseButton
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.localNavigator
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.screens.pointsguide.components.BottomNavBarAppearance
import com.nordalix.PanelApps.ui.compose.screens.pointsguide.components.PointsGuideRedemptionOptions
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.gray1000
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.RedemptionOptionState

@Composable
fun PointsGuideScreen() {
    // The viewModel call scopes the instance to the current ViewModelStoreOwner, so the
    // initializer runs only when no instance exists yet. Recomposition and configuration changes
    // reuse the same view model and do not fetch the repository again.
    val viewModel: PointsGuideViewModel =
        viewModel(factory = viewModelFactory {
            initializer { PointsGuideViewModel(userRepository = AppApplication.di.userRepo()) }
        })
    val navigator = localNavigator.current
    // Collection pauses while the lifecycle is below STARTED. Reading through the delegate makes
    // this screen recompose whenever a new list is emitted.
    val redemptionOptions by viewModel.pointsGuideState.collectAsStateWithLifecycle()

    Box {
        Content(
            redemptionOptions = redemptionOptions,
            navigator = navigator
        )
    }

}

@Composable
internal fun Content(redemptionOptions: List<RedemptionOptionState>, navigator: AppNavigator) {
    // Remembering the scroll state keeps the scroll position across recompositions of Content.
    val scroller = rememberScrollState()
    val context = LocalContext.current

    // Modifier order matters here. The gradient is applied before the inset padding, so it fills
    // the area behind the system bars too. The insets union the system bars with the keyboard, so
    // content is pushed clear of whichever is larger. The 20dp padding comes after verticalScroll,
    // so it is part of the scrolled content rather than a fixed margin.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(colorBackground)
            )
            .windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.ime))
            .verticalScroll(scroller)
            .padding(vertical = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        // The Box stacks the centered title and the close button, so the button sits at the top
        // end without pushing the title off center. The 20dp horizontal padding keeps the button
        // away from the screen edge.
        Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(R.string.points),
                fontSize = AppDimens.fontSizes.LG,
                fontWeight = FontWeight.Bold,
                fontFamily = poppinsFontFamily,
                color = gray1000,
                textAlign = TextAlign.Center,
                lineHeight = AppDimens.fontSizes.LG
            )
            // The back action is logged before navigating, so the event is recorded while this
            // screen is still current.
            CloseButton(onClick = {
                UserEventMapper.newActionLog(context, "Back", "Button")
                navigator.navigateBack()
            }, modifier = Modifier.align(Alignment.TopEnd))
        }
        Spacer(Modifier.height(20.dp))

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                modifier = Modifier.padding(bottom = 10.dp).widthIn(max = 420.dp),
                text = stringResource(R.string.subtitle_points_tutorial),
                fontSize = AppDimens.fontSizes.XS,
                fontWeight = FontWeight.SemiBold,
                fontFamily = poppinsFontFamily,
                color = gray900,
                lineHeight = AppDimens.fontSizes.XS
            )
            // Because widthIn comes before padding, the 420dp cap includes the 30dp on each side,
            // which leaves at most 360dp for the text itself. The line height adds 4 to the font
            // size through the plus operator imported from the theme.
            Text(
                modifier = Modifier.widthIn(max = 420.dp).padding(horizontal = 30.dp),
                text = stringResource(R.string.text_below_subtitle),
                fontSize = AppDimens.fontSizes.XXS,
                fontWeight = FontWeight.Normal,
                fontFamily = poppinsFontFamily,
                color = gray300,
                textAlign = TextAlign.Center,
                lineHeight = AppDimens.fontSizes.XXS + 4
            )
            Spacer(Modifier.height(20.dp))
            // A null contentDescription marks the image as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(R.drawable.ic_tutorialpoints),
                contentDescription = null,
            )
            Text(
                text = stringResource(R.string.tutorial_survey_complete_text),
                fontSize = AppDimens.fontSizes.XS,
                fontWeight = FontWeight.SemiBold,
                fontFamily = poppinsFontFamily,
                color = gray900,
                lineHeight = AppDimens.fontSizes.XS
            )
            // Padding is applied before background, so the white band is drawn only inside it,
            // leaving 20dp of gradient visible above and below the band.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 20.dp)
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                // The 620dp cap includes the 24dp horizontal padding, so each line of text gets at
                // most 572dp.
                Text(
                    modifier = Modifier
                        .widthIn(max = 620.dp)
                        .padding(horizontal = 24.dp, vertical = 20.dp),
                    text = stringResource(R.string.big_text_tutorial_survey_complete),
                    fontSize = AppDimens.fontSizes.XXS,
                    fontWeight = FontWeight.Normal,
                    fontFamily = poppinsFontFamily,
                    color = gray900,
                    textAlign = TextAlign.Center,
                    lineHeight = AppDimens.fontSizes.XXS + 2
                )
            }
            Text(
                modifier = Modifier.padding(bottom = 10.dp).widthIn(max = 620.dp),
                text = stringResource(R.string.subtitle_win_rewards_tutorial),
                fontSize = AppDimens.fontSizes.XXS,
                fontWeight = FontWeight.Bold,
                fontFamily = poppinsFontFamily,
                color = gray900,
                lineHeight = AppDimens.fontSizes.XXS
            )
            Text(
                modifier = Modifier.widthIn(max = 620.dp).padding(horizontal = 30.dp),
                text = stringResource(R.string.text_win_rewards_tutorial),
                fontSize = AppDimens.fontSizes.XXS,
                fontWeight = FontWeight.Normal,
                fontFamily = poppinsFontFamily,
                color = gray300,
                textAlign = TextAlign.Center,
                lineHeight = AppDimens.fontSizes.XXS + 4
            )
            // widthIn comes before fillMaxWidth, so the bar fills the available width on narrow
            // screens but stops at 620dp on wide ones.
            BottomNavBarAppearance(Modifier.widthIn(max = 620.dp).fillMaxWidth())
            // The options are passed as a lambda that captures the list Content received, so the
            // list is read wherever PointsGuideRedemptionOptions invokes it.
            PointsGuideRedemptionOptions(
                { redemptionOptions },
                modifier = Modifier.widthIn(max = 620.dp)
            )
        }
    }
}

/**
 * This renders the real screen, so creating a new view model here still goes through the factory
 * and AppApplication.di.userRepo().
 */
@Composable
fun PointsGuideScreenPreview() {
    AppThemePreview {
        PointsGuideScreen()
    }
}
