package com.nordalix.PanelApps.ui.compose.screens.pointsboosttutorial.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.theme.Blue100
import com.nordalix.PanelApps.ui.compose.theme.Gray300

@Composable
fun SurveyItemDummy2(modifier: Modifier) {
    // Remembered so the same source survives recomposition; with a null indication and an empty
    // onClick, taps on the card are consumed but show no ripple and do nothing.
    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order sets the layout: the 16dp vertical padding comes first, so it sits outside
    // the clickable, shadowed area, and shadow with clip = true makes the later gradient
    // background follow the 20dp rounded outline before the inner 20dp padding is applied.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        modifier = modifier
            .padding(vertical = 16.dp)
            .clickable(
                indication = null,
                interactionSource = interactionSource,
                onClick = {}
            )
            .shadow(
                elevation = 20.dp,
                RoundedCornerShape(20.dp),
                clip = true,
                ambientColor = Gray300,
                spotColor = Gray300
            )
            .background(
                brush = Brush.horizontalGradient(
                    listOf(
                        Color.White,
                        Blue100
                    )
                ),
                shape = RoundedCornerShape(20.dp)
            )
            .padding(20.dp)
    ) {
        // weight(1f) gives this column all the row width left after the toggle and the 20dp gap.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            modifier = Modifier
                .weight(1f)
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(10.dp)
                    .background(
                        Color(0xFF9DA6C5),
                        shape = RoundedCornerShape(20.dp)
                    )
            )
            // fillMaxWidth(.7f) makes this bar 70% of the column width, so the pair reads as a
            // long line followed by a shorter one.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth(.7f)
                    .height(10.dp)
                    .background(
                        Color(0xFFB4BEDC),
                        shape = RoundedCornerShape(20.dp)
                    )
            )
        }

        ToggleDummy()
    }
}

@Composable
fun ToggleDummy(){
    // A 60dp corner radius is more than half the 32dp height, so both ends come out as full
    // semicircles; Arrangement.End plus 3dp of end padding holds the knob at the right, the "on"
    // position.
    Row(
        modifier = Modifier
            .width(64.dp)
            .height(32.dp)
            .background(
                brush = Brush.linearGradient(listOf(Color(0xFF19B852), Color(0xFF38CC6D))),
                shape = RoundedCornerShape(60.dp)
            )
            .padding(end = 3.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription marks the knob as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(id = R.drawable.toggle_circle),
            contentDescription = null
        )
    }
}

@Preview
@Composable
fun SurveyItemDummy2Preview(){
    AppThemePreview {
        // A bare Modifier is passed because the composable requires one and the preview adds no
        // sizing of its own.
        SurveyItemDummy2(modifier = Modifier)
    }
}
