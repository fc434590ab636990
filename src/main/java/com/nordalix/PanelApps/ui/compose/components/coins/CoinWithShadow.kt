/*
 * Draws a coin image over a soft, translucent circular shadow that is slightly smaller than the
 * coin and shifted down and to the right, with a preview at 100 dp.
 */
package com.nordalix.PanelApps.ui.compose.components.coins

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.theme.Gray1000

@Composable
fun CoinWithShadow(coinSize: Dp) {
    // Box stacks its children in order, so the shadow declared first sits beneath the coin; for
    // coinSize 100.dp the shadow is 90.dp wide, shifted 5.dp right and 15.dp down, blurred by
    // 10.dp, and Unbounded lets the blur spread past its bounds.
    Box {
        // Blurred, offset circle drawn behind the coin as its shadow
        Box(
            Modifier
                .size(coinSize - coinSize * 0.1f)
                .offset(x = coinSize * 0.05f, y = coinSize * 0.15f)
                .blur(coinSize * 0.1f, edgeTreatment = BlurredEdgeTreatment.Unbounded)
                .background(Gray1000.copy(alpha = 0.3f), shape = CircleShape)
        )
        // Drawn at the full coinSize with a null content description, so it adds no text for
        // accessibility services.
        Image(
            painter = painterResource(R.drawable.compose_small_coin),
            contentDescription = null,
            modifier = Modifier.size(coinSize)
        )
    }
}

@Preview
@Composable
fun CoinWithShadowPreview(){
    AppThemePreview {
        CoinWithShadow(coinSize = 100.dp)
    }
}
