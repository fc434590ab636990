/*
 * Covers the screen with a translucent white layer holding a loading label and a looping Lottie
 * animation while the caller's `isLoading` lambda returns true. `AnimatedVisibility` animates the
 * layer in and out as that value changes. The `alpha` parameter sets how much of the content
 * beneath shows through.
 */
package com.nordalix.PanelApps.ui.compose.components.overlays

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.cerulean
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.extensions.modifier.preventClickPropagation

/**
 * `alpha` is passed to `Color.copy`, which expects 0 to 1. The default 0.7 leaves 30% of the
 * content below visible; 0 would give a fully transparent layer.
 */
@Composable
fun LoadingOverlay(
    alpha: Float = .7f,
    isLoading: () -> Boolean,
) {
    // `isLoading()` is read during composition, so a change in state read by the lambda recomposes
    // this call and starts the enter or exit animation.
    AnimatedVisibility(
        isLoading(),
        modifier = Modifier.fillMaxSize(),
    ) {
        // Loaded from the app's assets. The composition is null until parsing finishes, and
        // `LottieAnimation` draws nothing until then.
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset("loading.json"))
        // `IterateForever` keeps progress cycling from 0 to 1 for as long as the overlay stays
        // composed.
        val progress by animateLottieCompositionAsState(
            composition,
            iterations = LottieConstants.IterateForever,
            isPlaying = true
        )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White.copy(alpha = alpha))
                    .preventClickPropagation(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.dialog_loading),
                    color = cerulean,
                    fontSize = AppDimens.fontSizes.MD_XSAIIZE,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = poppinsFontFamily
                )
                LottieAnimation(
                    composition,
                    progress,
                    modifier = Modifier.size(100.dp)
                )
            }
    }
}

@Composable
fun LoadingPreview() {
    // The lambda always returns true, so the preview renders the overlay visible.
    AppThemePreview { LoadingOverlay { true } }
}
