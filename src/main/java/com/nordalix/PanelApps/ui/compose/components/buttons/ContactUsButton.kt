/*
 * Shows a white contact button with a rounded gray border, as wide as its container up to 360 dp.
 * A tap logs an analytics action and then opens a URL taken from string resources through the
 * composition's URI handler.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.ui.compose.theme.gray100

@Composable
fun ContactUsButton(
) {
    val context = LocalContext.current
    // The URL is resolved once per composition and captured by the click lambda.
    val url = stringResource(R.string.ticket_view)
    val uriHandler = LocalUriHandler.current
    // The analytics log runs before the URI is opened, so each tap is recorded first. The border
    // is passed as width, colour and shape.
    BaseButton(
        onClick = {
            UserEventMapper.newActionLog(
                context,
                "Ticket",
                "Button"
            )
            uriHandler.openUri(url)
        },
        backgroundColorList = listOf(Color.White, Color.White),
        elevation = 4.dp,
        modifier = Modifier
            .widthIn(max = 360.dp)
            .fillMaxWidth(),
        border = Triple(1.5.dp, gray100, RoundedCornerShape(45.dp))
    ) {
        // The label is indented at its start by the shared standard padding dimension, at 16 sp
        // and weight 800.
        Text(
            text = stringResource(R.string.contact_us),
            Modifier.padding(start = dimensionResource(id = R.dimen.standard_padding)),
            gray100,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight(800),
                color = gray100,
            )
        )
    }
}
