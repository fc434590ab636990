/*
 * Shows a dismissible card, on a gradient background, that asks the user to enable permissions and
 * displays a boost percentage. CardEnablePermissions fades and expands the card in or out
 * according to isVisible, then picks a stacked phone layout for Compact windows and a side-by-side
 * layout for every other window type. Both layouts take the same lambdas and share the shadow,
 * background, texts and buttons; only their arrangement differs. The file holds no state: the
 * close and enable buttons only invoke the caller's callbacks, so the card disappears only once
 * the caller makes isVisible return false.
 */
package com.nordalix.PanelApps.ui.compose.components.cards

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
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.components.buttons.CloseButton
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.colorPrimary
import com.nordalix.PanelApps.ui.compose.theme.colorPrimaryVariant
import com.nordalix.PanelApps.ui.compose.theme.gray200
import com.nordalix.PanelApps.ui.compose.theme.gray600
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.WindowType

/**
 * Every input except the modifier is a lambda that is invoked inside this composable, so any state
 * those lambdas read is read here rather than at the call site. The modifier is passed through to
 * the chosen layout's outer container, not to AnimatedVisibility.
 */
@Composable
fun CardEnablePermissions(
    isVisible: () -> Boolean,
    windowType: () -> WindowType,
    boostPercentage: () -> String,
    onClick: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {

    // The plus operator combines two transitions so they run together: on entry the card fades in
    // while its height grows, and on exit it fades out while its height shrinks.
    val enter = fadeIn() + expandVertically()
    val exit = fadeOut() + shrinkVertically()

    // AnimatedVisibility keeps the card composed until the exit animation finishes and removes it
    // only afterwards, so a dismissed card collapses smoothly instead of vanishing.
    AnimatedVisibility(visible = isVisible(), enter = enter, exit = exit) {
        // Only WindowType.Compact selects the phone layout; any other value, such as Medium in the
        // preview, falls through to the tablet layout.
        if (windowType() == WindowType.Compact) {
            CardEnablePermissionsSmartphone(
                modifier = modifier,
                boostPercentage = boostPercentage,
                onDismiss = onDismiss,
                onClick = onClick
            )
        } else {
            CardEnablePermissionsTablet(
                modifier = modifier,
                boostPercentage = boostPercentage,
                onDismiss = onDismiss,
                onClick = onClick
            )
        }
    }
}

/**
 * Side-by-side layout with a fixed height of 150dp. The left column holds the title and
 * description, and the right column holds the close button at the top and the enable button at the
 * bottom.
 */
@Composable
private fun CardEnablePermissionsTablet(
    modifier: Modifier,
    boostPercentage: () -> String,
    onDismiss: () -> Unit,
    onClick: () -> Unit
) {

    val cornerRadius = 20.dp
    val shadowSize = 8.dp
    val shadowColor = gray600

    // Modifier order matters here. The clipping shadow draws first and clips to the rounded shape,
    // the gradient is painted behind the whole card, and the 20dp padding is applied after the
    // background, so the gradient also fills the padded edge.
    Row(
        modifier = modifier
            .height(150.dp)
            .fillMaxWidth()
            .shadow(
                elevation = shadowSize,
                shape = RoundedCornerShape(cornerRadius),
                clip = true,
                spotColor = shadowColor,
                ambientColor = shadowColor
            )
            .background(
                brush = Brush.horizontalGradient(
                    listOf(
                        colorPrimaryVariant,
                        colorPrimary,
                    )
                ), shape = RoundedCornerShape(20.dp)
            )
            .padding(20.dp)
            .animateContentSize(),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives this column whatever width remains after the unweighted right column
        // has been measured. SpaceBetween places the title at the top and the description at the
        // bottom of the 150dp height.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // The percentage is formatted into the string resource with a "%" appended, so a
            // lambda returning "30" passes "30%" as the format argument.
            Text(
                modifier = Modifier.padding(end = 10.dp),
                text = stringResource(
                    id = R.string.enable_30_bonus,
                    "${boostPercentage()}%"
                ),
                color = Color.White,
                fontSize = AppDimens.fontSizes.sm,
                fontWeight = FontWeight.SemiBold,
                fontFamily = poppinsFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = AppDimens.fontSizes.sm.plus(4),
            )

            // The description joins three string resources with single spaces and renders the
            // middle one in Medium weight. For "30" the text reads descr_1, a space, descr_2
            // formatted with "30%" in medium weight, a space, then descr_3.
            Text(
                text = buildAnnotatedString {
                    append(stringResource(id = R.string.enable_permissions_descr_1))
                    append(" ")
                    withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) {
                        append(
                            stringResource(
                                id = R.string.enable_permissions_descr_2,
                                "${boostPercentage()}%"
                            )
                        )
                    }
                    append(" ")
                    append(stringResource(id = R.string.enable_permissions_descr_3))
                },
                color = Color.White,
                fontSize = AppDimens.fontSizes.xxs,
                fontFamily = poppinsFontFamily,
                lineHeight = AppDimens.fontSizes.xxs.plus(6)
            )
        }

        // This column has no weight, so it takes only the width its buttons need. End alignment
        // keeps both buttons flush against the card's right padding.
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.End
        ) {
            CloseButton(
                modifier = Modifier.size(20.dp),
                color = Color.White,
                onClick = onDismiss
            )
            // Two identical white entries in the background list give a solid white fill. The
            // button fills the column's width but never grows beyond 230dp.
            BaseButton(
                modifier = Modifier
                    .widthIn(max = 230.dp)
                    .fillMaxWidth(),
                elevation = 1.dp,
                backgroundColorList = listOf(
                    Color.White,
                    Color.White
                ),
                color = gray900,
                border = Triple(1.dp, gray200, null),
                onClick = onClick,
                content = {
                    Text(
                        text = stringResource(id = R.string.enable_btn),
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = poppinsFontFamily,
                        fontSize = AppDimens.fontSizes.xxs,
                        color = gray900
                    )
                }
            )
        }
    }
}

/**
 * Stacked layout for compact windows: a header row with the title and the close button, then the
 * description, then the enable button, with 20dp between each. No height is fixed, so the card
 * grows with its text.
 */
@Composable
private fun CardEnablePermissionsSmartphone(
    modifier: Modifier,
    boostPercentage: () -> String,
    onDismiss: () -> Unit,
    onClick: () -> Unit
) {

    val cornerRadius = 20.dp
    val shadowSize = 8.dp
    val shadowColor = gray600

    // The four per-side paddings are all 20dp, which matches the tablet card's uniform padding.
    // Unlike the tablet card, this one does not use animateContentSize.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = shadowSize,
                shape = RoundedCornerShape(cornerRadius),
                clip = true,
                spotColor = shadowColor,
                ambientColor = shadowColor
            )
            .background(
                brush = Brush.horizontalGradient(
                    listOf(
                        colorPrimaryVariant,
                        colorPrimary,
                    )
                ), shape = RoundedCornerShape(20.dp)
            )
            .padding(top = 20.dp, start = 20.dp, bottom = 20.dp, end = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.padding(end = 10.dp),
                text = stringResource(
                    id = R.string.enable_30_bonus,
                    "${boostPercentage()}%"
                ),
                color = Color.White,
                fontSize = AppDimens.fontSizes.sm,
                fontWeight = FontWeight.SemiBold,
                fontFamily = poppinsFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = AppDimens.fontSizes.sm.plus(4),
            )
            // Because the row has a weighted child, it takes the full width the column allows, and
            // this spacer pushes the close button to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            CloseButton(
                modifier = Modifier.size(20.dp),
                color = Color.White,
                onClick = onDismiss
            )
        }

        // This is the same three-part description as the tablet layout, except that its line
        // height is xxs plus 4 rather than plus 6.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = buildAnnotatedString {
                append(stringResource(id = R.string.enable_permissions_descr_1))
                append(" ")
                withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) {
                    append(
                        stringResource(
                            id = R.string.enable_permissions_descr_2,
                            "${boostPercentage()}%"
                        )
                    )
                }
                append(" ")
                append(stringResource(id = R.string.enable_permissions_descr_3))
            },
            color = Color.White,
            fontSize = AppDimens.fontSizes.xxs,
            fontFamily = poppinsFontFamily,
            lineHeight = AppDimens.fontSizes.xxs.plus(4)
        )

        // The button fills the card's width up to 360dp. On wider cards it is centred by the
        // column's CenterHorizontally alignment.
        BaseButton(
            modifier = Modifier
                .widthIn(max = 360.dp)
                .fillMaxWidth(),
            elevation = 1.dp,
            backgroundColorList = listOf(
                Color.White,
                Color.White
            ),
            color = gray900,
            border = Triple(1.dp, gray200, null),
            onClick = onClick,
            content = {
                Text(
                    text = stringResource(id = R.string.enable_btn),
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = poppinsFontFamily,
                    fontSize = AppDimens.fontSizes.xxs,
                    color = gray900
                )
            }
        )

    }
}

/**
 * Renders two identical Compact cards and one Medium card inside AppThemePreview, so both layouts
 * can be seen together. The literal "X" appears in the text as "X%".
 */
@Composable
fun CardEnablePermissionsPreview() {
    AppThemePreview {
        CardEnablePermissions(
            isVisible = { true },
            windowType = { WindowType.Compact },
            boostPercentage = { "X" },
            onClick = {},
            onDismiss = {}
        )
        CardEnablePermissions(
            isVisible = { true },
            windowType = { WindowType.Compact },
            boostPercentage = { "X" },
            onClick = {},
            onDismiss = {}
        )
        CardEnablePermissions(
            isVisible = { true },
            windowType = { WindowType.Medium },
            boostPercentage = { "X" },
            onClick = {},
            onDismiss = {}
        )
    }
}
