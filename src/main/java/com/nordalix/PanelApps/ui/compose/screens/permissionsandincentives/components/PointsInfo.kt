/*
 * Renders a rounded white card that shows a points value as a circular progress bar and a
 * formatted number, followed by an arrow button. The caller supplies the points through a lambda,
 * and the composable reads it once per composition so the bar and the label show the same number.
 * Button taps pass through a small debounce: a remembered flag blocks further clicks until a
 * LaunchedEffect keyed on that flag clears it 500 ms later.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.progressbars.CircularProgressBar
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.gray600
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.extensions.applyPointToNumber

import kotlinx.coroutines.delay

@Composable
fun PointsInfo(
    pointsProgress: () -> Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Debounce flag: it is true while a click is being handled, and taps made while it is true are
    // ignored.
    var processingClickEvent by remember {
        mutableStateOf(false)
    }

    // Calling the lambda during composition means any state it reads causes this composable to
    // recompose when that state changes.
    val pv = pointsProgress()

    // Re-enable clicks 500 ms after a click was handled
    LaunchedEffect(processingClickEvent) {
        // The effect restarts each time the flag changes, including when it is reset to false, and
        // in that case it does nothing.
        if (processingClickEvent) {
            delay(500)
            processingClickEvent = false
        }
    }

    // The handler is keyed on onClick, so a new callback builds a new handler. It reads the
    // delegated flag at tap time. For example, with taps at 0 ms and 200 ms, only the first calls
    // onClick, while a tap at 600 ms goes through.
    val onClickHandler = remember(onClick) {
        {
            if (!processingClickEvent) {
                processingClickEvent = true
                onClick()
            }
        }
    }

    Row(
        modifier = modifier
            .widthIn(max = 360.dp)
            .fillMaxWidth()
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(60.dp),
                clip = true,
                ambientColor = gray600,
                spotColor = gray600
            )
            .background(
                color = Color.White,
                shape = RoundedCornerShape(60.dp)
            )
            .padding(start = 20.dp, top = 20.dp, end = 10.dp, bottom = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The raw point count is passed as the progress value, so 50 points becomes 50f.
        CircularProgressBar(progress = pv.toFloat())



        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The number is formatted by applyPointToNumber, and maxLines keeps it on a single
            // line.
            Text(
                text = pv.toString().applyPointToNumber(),
                color = gray900,
                fontSize = AppDimens.fontSizes.LG,
                fontWeight = FontWeight.SemiBold,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XXS,
                maxLines = 1
            )

            Text(
                text = stringResource(id = R.string.points),
                color = gray300,
                fontSize = AppDimens.fontSizes.SM,
                fontWeight = FontWeight.Medium,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.SM
            )
        }


        // The button uses the debounced handler, not onClick directly.
        IconButton(
            onClick = onClickHandler
        ) {
            Icon(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier
            )
        }
    }
}

/**
 * The preview shows a fixed value of 50 points with a click handler that does nothing.
 */
@Preview
@Composable
fun PointsInfoPreview() {
    AppThemePreview {
        PointsInfo(pointsProgress = {50}, onClick = {}, modifier = Modifier)
    }
}
