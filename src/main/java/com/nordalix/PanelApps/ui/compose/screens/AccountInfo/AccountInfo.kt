/*
 * Builds the account screen: a scrollable column showing the user's account fields, a white card
 * with explanation text and a button that opens a link, and an error popup layered above.
 * `AccountInfoScreen` gets an `AccountInfoViewModel` and collects three of its flows. It hands the
 * account state to `Content` and drives the popup from the operation status. It also logs a screen
 * event once a nonzero panelist id arrives. Clicks on the back and link buttons are logged before
 * they navigate or open the link.
 */
package com.nordalix.PanelApps.ui.compose.screens.AccountInfo

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.AnalyticsLibs.UserEventMapper
import com.nordalix.PanelApps.ui.compose.AppThemePreview
import com.nordalix.PanelApps.ui.compose.components.AccountInfoFields
import com.nordalix.PanelApps.ui.compose.components.BaseHeader
import com.nordalix.PanelApps.ui.compose.components.buttons.BaseButton
import com.nordalix.PanelApps.ui.compose.components.popups.ErrorPopup
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalLoadingStatus
import com.nordalix.PanelApps.ui.compose.compositionproviders.LocalNavigator
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.theme.ColorBackground
import com.nordalix.PanelApps.ui.compose.theme.Gray900
import com.nordalix.PanelApps.ui.compose.theme.PoppinsFontFamily
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.R

@Composable
fun AccountInfoScreen() {
    val navigator = LocalNavigator.current
    val context = LocalContext.current
    val loadingStatus = LocalLoadingStatus.current

    // The factory runs only when the current ViewModelStoreOwner holds no `AccountInfoViewModel`
    // yet, so the repository is read once per owner and not on every recomposition.
    val viewModel: AccountInfoViewModel = viewModel(
        factory = viewModelFactory {
            initializer { AccountInfoViewModel(AppApplication.di.userRepo()) }
        }
    )
    // These values are collected only while the lifecycle is at least STARTED, and each change
    // recomposes the screen.
    val operationStatus = viewModel.operationStatus.collectAsStateWithLifecycle()
    val accountInfoState = viewModel.accountInfoState.collectAsStateWithLifecycle()
    val panelistId = viewModel.panelistId.collectAsStateWithLifecycle()

    // Keyed on the panelist id, so the effect restarts when the id changes. If the id is 0 and
    // then 42, the first run only clears loading; the second also logs with "42".
    LaunchedEffect(panelistId.value) {
        // Runs before the zero check, so loading is cleared even while no id is known.
        loadingStatus.value = false
        // An id of 0 is treated as not yet known, and no screen event is sent for it.
        if (panelistId.value == 0) return@LaunchedEffect
        UserEventMapper.newScreenMap("AccountScreen", panelistId.value.toString())
    }

    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        // Box stacks later children above earlier ones, so the popup declared next is drawn over
        // this content.
        Content(navigator, accountInfoState.value)
        // The message lambda reads the current status and resources each time it is called.
        // Dismissing resets the status to OK, which makes the trailing lambda return false.
        ErrorPopup(message = { getFallbackMessage(operationStatus.value, context.resources) }, onDismiss = {
            viewModel.operationStatus.value = OperationStatus.OK
        }) {
            operationStatus.value != OperationStatus.OK
        }
    }
}

@Composable
internal fun Content(navigator: AppNavigator, accountInfoState: AccountInfoState) {

    val context = LocalContext.current
    val scrollState = rememberScrollState()

    // The background comes before `verticalScroll`, so the gradient fills the fixed viewport and
    // does not scroll. The vertical padding comes after it, so it belongs to the scrolled content.
    Column(
        Modifier
            .fillMaxSize()
            .background(brush = Brush.verticalGradient(colors = ColorBackground))
            .verticalScroll(scrollState)
            .padding(vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The back click is logged before navigating back, so the event is recorded even though
        // the screen is then left.
        BaseHeader(
            onClick = {
                UserEventMapper.newActionLog(context, "Back", "Button")
                navigator.navigateBack()
            },
            title = stringResource(id = R.string.my_account_title).uppercase(),
            modifier = Modifier.padding(horizontal = 20.dp)
        )
        // The horizontal padding is applied outside the 620dp cap, so on wide screens the fields
        // stay at most 620dp wide.
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .widthIn(max = 620.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AccountInfoFields(accountInfoState = accountInfoState)

            Spacer(Modifier.weight(1f))

            // The rounded white background is set before the padding, so the 20dp padding lies
            // inside the card.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(20.dp))
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(painter = painterResource(R.drawable.ic_pen_my_account), contentDescription = null)
                // Limited to one line; a longer translated title is cut off rather than wrapping.
                Text(
                    text = stringResource(R.string.text_explanation_title),
                    modifier = Modifier.padding(horizontal = 20.dp),
                    color = Gray900,
                    fontSize = AppDimens.fontSizes.XS,
                    fontFamily = PoppinsFontFamily,
                    fontWeight = FontWeight.Bold,
                    lineHeight = AppDimens.fontSizes.XS,
                    maxLines = 1
                )

                Text(
                    text = stringResource(R.string.text_explanation_myacc),
                    color = Gray900,
                    fontSize = AppDimens.fontSizes.XXS,
                    fontFamily = PoppinsFontFamily,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Normal,
                    lineHeight = AppDimens.fontSizes.XXS
                )
                val ticketViewURL = stringResource(id = R.string.ticket_view)
                val uriHandler = LocalUriHandler.current
                // Logs the action first and then passes the resource string to the platform URI
                // handler.
                val onTicketButtonClick = {
                    UserEventMapper.newActionLog(context, "Ticket", "Button")
                    uriHandler.openUri(ticketViewURL)
                }
                // The padding comes first, then `widthIn` caps the width, then `fillMaxWidth`. The
                // button fills the card's width up to 360dp, with a 10dp gap above it.
                BaseButton(
                    onClick = onTicketButtonClick,
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .widthIn(max = 360.dp)
                        .fillMaxWidth(),
                    fontWeight = FontWeight.Medium,
                    content = AccountInfoSingletons.sendMessageButtonContent
                )
            }
            Spacer(Modifier.weight(1f))
        }
    }
}

@Preview
@Composable
fun AccountInfoScreenPreview() {
    // Renders the shared preview content inside the app's preview theme, without creating a view
    // model.
    AppThemePreview(AccountInfoSingletons.previewContent)
}
