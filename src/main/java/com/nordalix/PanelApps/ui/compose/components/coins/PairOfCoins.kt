/*
 * Shows two copies of the same leaning-coin drawable side by side, the second one larger, as a
 * small decorative row; callers pass only the outer modifier, and the preview wraps the row in the
 * app's preview theme.
 */
package com.nordalix.PanelApps.ui.compose.components.coins

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview

@Composable
fun PairOfCoins(modifier: Modifier = Modifier) {
    // Icons are packed against the leading edge, and vertical centering places the 30.dp icon 5.dp
    // below the top of the 40.dp one.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified turns off Icon's tint so the drawable keeps its own colors.
        Icon(
            painter = painterResource(R.drawable.leaning_coin),
            tint = Color.Unspecified,
            contentDescription = null,
            modifier = Modifier.size(30.dp)
        )
        Icon(
            painter = painterResource(R.drawable.leaning_coin),
            tint = Color.Unspecified,
            contentDescription = null,
            modifier = Modifier.size(40.dp)
        )
    }
}

@Preview
@Composable
fun PairOfCoinsPreview() {
    AppThemePreview {
        PairOfCoins()
    }
}
