/*
 * Shows one policy document: it asks a view model for the policy by id and country, then draws its
 * title and scrolling body with an error popup on top. The launched effect calls getPolicy, which
 * feeds two flows, policyState and operationStatus; the screen collects both as lifecycle-aware
 * state, so a new value recomposes Content or the popup. Dismissing the popup writes OK back into
 * operationStatus, which hides it again. The preview skips the view model and feeds Content
 * placeholder text.
 */
package com.nordalix.PanelApps.ui.compose.screens.PolicyOverview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.BaseHeader
import com.nordalix.PanelApps.ui.compose.components.buttons.ContactUsButton
import com.nordalix.PanelApps.ui.compose.components.popups.ErrorPopup
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalNavigator
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.theme.ColorBackground
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.utils.OperationStatus
import timber.log.Timber

/**
 * Entry composable for the screen; policyId drives loading, while country is only read when the
 * effect starts.
 */
@Composable
fun PolicyOverviewScreen(
    policyId: String,
    country: String
) {
    val navigator = LocalNavigator.current
    val context = LocalContext.current
    // The factory's initializer runs only when no instance exists yet for the current
    // ViewModelStoreOwner, so the repository is fetched from the app container once and the same
    // view model survives recomposition and configuration changes.
    val viewModel: PolicyOverviewViewModel = viewModel(
        factory = viewModelFactory {
            initializer {
                PolicyOverviewViewModel(
                    userRepository = AppApplication.di.userRepo()
                )
            }
        }
    )
    // Collection pauses while the lifecycle is below STARTED and resumes with the latest value, so
    // no updates pile up while the screen is hidden.
    val statusState = viewModel.operationStatus.collectAsStateWithLifecycle()
    val policyState = viewModel.policyState.collectAsStateWithLifecycle()

    // Keyed on policyId alone: a new id cancels and restarts the load, but a new country with the
    // same id does not trigger another fetch.
    LaunchedEffect(key1 = policyId) {
        Timber.d("policyId $policyId")
        Timber.d("country $country")
        // "nil" stands for no country
        viewModel.getPolicy(policyId, country.takeIf { it != "nil" } ?: "")
    }

    // Content is laid out first and the popup after it, so the popup is drawn above the policy
    // text.
    Box(contentAlignment = Alignment.TopStart) {
        // Reading policyState.value here ties recomposition of this call to changes in the loaded
        // policy.
        Content(policyState.value.title, policyState.value.body, navigator)
        // Message and visibility are lambdas, so the popup reads the current status whenever it
        // evaluates them instead of a value captured at composition.
        ErrorPopup(
            message = {
                getFallbackMessage(statusState.value, context.resources)
            },
            isVisible = remember(statusState) {
                {
                    // The lambda is remembered per State object and reads its value on each call,
                    // so any status other than OK, such as a failure set by getPolicy, shows the
                    // popup.
                    statusState.value != OperationStatus.OK
                }
            },
            onDismiss = { viewModel.operationStatus.value = OperationStatus.OK }
        )
    }
}


/**
 * Stateless apart from scroll position, which lets the preview render it without a view model.
 */
@Composable
private fun Content(title: String, body: String, navigator: AppNavigator) {
    val context = LocalContext.current
    // Scroll position is remembered across recompositions, so a policy update keeps the reader's
    // place unless the composable leaves the tree.
    val scrollableState = rememberScrollState()
    // Background comes before the insets padding, so the gradient also fills the area behind the
    // system bars and the keyboard, while the children are inset from both and then by 20dp.
    Column(
        modifier = Modifier
            .background(Brush.verticalGradient(colors = ColorBackground))
            .windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.ime))
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The back tap logs a "Back"/"Button" action before navigating, so the event is recorded
        // even though the screen then leaves.
        BaseHeader(title = title, modifier = Modifier, onClick = {
            UserEventMapper.newActionLog(context, "Back", "Button")
            navigator.navigateBack()
        })
        // weight(1f) gives the body all height left between header and button, and verticalScroll
        // scrolls within that, so long text never pushes the button off screen.
        Text(
            text = body,
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollableState),
            fontSize = AppDimens.fontSizes.XXS,
            fontFamily = poppinsFontFamily,
            color = gray900,
            lineHeight = AppDimens.fontSizes.XXS.plus(4),
            textAlign = TextAlign.Justify,
        )
        // Last in the column, the button stays pinned under the scrolling body.
        ContactUsButton()
    }
}


/**
 * Preview renders on a Pixel 4a frame with status and navigation bars shown, so the insets padding
 * is visible.
 */
@Preview(device = Devices.PIXEL_4A, showSystemUi = true)
@Composable
fun PolicyOverviewScreenPreview() {
    AppThemePreview {
        // Calls Content directly with a long multi-paragraph body to exercise scrolling and
        // justified text, taking the navigator from LocalNavigator's current value.
        Content(
            "in aliquip nisi",
            "Lorem ipsum dolor sit amet, in aliquip nisi est in nostrud et quis labore occaecat qui. Velit ut reprehenderit eiusmod pariatur aliqua. Aliqua anim irure qui cillum. Do nisi sunt ipsum mollit nostrud proident quis ipsum culpa tempor. Consectetur irure sunt exercitation mollit anim quis fugiat ullamco aliqua. Lorem exercitation tempor consequat do deserunt eu aute consectetur proident ullamco dolor do. Lorem labore esse culpa pariatur. Occaecat ipsum ad commodo velit nostrud cillum tempor ad nulla adipisicing pariatur ad. Culpa anim non dolor mollit culpa ut nulla. Commodo sunt Lorem officia ex fugiat. Adipisicing et ut incididunt deserunt cupidatat adipisicing nulla nostrud pariatur cillum quis deserunt tempor. Pariatur velit consectetur fugiat occaecat ea eu deserunt. Eu dolor tempor nulla ipsum veniam eu irure adipisicing ut anim. Laborum dolor aliqua est mollit qui mollit officia elit aliqua. Laborum officia in fugiat id nulla Lorem. Laborum qui esse ut nostrud labore.\nAliquip Lorem cillum amet nulla veniam nulla sunt elit. Magna ut non eiusmod nisi elit enim minim ad minim ut consectetur laborum. Labore Lorem et et exercitation. Enim occaecat sint fugiat fugiat excepteur mollit voluptate enim sunt dolore do sint qui Lorem. Nisi commodo aliquip ipsum minim eiusmod ullamco cillum excepteur cillum minim nisi non commodo labore. Cillum amet excepteur aute quis minim do consequat. Excepteur pariatur est incididunt incididunt quis eiusmod et ex mollit aliquip ea deserunt. Fugiat enim ut qui commodo cillum pariatur fugiat qui velit. Pariatur laborum consectetur reprehenderit in dolor. Tempor ullamco tempor minim pariatur duis occaecat exercitation eu ad. Excepteur excepteur dolore nostrud fugiat dolore.\nEiusmod ea elit magna sint. Sit mollit eiusmod sunt deserunt sint fugiat nulla amet reprehenderit sunt excepteur ut Lorem. Proident laboris enim fugiat cillum ea ad ea laborum cupidatat id velit. Ullamco ullamco labore dolor in fugiat sint sint. Irure magna id est occaecat amet pariatur officia est commodo anim. Non labore excepteur anim veniam in. Ex id ipsum aliquip dolor velit. Est quis quis cillum elit laboris veniam et culpa mollit consectetur ex. Dolor aliqua ipsum ea nostrud fugiat nostrud irure laborum culpa ut.\nSunt cillum sunt aute. Ipsum deserunt elit fugiat duis. Mollit nisi consectetur irure cupidatat. Exercitation enim esse ut reprehenderit cillum elit mollit aute consectetur. Enim Lorem veniam consequat tempor ipsum nisi nostrud.\nAute veniam tempor deserunt ut ea reprehenderit commodo aliquip et consectetur do. Aute qui veniam reprehenderit cillum ex magna tempor ipsum laboris minim deserunt reprehenderit. Anim non eiusmod commodo mollit nulla mollit dolore incididunt ea cillum culpa. Excepteur excepteur aliquip sunt in aute et enim aute et ullamco mollit. Qui duis ad magna est ea.\nIrure incididunt fugiat reprehenderit nostrud exercitation mollit amet et id Lorem consectetur duis. Lorem est officia amet in. Dolor do dolor duis aliqua mollit quis amet duis. Aute velit esse ex aute dolor velit non magna. Velit officia ad mollit sunt irure exercitation esse sint eiusmod commodo.",
            LocalNavigator.current
        )
    }
}
