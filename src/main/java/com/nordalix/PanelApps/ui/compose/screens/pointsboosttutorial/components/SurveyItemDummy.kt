/*
 * Draws a static card shaped like a survey list entry: a coin image beside a column of grey
 * rounded bars, a clock icon row and a yellow gradient progress bar. SurveyItemDummy takes only a
 * caller modifier and chains padding, click handling, shadow, gradient background and inner
 * padding onto it before laying out the content. The preview function renders it inside
 * AppThemePreview. No state is kept apart from one remembered interaction source.
 */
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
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
import com.nordalix.PanelApps.ui.compose.theme.Blue900
import com.nordalix.PanelApps.ui.compose.theme.Gray300
import com.nordalix.PanelApps.ui.compose.theme.Yellow300
import com.nordalix.PanelApps.ui.compose.theme.Yellow500

@Composable
fun SurveyItemDummy(
    modifier: Modifier
) {

    // Modifier order matters here: the first 16dp vertical padding lies outside the card and
    // spaces cards apart, so it is neither clickable nor shaded; the shadow comes before the
    // background so it sits under the rounded fill; the final 20dp padding insets the content
    // inside the gradient.
    val modifierItemRoot =
        modifier
            .padding(vertical = 16.dp)
            .clickable(
                interactionSource = remember {
                    // Remembered so the same interaction source survives recompositions instead of
                    // being recreated each frame.
                    MutableInteractionSource()
                },
                indication =
                null, // no visual feedback on click
            ) {

            }
            .shadow(
                shape = RoundedCornerShape(20.dp),
                elevation = 20.dp,
                clip = true,
                ambientColor = Gray300,
                spotColor = Gray300
            )
            .background(
                brush =
                    Brush.horizontalGradient(
                        colors = listOf(
                            Color.White,
                            Blue100
                        )
                    ),
                RoundedCornerShape(20.dp),
            )
            .padding(20.dp)

    // Vertical centering lines the 68dp coin up with the middle of the text-like column beside it.
    Row(
        modifier = modifierItemRoot,
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_coin),
            contentDescription =
                null,
            modifier = Modifier.height(
                68.dp
            )
        )
        // The column is measured after the coin and the 20dp gap, so its children's fillMaxWidth
        // means the remaining card width, not the screen.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start
        ) {

            // A fixed-height Spacer with a rounded background draws a 10dp bar that imitates a
            // line of text.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(10.dp)
                    .background(
                        color =
                            Color(0XFF9DA6C5),
                        shape =
                            RoundedCornerShape(20.dp)
                    )
            )

            Row(
                horizontalArrangement =
                    Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_clock),
                    contentDescription = null,
                    tint = Color(0XFFA6ADC7)
                )

                // The fraction applies to the width left after the icon and the 12dp gap, so with
                // 150dp left the bar is 105dp wide.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth(0.7f)
                        .height(10.dp)
                        .background(
                            color =
                                Color(0XFFB4BEDC),
                            shape = RoundedCornerShape(20.dp)
                        )
                )
            }

            // The final color is listed twice in the foreground gradient passed to the progress
            // bar below.
            val gradient =
                listOf(
                    Yellow300,
                    Yellow500,
                    Yellow500
                )

            com.nordalix.PanelApps.ui.compose.components.progressbars.LinearProgressbar(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(
                        elevation = 8.dp,
                        shape = RoundedCornerShape(20.dp),
                        ambientColor = Blue900,
                        spotColor = Blue900
                    ),
                barForegroundColor = gradient,
                barBackgroundColor = Color.White,
                progress = 500f,
                animateValue = false,
            )
        }
    }
}

@Composable
@Preview
fun SurveyItemDummyPreview() {
    AppThemePreview {
        // A bare Modifier shows the card with only its own padding and no extra sizing.
        SurveyItemDummy(
            modifier
                =
                Modifier
        )
    }
}
