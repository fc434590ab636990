/*
 * Draws a white rounded card holding three icons spread evenly in a row, shaped like a bottom
 * navigation bar. The icons have no click handlers and null content descriptions, so the bar only
 * shows and accessibility services skip them.
 */
package com.nordalix.PanelApps.ui.compose.screens.pointsguide.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.theme.gray300

@Composable
fun BottomNavBarAppearance(modifier: Modifier = Modifier) {
    // Modifier order matters: the first 20dp padding is margin outside the shadow, the shadow
    // clips to 20dp corners, the background fills white with a 50-pixel corner radius, and the
    // last 20dp padding keeps icons off the edge.
    Row(
        modifier
            .padding(20.dp).shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(20.dp),
                clip = true,
                ambientColor = gray300,
                spotColor = gray300
            ).background(
                color = Color.White,
                shape = RoundedCornerShape(50.0f)
            )
            .padding(20.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        // Left to right: the redeem, home and neutral drawables.
        Image(
            painter = painterResource(R.drawable.ic_redeem_gold),
            contentDescription = null,
        )
        Image(
            painter = painterResource(R.drawable.ic_home),
            contentDescription = null,
        )
        Image(
            painter = painterResource(R.drawable.ic_neutral),
            contentDescription = null,
        )
    }
}
