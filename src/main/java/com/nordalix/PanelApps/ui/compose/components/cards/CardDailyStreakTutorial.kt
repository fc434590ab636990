/*
 * Shows a card that invites the user to start a survey, with an earn-points label, an availability
 * line, a coin badge holding the amount, and a start button. The public composable wraps
 * everything in an enter/exit animation. It then picks a stacked phone layout or a fixed-height
 * tablet row from the window type. Both private variants use the same strings, colors, coin badge
 * and button, and differ only in arrangement and the button's width cap. Inputs arrive as lambdas,
 * and each is invoked inside composition where its value is used.
 */
package com.nordalix.PanelApps.ui.compose.components.cards

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.components.coins.CoinWithAmount
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant
import com.nordalix.PanelApps.ui.compose.theme.gray600
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.WindowType

/**
 * Entry point. When isVisible flips, the card fades and expands in, or fades and shrinks out;
 * while it stays hidden, neither layout is composed.
 */
@Composable
fun CardDailyStreakTutorial(
    isVisible: () -> Boolean,
    amount: () -> String,
    windowType: () -> WindowType,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // AnimatedVisibility keeps the content on screen until the exit animation ends, so the card
    // collapses smoothly instead of vanishing.
    AnimatedVisibility(
        visible = isVisible(),
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically()
    ) {
        // Only WindowType.Compact picks the phone layout; every other value falls through to the
        // tablet layout. The check sits inside the animated content, so a window change swaps
        // layouts without replaying the visibility animation.
        if (windowType() == WindowType.Compact) {
            CardDailyStreakTutorialSmartphone(
                modifier = modifier,
                amount = amount,
                onClick = onClick
            )
        } else {
            CardDailyStreakTutorialTablet(
                modifier = modifier,
                amount = amount,
                onClick = onClick
            )
        }
    }
}

@Composable
private fun CardDailyStreakTutorialSmartphone(
    modifier: Modifier,
    amount: () -> String,
    onClick: () -> Unit
) {
    // The shadow clips to the same 20dp rounded shape that the white background uses. The padding
    // comes after the background, so white fills the padded area. animateContentSize comes last,
    // so a change in inner size, such as a longer amount, animates instead of jumping.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(20.dp),
                ambientColor = gray600,
                spotColor = gray600,
                clip = true,
            )
            .background(
                color = Color.White,
                shape = RoundedCornerShape(20.dp),
            )
            .padding(20.dp)
            .animateContentSize(),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label is the earn text, a space, then a semibold "+ " and the lowercased points
            // string. If those resources read "Earn" and "Points", the result is "Earn + points"
            // with only "+ points" bold. Kotlin's lowercase() ignores the device locale.
            val earnText = buildAnnotatedString {
                append(stringResource(R.string.earn_text))
                append(" ")

                withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                    append("+ ${stringResource(R.string.points).lowercase()}")
                }
            }
            // The end padding keeps a 10dp gap before the coin. Center alignment only shows once
            // the label wraps, and the line height is MD plus 4 so wrapped lines do not touch.
            Text(
                text = earnText,
                modifier = Modifier.padding(end = 10.dp),
                color = gray900,
                fontSize = AppDimens.fontSizes.MD,
                fontWeight = FontWeight.Normal,
                fontFamily = poppinsFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = AppDimens.fontSizes.MD + 4
            )
            // In a width-bounded Row, the weighted Spacer takes all free width, which pushes the
            // coin badge to the right edge of the card.
            Spacer(Modifier.weight(1f))
            // The amount lambda is read here, so only the badge depends on it. The gradient
            // background is applied before the padding, so the pill (60dp corners) covers the
            // padded area around the coin.
            CoinWithAmount(
                amount(), Modifier.background(
                brush = Brush.linearGradient(
                    colors = listOf(
                        Color(0xFFE2ECF5),
                        Color(0xFFE8F3FE),
                    )
                ), shape = RoundedCornerShape(60.dp)
            ).padding(horizontal = 10.dp, vertical = 6.dp), 29.dp
            )
        }

        // The line height equals the XS font size, which keeps this secondary line compact.
        Text(
            text = stringResource(R.string.survey_available),
            color = gray900,
            fontSize = AppDimens.fontSizes.XS,
            fontWeight = FontWeight.Normal,
            fontFamily = poppinsFontFamily,
            lineHeight = AppDimens.fontSizes.XS,
        )

        // widthIn(max = 360dp) before fillMaxWidth makes the button fill the card but never exceed
        // 360dp. In the 360dp preview, the content width is 360 − 40 (outer padding) − 40 (card
        // padding) = 280dp, so the button is 280dp wide. Both gradient entries are the same color.
        BaseButton(
            modifier = Modifier
                .widthIn(max = 360.dp)
                .fillMaxWidth(), onClick = onClick, content = {
                Text(
                    text = stringResource(R.string.start_survey),
                    color = Color.White,
                    fontSize = AppDimens.fontSizes.SM,
                    fontWeight = FontWeight.Medium,
                    fontFamily = poppinsFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = AppDimens.fontSizes.SM,
                )
            },
            elevation = 1.dp,
            backgroundColorList = listOf(colorPrimaryVariant, colorPrimaryVariant)
        )
    }
}

/**
 * Tablet variant. The texts sit on the left, and the coin and button are stacked on the right.
 */
@Composable
private fun CardDailyStreakTutorialTablet(
    modifier: Modifier,
    amount: () -> String,
    onClick: () -> Unit
) {
    // The height is fixed at 173dp and there is no animateContentSize, so content changes do not
    // resize the card. The shadow, background and padding order matches the phone variant.
    Row(
        modifier = modifier
            .height(173.dp)
            .fillMaxWidth()
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(20.dp),
                ambientColor = gray600,
                spotColor = gray600,
                clip = true,
            )
            .background(
                color = Color.White,
                shape = RoundedCornerShape(20.dp),
            )
            .padding(20.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Row measures the right column first. This weighted column then gets the width that
        // remains, and SpaceAround spreads the two texts over the full height.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            verticalArrangement = Arrangement.SpaceAround,
            horizontalAlignment = Alignment.Start,
        ) {
            // The label is built the same way as in the phone variant. Center alignment only
            // affects wrapped lines, because the column aligns its children to the start.
            val earnText = buildAnnotatedString {
                append(stringResource(R.string.earn_text))
                append(" ")

                withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                    append("+ ${stringResource(R.string.points).lowercase()}")
                }
            }
            Text(
                text = earnText,
                modifier = Modifier.padding(end = 10.dp),
                color = gray900,
                fontSize = AppDimens.fontSizes.MD,
                fontWeight = FontWeight.Normal,
                fontFamily = poppinsFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = AppDimens.fontSizes.MD + 4
            )

            Text(
                text = stringResource(R.string.survey_available),
                color = gray900,
                fontSize = AppDimens.fontSizes.XS,
                fontWeight = FontWeight.Normal,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.XS
            )
        }

        // The column is as wide as its widest child. SpaceBetween pins the coin to the top and the
        // button to the bottom, and End aligns both to the right edge.
        Column(
            modifier = Modifier
                .fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.End
        ) {
            CoinWithAmount(
                amount(), Modifier.background(
                brush = Brush.linearGradient(
                    colors = listOf(
                        Color(0xFFE2ECF5),
                        Color(0xFFE8F3FE),
                    )
                ), shape = RoundedCornerShape(60.dp)
            ).padding(horizontal = 10.dp, vertical = 6.dp), 29.dp
            )
            // The cap here is 230dp. In the 900dp preview, 900 − 40 − 40 = 820dp of content leaves
            // the button at 230dp and the text column at 820 − 20 − 230 = 570dp.
            BaseButton(
                modifier = Modifier
                    .widthIn(max = 230.dp)
                    .fillMaxWidth(), onClick = onClick, content = {
                    Text(
                        text = stringResource(R.string.start_survey),
                        color = Color.White,
                        fontSize = AppDimens.fontSizes.SM,
                        fontWeight = FontWeight.Medium,
                        fontFamily = poppinsFontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = AppDimens.fontSizes.SM,
                    )
                },
                elevation = 1.dp,
                backgroundColorList = listOf(colorPrimaryVariant, colorPrimaryVariant)
            )
        }
    }
}

/**
 * Six previews cover light and dark modes at a phone size, a landscape size and a tablet size.
 * Dark mode comes from the night flag in uiMode.
 */
@Preview(name = "Light Mode", widthDp = 360, heightDp = 600)
@Preview(
    name = "Dark Mode",
    uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL,
    widthDp = 360,
    heightDp = 600
)
@Preview(
    name = "Landscape Light",
    widthDp = 800,
    heightDp = 400
)
@Preview(
    name = "Landscape Dark",
    uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL,
    widthDp = 800,
    heightDp = 400
)
@Preview(
    name = "Tablet Light",
    widthDp = 900,
    heightDp = 600
)
@Preview(
    name = "Tablet Dark",
    uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL,
    widthDp = 900,
    heightDp = 600
)
/**
 * windowType is fixed to Compact, so all six previews, the 800dp and 900dp ones included, render
 * the phone layout. Any other WindowType value is needed to see the tablet row.
 */
@Composable
fun CardStartSurveyPreview() {
    AppThemePreview {
        // Constant lambdas keep the card visible and show a three-digit amount. The 20dp outer
        // padding leaves room for the shadow to render.
        CardDailyStreakTutorial(
            modifier = Modifier.padding(20.dp),
            isVisible = { true },
            amount = { "123" },
            windowType = { WindowType.Compact },
            onClick = {}
        )
    }
}
