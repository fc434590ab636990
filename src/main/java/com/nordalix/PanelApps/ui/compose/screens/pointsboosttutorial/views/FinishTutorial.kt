/*
 * Renders a full-screen prompt that asks the user whether to participate, with a reward amount, a
 * permissions notice, a gift image and yes and no buttons. FinishTutorial takes three callbacks:
 * reward supplies the amount text, onClick is fired by the yes button, and onDismiss is fired by
 * both the close button and the no button, so those two controls share one exit path. The outer
 * column keeps the close row fixed at the top and hands the remaining height to an inner column
 * that scrolls. The preview wraps the screen in the preview theme with a fixed amount and
 * callbacks that do nothing.
 */
package com.nordalix.PanelApps.ui.compose.screens.pointsboosttutorial.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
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
import com.nordalix.PanelApps.ui.compose.components.buttons.CloseButton
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalWindowInfo
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.gray600
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.WindowType

/**
 * The reward lambda is invoked during composition, where the amount text is built. It is called
 * again on each recomposition of that text, and nothing caches its result, so it should be cheap
 * and free of side effects.
 */
@Composable
fun FinishTutorial(
    reward: () -> String,
    onClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // The scroll state is remembered, so the user's scroll position survives recomposition and is
    // not reset to the top.
    val scroll = rememberScrollState()
    // The window info is read once and used only to choose the reward pill's height: a Compact
    // width gives 70dp, and any other window type gives 88dp.
    val windowInfo = LocalWindowInfo.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(colorBackground))
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The row fills the width and uses End arrangement, so the close button sits at the right
        // edge above the scrolling content.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CloseButton(onClick = { onDismiss() })
        }
        // weight(1f) gives this Box all the height that remains after the close row. Only the
        // content below that row scrolls, and the close button stays in place.
        Box(modifier = Modifier.weight(1f)) {
            // spacedBy adds 32dp between every pair of children, including the spacers and buttons
            // further down.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scroll)
                    .padding(vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.do_you_want_to_participate),
                    color = gray900,
                    fontSize = AppDimens.fontSizes.XXL,
                    fontFamily = poppinsFontFamily,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start
                )

                // The width is capped at 360dp, but on narrower screens the pill fills the width.
                // For example, a 320dp window minus the 20dp padding on each side gives a 280dp
                // pill. The shadow comes before the background so both use the same rounded shape.
                // The padding comes last, so the content is inset inside the white fill rather
                // than outside it.
                Row(
                    modifier = Modifier
                        .widthIn(max = 360.dp)
                        .fillMaxWidth()
                        .height(if(windowInfo.screenWidthInfo == WindowType.Compact) 70.dp else 88.dp)
                        .shadow(
                            elevation = 8.dp,
                            shape = RoundedCornerShape(60.dp),
                            ambientColor = gray600,
                            spotColor = gray600
                        )
                        .background(Color.White, RoundedCornerShape(60.dp))
                        .padding(
                            start = 20.dp,
                            top = 10.dp,
                            end = 20.dp,
                            bottom = 10.dp
                        ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The coin is decorative, and its null contentDescription makes accessibility
                    // services skip it.
                    Image(
                        painter = painterResource(id = R.drawable.compose_coin),
                        contentDescription = null,
                        modifier = Modifier.size(42.dp))
                    Text(
                        text = stringResource(R.string.edittext_reward),
                        color = gray300,
                        fontSize = AppDimens.fontSizes.SM,
                        fontWeight = FontWeight.Medium,
                        fontFamily = poppinsFontFamily,
                        lineHeight = AppDimens.fontSizes.SM,
                    )

                    // The amount and the points label are grouped in their own row so that
                    // SpaceBetween sees three items. The coin goes to the start, the reward label
                    // to the middle and this group to the end.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // maxLines = 1 keeps a long amount on a single line, so it does not wrap
                        // inside the fixed-height pill.
                        Text(
                            text = reward(),
                            color = gray900,
                            fontSize = AppDimens.fontSizes.LG,
                            fontFamily = poppinsFontFamily,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = AppDimens.fontSizes.XXS,
                            maxLines = 1,
                        )
                        Text(
                            text = stringResource(R.string.points),
                            color = gray300,
                            fontSize = AppDimens.fontSizes.SM,
                            fontWeight = FontWeight.Medium,
                            fontFamily = poppinsFontFamily,
                            lineHeight = AppDimens.fontSizes.SM,
                        )
                    }
                }

                // The first warning string is set in SemiBold. It is followed by a plain space and
                // then the second string at the text's Normal weight. widthIn caps the paragraph
                // at 620dp so lines stay short on wide windows.
                Text(
                    text = buildAnnotatedString {
                        withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                            append(stringResource(R.string.attention_permissions_warning_1))
                        }
                        append(" ")
                        append(stringResource(R.string.attention_permissions_warning_2))
                    },
                    modifier = Modifier.widthIn(max = 620.dp),
                    color = gray900,
                    fontSize = AppDimens.fontSizes.XS,
                    fontWeight = FontWeight.Normal,
                    fontFamily = poppinsFontFamily,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.weight(1f))

                // The height is fixed at 260dp, and FillHeight scales the width to keep the
                // image's aspect ratio.
                Image(
                    painter = painterResource(id = R.drawable.gift_box),
                    contentDescription = null,
                    modifier = Modifier
                        .height(260.dp),
                    contentScale = ContentScale.FillHeight
                )

                Spacer(modifier = Modifier.weight(1f))

                // The two-color list gives the yes button its green fill, and tapping it calls
                // onClick.
                BaseButton(
                    onClick = { onClick() },
                    modifier = Modifier
                        .widthIn(max = 360.dp)
                        .fillMaxWidth(),
                    backgroundColorList = listOf(
                        Color(0xFF25E76B),
                        Color(0xFF19B852)
                    ),
                ) {
                    Text(
                        text = stringResource(R.string.yes),
                        color = Color.White,
                        fontFamily = poppinsFontFamily,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                // The no button uses the same white color twice for a plain white fill, and a 1dp
                // gray900 border marks its outline. Tapping it calls onDismiss, exactly as the
                // close button does.
                BaseButton(
                    onClick = { onDismiss() },
                    modifier = Modifier
                        .widthIn(max = 360.dp)
                        .fillMaxWidth(),
                    border = Triple(1.dp, gray900, null),
                    backgroundColorList = listOf(
                        Color.White,
                        Color.White
                    ),
                ) {
                    Text(
                        text = stringResource(R.string.no),
                        color = gray900,
                        fontFamily = poppinsFontFamily,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun FinishTutorialPreview() {
    AppThemePreview {
        // The arguments are positional: "100" is the reward text, followed by empty onClick and
        // onDismiss callbacks.
        FinishTutorial({ "100" }, {}, {})
    }
}
