/*
 * Builds a paged tutorial screen whose text and illustration cross-fade as the step value changes.
 * TutorialSteps reads the step, the step count and the daily streak state through lambdas. The top
 * area places a title and description from getTutorialTitleAndDescription over an oval background.
 * The lower area shows a step-specific illustration, a button whose label changes on the final
 * step, and a progress bar. Nothing here changes the step itself; the caller must advance it from
 * onClick. The preview only wraps an empty body in the preview theme.
 */
package com.nordalix.PanelApps.ui.compose.screens.pointsboosttutorial.views

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.Ease
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.OvalBackground
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.components.buttons.DailyStreakState
import com.nordalix.PanelApps.ui.compose.components.progressbars.LinearProgressbar
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.localWindowInfo
import com.nordalix.PanelApps.ui.compose.screens.pointsboosttutorial.components.SurveyItemDummy
import com.nordalix.PanelApps.ui.compose.screens.pointsboosttutorial.components.SurveyItemDummy2
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.WindowType

import kotlin.Pair

/**
 * Steps are matched as exact Float values: 1f, 2f and 3f have their own content, and any other
 * value falls through to the last-step content. The lambdas are called where the value is used, so
 * each call site reads the current value when it composes.
 */
@Composable
fun TutorialSteps(
    currentStep: () -> Float,
    maxSteps: () -> Float,
    dailyStreakState: () -> DailyStreakState,
    onClick: () -> Unit
) {
    // Lets the whole screen scroll when the header and lower content are taller than the window,
    // which matters most on compact heights.
    val scrollState = rememberScrollState()
    val windowInfo = localWindowInfo.current
    // Chooses whether the lower column takes a weight or wraps its content.
    val isHeightCompact = windowInfo.screenHeightInfo == WindowType.Compact
    val screenHeight: Dp = windowInfo.screenHeight
    // Bounds the header height. For an 800dp screen, the minimum is 800/3*1.25 ≈ 333dp and the
    // maximum is 800/2*1.25 = 500dp.
    val oneThirdHeight = screenHeight / 3
    val oneHalfHeight = screenHeight / 2

    // The background comes before the inset padding, so the gradient still draws behind the
    // navigation bar and keyboard. The padding keeps the content above both, and the union uses
    // whichever inset is larger.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(brush = Brush.verticalGradient(colorBackground))
            .windowInsetsPadding(WindowInsets.navigationBars.union(WindowInsets.ime))
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Stacks the oval and the animated text in one Box. Both use the same height bounds so
            // the text stays centered over the oval.
            Box {
                OvalBackground(
                    modifier = Modifier
                        .windowInsetsPadding(WindowInsets.statusBars)
                        .heightIn(
                            min = oneThirdHeight * 1.25f,
                            max = oneHalfHeight * 1.25f,
                        )
                )

                // When currentStep() changes, the old and new content fade out and in together
                // over 500ms. The block receives stateStep rather than re-reading currentStep(),
                // so the outgoing copy keeps the previous step's strings while it fades.
                AnimatedContent(
                    targetState = currentStep(),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .heightIn(
                            min = oneThirdHeight * 1.25f,
                            max = oneHalfHeight * 1.25f,
                        ),
                    transitionSpec = {
                        fadeIn(
                            animationSpec = tween(
                                durationMillis = 500,
                                easing = Ease
                            )
                        ).togetherWith(
                            fadeOut(
                                animationSpec = tween(
                                    durationMillis = 500,
                                    easing = Ease
                                )
                            )
                        )
                    },
                    label = "TitleAndDescription"
                ) { stateStep ->
                    val (title, description) = getTutorialTitleAndDescription(
                        step = stateStep,
                        dailyStreakState = dailyStreakState
                    )

                    // Applies the status bar inset again, just as the oval does. This keeps the
                    // text below the status bar and aligned with the oval's area.
                    Column(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .windowInsetsPadding(WindowInsets.statusBars)
                            .padding(20.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Left-aligned on compact widths and centered on wider screens. The
                        // description below uses the same rule.
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = title,
                            fontFamily = poppinsFontFamily,
                            color = Color.White,
                            fontSize = AppDimens.fontSizes.XXXL,
                            fontWeight = FontWeight.Medium,
                            textAlign = if (windowInfo.screenWidthInfo == WindowType.Compact) TextAlign.Start
                            else TextAlign.Center,
                            lineHeight = AppDimens.fontSizes.XXXL,
                        )
                        Spacer(modifier = Modifier.height(20.dp))
                        // The line height is the description font size plus 4, using the plus
                        // operator imported from the theme package.
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = description,
                            fontFamily = poppinsFontFamily,
                            color = Color.White,
                            fontSize = AppDimens.fontSizes.SM,
                            fontWeight = FontWeight.Normal,
                            textAlign = if (windowInfo.screenWidthInfo == WindowType.Compact) TextAlign.Start
                            else TextAlign.Center,
                            lineHeight = AppDimens.fontSizes.SM + 4,
                        )
                    }
                }


            }

            // On non-compact heights the column takes weight 1f and fills the space left under the
            // header. On compact heights it wraps its content and the scroll handles any overflow.
            // The width is capped at 620dp so wide screens keep a readable column.
            Column(
                modifier = (
                        if (isHeightCompact) {
                            Modifier
                        } else {
                            Modifier.weight(1f)
                        }
                        )
                    .widthIn(max = 620.dp)
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                // Cross-fades the illustration with the same 500ms timing as the header text, so
                // both change together.
                AnimatedContent(
                    targetState = currentStep(),
                    transitionSpec = {
                        fadeIn(
                            animationSpec = tween(
                                durationMillis = 500,
                                easing = Ease
                            )
                        ).togetherWith(
                            fadeOut(
                                animationSpec = tween(
                                    durationMillis = 500,
                                    easing = Ease
                                )
                            )
                        )
                    },
                    label = "SurveyItemDummy",
                ) {
                    // Matching uses exact float equality. 1f shows the first dummy survey item and
                    // 2f or 3f the second. Everything else, such as 4f, 0f or 2.5f, shows the
                    // streak card image.
                    when (it) {
                        1f -> {
                            SurveyItemDummy(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(
                                        if (windowInfo.screenWidthInfo == WindowType.Compact) {
                                            // Compact widths use 142dp and wider screens 156dp.
                                            // The second dummy repeats this rule so the layout
                                            // does not jump between steps.
                                            142.dp
                                        } else {
                                            156.dp
                                        }
                                    )
                            )
                        }

                        2f, 3f -> {
                            SurveyItemDummy2(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(
                                        if (windowInfo.screenWidthInfo == WindowType.Compact) {
                                            142.dp
                                        } else {
                                            156.dp
                                        }
                                    )
                            )
                        }

                        else -> {
                            // A null content description means screen readers skip the image.
                            // FillWidth scales it to the column width and keeps its aspect ratio,
                            // so its height follows from the drawable's proportions.
                            Image(
                                painter = painterResource(R.drawable.daily_streak_card_with_coins),
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth(),
                                contentScale = ContentScale.FillWidth,
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(20.dp))
                // The label is chosen inside content, so it reads currentStep() and maxSteps()
                // each time the button content composes.
                BaseButton(
                    modifier = Modifier
                        .widthIn(max = 360.dp)
                        .fillMaxWidth(),
                    onClick = { onClick() },
                    content = {
                        val text = if (currentStep() == maxSteps()) {
                            R.string.button_got_it
                        } else {
                            R.string.button_next
                        }

                        Text(
                            stringResource(text)
                        )
                    }
                )

                // Receives the raw step and maximum, for example progress 2f of 4f. The two
                // padding calls add up to 20dp on top and 40dp at the bottom. The shadow and its
                // 20dp rounded clip come after both paddings, so they apply only to the inner bar
                // area.
                LinearProgressbar(
                    height = 20.dp,
                    maxValue = maxSteps(),
                    progress = currentStep(),
                    modifier = Modifier
                        .widthIn(max = 360.dp)
                        .fillMaxWidth()
                        .padding(vertical = 20.dp)
                        .padding(bottom = 20.dp)
                        .shadow(
                            elevation = 6.dp,
                            shape = RoundedCornerShape(20.dp),
                            clip = true,
                            ambientColor = gray900,
                            spotColor = gray900
                        ),
                    barForegroundColor = listOf(
                        Color(0xFF79ACDD),
                        Color(0xFF97C4EE)
                    ),
                )
                // The weighted spacer takes any leftover height in the lower column, so the items
                // above stay grouped toward the top rather than spreading out.
                Spacer(modifier = Modifier
                    .height(20.dp)
                    .weight(1f))
            }

        }
    }
}

/**
 * This function is composable because stringResource needs a composition. It returns the title as
 * a plain string and the description as an AnnotatedString so parts of it can be styled. The
 * streak lambda is called only for steps other than 1f.
 */
@Composable
fun getTutorialTitleAndDescription(
    step: Float,
    dailyStreakState: () -> DailyStreakState
): Pair<String, AnnotatedString> {
    // Matching uses exact Float equality, the same rule as the illustration switch in
    // TutorialSteps, so the text and picture stay paired for each step.
    return when (step) {
        1f -> {
            stringResource(R.string.tutorial_step_1_title) to
                    AnnotatedString.Builder()
                        .apply {
                            append(stringResource(R.string.tutorial_step_1_description))
                        }
                        .toAnnotatedString()
        }

        // Joins two resource strings with a single space. Only the second part is underlined and
        // formatted with the streak's last day.
        2f -> {
            stringResource(R.string.tutorial_step_2_title) to
                    AnnotatedString.Builder()
                        .apply {
                            append(stringResource(R.string.tutorial_step_2_description_1))
                            append(" ")
                            withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                                // lastDay is converted to text and passed as the format argument.
                                // For example, a lastDay of 7 fills the resource's placeholder
                                // with "7".
                                append(
                                    stringResource(
                                        R.string.tutorial_step_2_description_2,
                                        dailyStreakState().lastDay.toString()
                                    ),
                                )
                            }
                        }
                        .toAnnotatedString()
        }

        3f -> {
            stringResource(R.string.tutorial_step_3_title) to
                    AnnotatedString.Builder()
                        .apply {
                            append(
                                stringResource(
                                    R.string.tutorial_step_3_description,
                                    dailyStreakState().lastDay.toString()
                                )
                            )
                        }
                        .toAnnotatedString()
        }

        else -> {
            // Covers step 4 and every other value that is not 1f, 2f or 3f, including 0f and
            // fractional values. Those steps show the final title and the streak description.
            stringResource(R.string.tutorial_step_4_title) to
                    AnnotatedString.Builder()
                        .apply {
                            append(
                                stringResource(
                                    R.string.tutorial_step_4_description,
                                    dailyStreakState().lastDay.toString()
                                )
                            )
                        }
                        .toAnnotatedString()
        }
    }
}

/**
 * Renders the preview theme in light and dark modes with an empty body, so no tutorial content
 * appears in the preview.
 */
@PreviewLightDark
@Composable
fun PointsBoostTutorialScreenPreview() {
    AppThemePreview {

    }
}
