/*
 * Draws a home-screen row with a circled logo, the user's name above a progress bar of points
 * towards a threshold, and a coin with a points label. The state lambda is called once per
 * composition. Its two point strings feed both the bar, as floats, and the counts text under it.
 * The middle column takes whatever width the logo box and the label column leave.
 */
package com.nordalix.PanelApps.ui.compose.screens.home.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.components.progressbars.LinearProgressbar
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.screens.home.UserInfoState
import com.nordalix.PanelApps.ui.compose.theme.Blue100
import com.nordalix.PanelApps.ui.compose.theme.Gray300
import com.nordalix.PanelApps.ui.compose.theme.Gray900
import com.nordalix.PanelApps.ui.compose.theme.PoppinsFontFamily

@Composable
fun PointsProgressInfo(
    userInfoState: () -> UserInfoState,
    modifier: Modifier = Modifier
) {
    // Destructuring takes the first three components of UserInfoState in declaration order: the
    // name, the points and the redemption threshold. The state is read here, through the lambda,
    // rather than by the caller.
    val (userName, userPoints, minimumPoints) = userInfoState()
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The circle is drawn before the padding is applied, so it covers the whole box, and the
        // logo sits 14dp inside it. The negative offset moves the box 22dp left without changing
        // the space it takes in the row.
        Box(
            modifier = Modifier
                .widthIn(min = 60.dp, max = 100.dp)
                .offset(x = -(22).dp)
                .drawBehind {
                    // With no radius given, the circle is centred and takes half the box's shorter
                    // side.
                    drawCircle(Blue100)
                }.padding(14.dp),
            contentAlignment = Alignment.Center
        ) {

            // The logo fills the box width less 14dp on each side, so at the 60dp minimum it is
            // 32dp wide.
            Image(
                painter = painterResource(id = R.drawable.ic_logo_white_rounded),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth()
            )
        }
        // Weight 1f gives this column the width left after the logo box and the label column, with
        // 4dp between the name, the bar and the counts.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // maxLines 1 cuts a long name off at a single line.
            Text(
                text = userName,
                fontSize = AppDimens.fontSizes.XS,
                color = Gray900,
                fontWeight = FontWeight.SemiBold,
                fontFamily = PoppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XS,
                maxLines = 1,
            )


            // An empty points string counts as 0 progress. For example, points "500" with
            // threshold "" gives 500 out of the 2000 fallback, and so does threshold "0" or "-5".
            LinearProgressbar(
                progress = userPoints.ifEmpty { "0" }.toFloat(),
                // The bar fills towards the threshold shown beside it
                maxValue = minimumPoints.toFloatOrNull()?.takeIf { it > 0f } ?: 2000f,
                modifier = Modifier.fillMaxWidth()
            )

            // The points and threshold sit side by side, for example "350" and "/2000". An empty
            // points value shows as "-".
            Row(verticalAlignment = Alignment.Top) {

                Text(
                    text = userPoints.ifEmpty { "-" },
                    fontSize = AppDimens.fontSizes.XXS,
                    color = Gray900,
                    fontFamily = PoppinsFontFamily,
                    lineHeight = AppDimens.fontSizes.XXS,
                )
                // An empty threshold shows as "/-". The top padding lowers this smaller text
                // against the percent beside it.
                Text(
                    text = "/${minimumPoints.ifEmpty { "-" }}",
                    modifier = Modifier.padding(top = 5.dp),
                    fontSize = AppDimens.fontSizes.XXXS,
                    color = Gray300,
                    fontFamily = PoppinsFontFamily,
                    lineHeight = AppDimens.fontSizes.XXXS,
                )
            }
        }
        // The 20dp side padding keeps the coin and label apart from the weighted column, and
        // centring puts the coin over the label.
        Column(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only the height is fixed, at 24dp.
            Image(
                painterResource(id = R.drawable.compose_small_coin),
                contentDescription = null,
                modifier = Modifier.height(24.dp)
            )
            // The label is bold and uses the same XXS size as the points value.
            Text(
                text = stringResource(id = R.string.points),
                fontSize = AppDimens.fontSizes.XXS,
                color = Gray900,
                fontWeight = FontWeight.Bold,
                fontFamily = PoppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XXS,
            )
        }
    }
}
