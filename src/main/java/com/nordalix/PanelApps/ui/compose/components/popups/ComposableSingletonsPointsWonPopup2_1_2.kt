/*
 * Builds a sample PointsWonState during composition with a no-op click handler. Its description is
 * the localized won message, then two line breaks, then a bold, XXL-sized line in the Poppins
 * family that is formatted with a boost of 70.
 */
package com.nordalix.PanelApps.ui.compose.components.popups

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

internal val lambda_4: @Composable () -> PointsWonState = @Composable {
  val boost: Int = 70
  val cleanUp: () -> Unit = {}
  PointsWonState(description = buildAnnotatedString {
    append(stringResource(R.string.dialog_you_won))
    append("\n")
    append("\n")
    withStyle(style =
        SpanStyle(fontWeight = FontWeight.Bold, fontFamily = poppinsFontFamily, fontSize =
        AppDimens.fontSizes.XXL)) {
      // This string resource takes boost as its format argument, so 70 is inserted into its text.
      append(stringResource(R.string.dialog_alert_you_won_1, boost))
    }
  }, onClick = cleanUp)
}
