package com.nordalix.PanelApps.help

import androidx.activity.ComponentActivity
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.dto.Result
import com.nordalix.PanelApps.ui.compose.screens.PolicyOverview.AppPolicies
import com.nordalix.PanelApps.ui.compose.screens.PolicyOverview.PolicyOverviewViewModel
import com.nordalix.PanelApps.ui.compose.screens.faq.FaqViewModel
import com.nordalix.PanelApps.ui.compose.screens.settings.SettingsViewModel
import com.nordalix.PanelApps.ui.compose.screens.settings.SubscriptionStatus
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.extensions.activity.fetchRemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The rules the help and account screens rest on, through their view models, the remote-config
 * fetch and the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class HelpRulesTest : PanelTest() {

    private val sp get() = AppApplication.sp
    private val userRepo get() = AppApplication.di.userRepo()

    private fun login(email: String, password: String) = runBlocking {
        assertTrue(AppApplication.di.loginRepo().login(email, password) is Result.Success)
    }

    /** Runs the remote-config fetch as the splash does and waits for its callbacks. */
    private fun fetchRemoteConfig(country: String) {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var called = 0
        activity.fetchRemoteConfig(country, { called++ }, { called++ }, { called++ })
        waitFor { called == 3 }
    }

    @Test
    fun remoteConfigStoresTheValuesAndTheCountryRule() {
        fetchRemoteConfig("MX")
        assertTrue(sp.get("faqv2").contains("\"regulamentation\""))
        assertEquals("20", sp.get("bonus_percentage"))
        assertTrue(sp.get("service", false))
        assertFalse(sp.get("eventMap", true))
        assertTrue(sp.get("country_rule", false))

        fetchRemoteConfig("US")
        assertFalse(sp.get("country_rule", true))
    }

    @Test
    fun remoteConfigFailureKeepsStoredValues() {
        sp.store("bonus_percentage", "5")
        server.stop()
        fetchRemoteConfig("MX")
        assertEquals("5", sp.get("bonus_percentage"))
    }

    @Test
    fun policyIsChosenByIdCountryAndLanguage() {
        fetchRemoteConfig("")
        sp.store("language", "en")
        fun policy(id: String, country: String) = PolicyOverviewViewModel(userRepo).apply {
            getPolicy(id, country)
            waitFor { policyState.value.title.isNotEmpty() || operationStatus.value != OperationStatus.OK }
        }
        assertEquals("PQR", policy(AppPolicies.PQR.id, "CO").policyState.value.title)
        assertEquals("Terms of use", policy(AppPolicies.TERMS_OF_USE.id, "").policyState.value.title)
        assertEquals("Payment policy", policy(AppPolicies.PAYMENT_POLICY.id, "").policyState.value.title)
        // PQR exists for Colombia only
        assertEquals(OperationStatus.NOT_FOUND, policy(AppPolicies.PQR.id, "").operationStatus.value)

        sp.store("language", "es")
        assertEquals("Política de privacidad", policy(AppPolicies.PRIVACY_POLICY.id, "").policyState.value.title)
    }

    @Test
    fun faqTopicsFollowSessionAndCountry() {
        fetchRemoteConfig("")
        sp.store("language", "en")
        fun questions() = FaqViewModel(userRepo).run {
            waitFor { topics.value.isNotEmpty() }
            topics.value.flatMap { it.questions }.map { it.question }
        }
        // Without a session, the FAQs that need one are left out
        assertFalse("How do I redeem my points?" in questions())
        login("ana@example.com", "Secret123")
        assertTrue("Can I redeem points with Western Union?" in questions())
        runBlocking { userRepo.logout() }
        // ... and the ones excluded for the member's country too
        login("bob@example.com", "Passw0rd")
        val bob = questions()
        assertTrue("How do I redeem my points?" in bob)
        assertFalse("Can I redeem points with Western Union?" in bob)
    }

    @Test
    fun refusedSubscriptionChangeKeepsTheStateAndReports() {
        login("ana@example.com", "Secret123")
        server.tokens.clear()
        val model = SettingsViewModel(userRepo)
        var done = false
        model.updateSubscriptionStatus { done = true }
        waitFor { done }
        assertEquals(OperationStatus.UNAUTHORIZED, model.operationStatus.value)
        assertEquals(SubscriptionStatus.SHOULD_UNSUBSCRIBE, model.subscriptionStatus.value)
        assertTrue(server.panelists.getValue(101).subscribed)
    }
}
