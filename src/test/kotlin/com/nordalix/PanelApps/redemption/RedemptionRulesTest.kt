package com.nordalix.PanelApps.redemption

import com.nordalix.PanelApps.data.entities.redemption.RedemptionSend
import com.nordalix.PanelApps.data.model.Login
import com.nordalix.PanelApps.data.remote.RedemptionRemoteDataSource
import com.nordalix.PanelApps.data.remote.retrofit.BaseUrl
import com.nordalix.PanelApps.data.remote.retrofit.RetrofitClient
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.LoginAPI
import com.nordalix.PanelApps.data.remote.retrofit.serviceclasses.RedemptionAPI
import com.nordalix.PanelApps.ui.compose.screens.redemption.details.PaymentMethodState
import com.nordalix.PanelApps.ui.compose.screens.redemption.details.PointsProgressState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.PanelStubServer

/** The amounts offered, and what the server does with a redemption the app sends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RedemptionRulesTest {
    private val server = PanelStubServer()

    @Before
    fun startServer() {
        System.setProperty(BaseUrl.PROPERTY, server.start())
    }

    @After
    fun stopServer() = server.stop()

    private fun token(email: String, password: String) = runBlocking {
        RetrofitClient.middlewareAPI(LoginAPI::class.java)
            .login(Login().apply { this.email = email; this.password = password }).accessToken
    }

    private fun send(token: String, redemption: RedemptionSend) = runBlocking {
        RedemptionRemoteDataSource(RetrofitClient.middlewareAPI(RedemptionAPI::class.java)).redemption(token, redemption)
    }

    private fun points(email: String) = server.findByEmail(email)!!.user["activeIncentive"].asInt

    @Test
    fun theAmountsOfferedAreTheWholeMultiplesOfTheThresholdUpToThePoints() {
        assertEquals(listOf("500", "1000", "1500", "2000", "2500"), PointsProgressState(2500f, 500f).pointsList)
        assertEquals(listOf("1000", "2000"), PointsProgressState(2999f, 1000f).pointsList)
        assertEquals(emptyList<String>(), PointsProgressState(900f, 1000f).pointsList)
        assertEquals(emptyList<String>(), PointsProgressState(900f, 0f).pointsList)
    }

    @Test
    fun aRedemptionDeductsItsPointsOnTheServer() {
        val paypal = PaymentMethodState.Paypal(email = "ana.pay@example.com", confirmEmail = "ana.pay@example.com")
        val response = send(token("ana@example.com", "Secret123"),
            RedemptionSend(amount = 1000, type = "paypal", paypal = paypal.toServerPayload(), wu = null, tango = null, tremendous = null))
        assertEquals(200, response.code())
        assertEquals(200, points("ana@example.com"))
        assertEquals("1000", server.findByEmail("ana@example.com")!!.redemptions.single()["credit"].asString)
    }
}
