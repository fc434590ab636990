/*
 * Shows one FAQ entry: a header with a back action, the question title beside an illustration, a
 * scrollable answer and a contact button, with an error popup stacked above the content.
 * FaqDetailsScreen gets a FaqDetailsViewModel, collects its question and operationStatus flows,
 * and passes the question's fields to Content. The popup's visibility depends only on
 * operationStatus: any value other than OK shows it, and dismissing it writes OK back to the view
 * model. Content holds all layout and takes only plain values and a navigator, so faqDetailLambda
 * can call it with fixed text and no view model.
 */
package com.nordalix.PanelApps.ui.compose.screens.faqdetails

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.BaseHeader
import com.nordalix.PanelApps.ui.compose.components.buttons.ContactUsButton
import com.nordalix.PanelApps.ui.compose.components.popups.ErrorPopup
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.localNavigator
import com.nordalix.PanelApps.ui.compose.compositionproviders.localWindowInfo
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Navigator
import com.nordalix.PanelApps.ui.compose.theme.colorBackground
import com.nordalix.PanelApps.ui.compose.theme.gray1000
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.OperationStatus

/**
 * Entry point for the FAQ detail route; it reads the navigator and Context from composition
 * locals, so it must run inside a tree that provides localNavigator.
 */
@Composable
fun FaqDetailsScreen() {
    val navigator = localNavigator.current
    val context = LocalContext.current

    // The factory runs only when the owner has no FaqDetailsViewModel yet, so the repository is
    // fetched from AppApplication.di once and later recompositions reuse the same instance.
    val viewModel = viewModel<FaqDetailsViewModel>(
        factory = viewModelFactory {
            initializer {
                FaqDetailsViewModel(AppApplication.di.userRepo())
            }
        }
    )

    // Both flows are collected only while the lifecycle is at least STARTED, and each new value
    // recomposes this screen.
    val operationStatus by viewModel.operationStatus.collectAsStateWithLifecycle()
    val question by viewModel.question.collectAsStateWithLifecycle()

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Content is placed before ErrorPopup in the Box, so the popup draws on top of it.
        Content(question.question, question.answer, question.image, navigator)

        // The message and visibility are passed as lambdas, so the popup reads the current
        // operationStatus when it evaluates them; onDismiss sets OK, which makes isVisible false.
        ErrorPopup(
            message = { getFallbackMessage(operationStatus, context.resources) },
            onDismiss = { viewModel.operationStatus.value = OperationStatus.OK },
            isVisible = { operationStatus != OperationStatus.OK }
        )
    }
}

/**
 * Lays out the detail page from plain values; imageName selects the illustration and navigator
 * handles the header's back action.
 */
@Composable
private fun Content(
    title: String,
    answer: String,
    imageName: String,
    navigator: AppNavigator
) {
    // The page and the answer each get their own scroll state, so the answer text can scroll
    // inside its own area apart from the whole column.
    val contentScrollState = rememberScrollState()
    val answerScrollState = rememberScrollState()

    val windowInfo = localWindowInfo.current

    // The gradient is drawn behind the content, and the union of system bar and IME insets keeps
    // the content clear of the status and navigation bars and of an open keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(contentScrollState)
            .background(brush = Brush.verticalGradient(colors = colorBackground))
            .windowInsetsPadding(insets = WindowInsets.systemBars.union(WindowInsets.ime)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header's back action returns from this detail screen to wherever it
        // was opened from.
        BaseHeader(
            onClick = { navigator.navigateBack() },
            title = stringResource(R.string.button_help),
            modifier = Modifier.padding(all = 20.dp)
        )

        // The 620dp cap on this row and on the answer keeps lines readable on wide screens; the
        // parent centers them horizontally.
        Row(
            modifier = Modifier
                .widthIn(max = 620.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight lets the title take whatever width the 150dp-high image leaves, so long
            // titles wrap instead of pushing the image off the row.
            Text(
                text = title,
                modifier = Modifier
                    .padding(all = 20.dp)
                    .weight(weight = 1F),
                color = gray1000,
                fontSize = AppDimens.fontSizes.XS,
                fontWeight = FontWeight.Bold,
                fontFamily = poppinsFontFamily,
                textAlign = TextAlign.Start,
                lineHeight = AppDimens.fontSizes.XS
            )

            // Unknown image names fall back to the group logo
            val resourceId = when(imageName) {
                "pointsprogress" -> R.drawable.faqpointsprogress
                "survey" -> R.drawable.faqsurvey
                else -> R.drawable.faqgrouplogo
            }

            val painter = painterResource(id = resourceId)

            // With a null contentDescription, accessibility services treat the image as decorative
            // and skip it.
            Image(
                painter = painter,
                modifier = Modifier.height(height = 150.dp),
                contentDescription = null
            )
        }

        // The horizontal padding depends on screen width: a 360dp-wide phone gets 20dp on each
        // side, while a 1000dp-wide screen gets 0dp, because the 620dp cap and centering already
        // leave space at the sides.
        Text(
            text = answer,
            modifier = Modifier
                .widthIn(max = 620.dp)
                .fillMaxWidth()
                .weight(weight = 1F)
                .padding(
                    horizontal = if (windowInfo.screenWidth <= 800.dp) 20.dp else 0.dp,
                    vertical = 20.dp,
                )
                .verticalScroll(state = answerScrollState),
            color = gray900,
            fontSize = AppDimens.fontSizes.XXS,
            fontFamily = poppinsFontFamily,
            textAlign = TextAlign.Justify,
            lineHeight = AppDimens.fontSizes.XS,
        )

        // Only the bottom and sides are padded, so the button sits directly under the answer area.
        Row(
            modifier = Modifier.padding(
                start = 20.dp,
                top = 0.dp,
                end = 20.dp,
                bottom = 20.dp,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            ContactUsButton()
        }
    }
}

/**
 * Renders the full screen twice, once in light theme and once in dark theme, inside the app's
 * preview theme.
 */
@PreviewLightDark
@Composable
fun FaqDetailScreenPreview() {
    AppThemePreview {
        FaqDetailsScreen()
    }
}

/**
 * Calls Content with a fixed title resource, a long multi-paragraph answer and imageName
 * "grouplogo"; that name matches neither case, so the else branch picks R.drawable.faqgrouplogo. A
 * new Navigator() is passed in place of localNavigator, so the header's back action goes to that
 * instance.
 */
val faqDetailLambda = @Composable {
    Content(
        title = stringResource(R.string.title_faq_squid),
        answer = "Lorem ipsum dolor sit amet consectetur. In elementum nunc consectetur montes tincidunt vel id neque laoreet. Commodo diam commodo egestas interdum. Dictum magna quam vitae adipiscing in. Sit nibh molestie ut in et purus nunc scelerisque purus. Diam mi viverra vivamus amet volutpat ipsum tincidunt. Volutpat odio a at elit. Id id at amet amet potenti quisque sit magna lectus. Sed nunc \n\nUltrices. Donec vitae in dui ipsum nibh vestibulum mauris. Gravida nibh posuere tincidunt mi faucibus euismod. Ullamcorper eget tristique odio proin luctus facilisi eget. Donec augue sem hendrerit ac congue lacus. Phasellus sit ut urna at ultricies egestas. Velit vel aliquet convallis eleifend felis. Imperdiet dictum augue diam adipiscing pulvinar feugiat pretium diam. Odio pellentesque sed ut auctor nisl ornare. Fusce risus at ultricies semper turpis. Duis lectus eros et mi. Ornare sollicitudin diam quis \n\nScelerisque proin sapien vitae tortor turpis pulvinar. Posuere arcu amet a sollicitudin. Odio leo velit sed id ipsum sed eleifend et. Magna etiam interdum vitae morbi. Nulla at nullam vestibulum est habitasse malesuada laoreet bibendum. Ipsum faucibus magnis aliquam tortor risus condimentum purus. Tincidunt nibh donec turpis risus malesuada auctor ultrices id quam. Fringilla nec tempus at risus \n\nUllamcorper ac id rhoncus. Et lacus porttitor enim lectus accumsan orci. Scelerisque vel neque id augue eleifend. Eu integer non suscipit sed dignissim enim arcu imperdiet. Pulvinar nam a mi nullam elementum ipsum in ultricies. Sed urna id consequat diam. Cursus proin a ipsum tellus commodo sit luctus. Eu mauris aliquam placerat auctor felis massa. Vitae volutpat turpis nascetur consequat leo ultrices ac mauris etiam. Ac faucibus mi blandit integer nec ullamcorper parturient ut sit. Phasellus ellentesque vel eu. Enim congue lobortis nisl tempor lacus. Mattis sed urna ",
        imageName = "grouplogo",
        navigator = Navigator()
    )
}
