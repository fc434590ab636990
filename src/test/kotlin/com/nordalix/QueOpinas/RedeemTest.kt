package com.nordalix.QueOpinas

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import com.google.gson.JsonObject
import com.nordalix.QueOpinas.app.PanelAppApplication
import com.nordalix.QueOpinas.model.User
import com.nordalix.QueOpinas.ui.activities.NavigationActivity
import com.nordalix.QueOpinas.ui.activities.RedeemActivity
import com.nordalix.QueOpinas.ui.activities.RedeemCongratulationActivity
import com.nordalix.QueOpinas.ui.activities.RedeemNowActivity
import com.nordalix.QueOpinas.ui.activities.RedeemNowCheckActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration
import android.os.Looper
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = PanelAppApplication::class)
class RedeemTest : QueOpinasTest() {

    private val ana get() = server.panelists[101]!!

    /** Ana logged in with these points, her history as given. */
    private fun ana(points: Int, vararg history: Pair<String, String>) {
        serverPoints(101, points)
        ana.redemptions.clear()
        history.forEach { (comment, credit) ->
            ana.redemptions.add(JsonObject().apply { addProperty("comment", comment); addProperty("created", "2024-05-01"); addProperty("credit", credit) })
        }
        login("ana@example.com", "Secret123")
    }

    private fun credit(): NavigationActivity = start(NavigationActivity::class.java).also { tap(it.findViewById(R.id.pontos)) }

    private fun provider(name: String, type: String) = Intent().putExtra("redemption_providers", """{"name":"$name","type":"$type"}""")

    private fun redeemNow(type: String, first: String, second: String, amount: String? = null): RedeemNowActivity {
        val activity = start(RedeemNowActivity::class.java, provider(type, type))
        if (amount != null) { tap(activity.findViewById(R.id.qtd_points)); choose(amount) }
        activity.findViewById<EditText>(R.id.campo_unico).setText(first)
        activity.findViewById<EditText>(R.id.campo_confirmacao).setText(second)
        return activity
    }

    /** Bob logged in with 4300 points, on the check redemption screen. */
    private fun checkRedemption(): RedeemNowCheckActivity {
        serverPoints(102, 4300)
        login("bob@example.com", "Passw0rd")
        return start(RedeemNowCheckActivity::class.java, provider("Check", "check"))
    }

    /** The congratulation screen as the redeem screen opens it: it stores the points left. */
    private fun congratulate(intent: Intent) = start(RedeemCongratulationActivity::class.java, intent)

    @Test
    fun creditTabListsTheHistoryUnderItsHeader() {
        ana(1200, "OWS1-paypal" to "2000")
        val list = credit().findViewById<ListView>(R.id.historic_redeem)
        assertEquals(2, list.adapter.count)
        val header = list.adapter.getView(0, null, list)
        assertEquals(string(R.string.Header_Redeem_Search), header.findViewById<TextView>(R.id.search_cod).text.toString())
        val row = list.adapter.getView(1, null, list)
        assertEquals("#1", row.findViewById<TextView>(R.id.search_cod).text.toString())
        assertEquals("01/05/2024", row.findViewById<TextView>(R.id.data).text.toString())
        assertEquals("2000 " + string(R.string.Text_Points), row.findViewById<TextView>(R.id.qtd_rewards).text.toString())
    }

    @Test
    fun creditRefreshShowsTheNewHistory() {
        ana(1200)
        val activity = credit()
        ana.redemptions.add(JsonObject().apply { addProperty("comment", "OWS9-paypal"); addProperty("created", "2024-06-02"); addProperty("credit", "2000") })
        tap(activity.findViewById(R.id.refresh_redeem))
        waitFor("new history") { activity.findViewById<ListView>(R.id.historic_redeem).adapter?.count == 2 }
    }

    @Test
    fun redeemIsEnabledFrom2000PointsAndOpensTheProviders() {
        ana(1999)
        assertFalse(credit().findViewById<View>(R.id.redeembtn_credit).isClickable)
        ana(2000)
        val activity = credit()
        assertTrue(activity.findViewById<View>(R.id.redeembtn_credit).isClickable)
        tap(activity.findViewById(R.id.redeembtn_credit))
        assertEquals(RedeemActivity::class.java.name, nextStarted(activity)!!.component!!.className)
    }

    @Test
    fun pickingAProviderOpensItsForm() {
        ana(7500)
        val activity = start(RedeemActivity::class.java)
        val list = activity.findViewById<ListView>(R.id.list_payment_methods)
        assertEquals(listOf("PayPal", "Western Union"), (0 until list.adapter.count).map {
            list.adapter.getView(it, null, list).findViewById<TextView>(R.id.payment_method).text.toString() })
        assertFalse(activity.findViewById<View>(R.id.redeem_now_button).isClickable)
        tapRow(list, 1)
        tap(activity.findViewById(R.id.redeem_now_button))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val form = nextStarted(activity)!!
        assertEquals(RedeemNowActivity::class.java.name, form.component!!.className)
        assertTrue(form.getStringExtra("redemption_providers")!!.contains("\"type\":\"westernunion\""))
    }

    @Test
    fun theRedeemButtonShowsItsImageWithNoLanguageStored() {
        ana(7500)
        app.getSharedPreferences("queopinas", 0).edit().remove("language").commit()
        assertNotNull(start(RedeemActivity::class.java).findViewById<ImageButton>(R.id.redeem_now_button).drawable)
    }

    @Test
    fun turningTheCongratulationScreenDeductsThePointsOnce() {
        ana(7500)
        Robolectric.buildActivity(RedeemCongratulationActivity::class.java,
            Intent(app, RedeemCongratulationActivity::class.java).putExtra("points", "2000")).setup().recreate()
        assertEquals("5500", User.getDados(app).panelist.activeIncentive)
    }

    @Test
    fun payPalRedemptionIsSentAndThePointsAreDeductedOnce() {
        ana(7500)
        val activity = redeemNow("paypal", "ana@example.com", "ana@example.com", amount = "4000")
        assertTrue(activity.findViewById<View>(R.id.redeem_now_button2).isClickable)
        tap(activity.findViewById(R.id.redeem_now_button2))
        val done = waitForStart(activity, RedeemCongratulationActivity::class.java)
        assertEquals("4000", done.getStringExtra("points"))
        assertEquals(3500, ana.user["activeIncentive"].asInt)
        assertEquals("4000", ana.redemptions.last()["credit"].asString)
        congratulate(done)
        assertEquals("3500", User.getDados(app).panelist.activeIncentive)
    }

    @Test
    fun westernUnionSendsTheTwoNamesAndTheDefaultAmount() {
        ana(7500)
        val activity = redeemNow("westernunion", "Ana", "Silva")
        tap(activity.findViewById(R.id.redeem_now_button2))
        congratulate(waitForStart(activity, RedeemCongratulationActivity::class.java))
        assertEquals("2000", ana.redemptions.last()["credit"].asString)
        assertTrue(ana.redemptions.last()["comment"].asString.endsWith("westernunion"))
        assertEquals("5500", User.getDados(app).panelist.activeIncentive)
    }

    @Test
    fun invalidFieldsSendNothing() {
        ana(7500)
        for ((type, first, second) in listOf(
            Triple("paypal", "ana@example.com", "otra@example.com"),
            Triple("paypal", "not-an-email", "not-an-email"),
            Triple("westernunion", "Ana Maria", "Silva"),
        )) {
            val activity = redeemNow(type, first, second)
            tap(activity.findViewById(R.id.redeem_now_button2))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertNull("$type $first/$second", nextStarted(activity))
        }
        assertTrue(ana.redemptions.isEmpty())
        assertEquals("7500", User.getDados(app).panelist.activeIncentive)
    }

    @Test
    fun aRefusedRedemptionSaysSoAndKeepsThePoints() {
        ana(7500)
        serverPoints(101, 1000)
        val activity = redeemNow("paypal", "ana@example.com", "ana@example.com")
        tap(activity.findViewById(R.id.redeem_now_button2))
        waitFor("refusal") { dialogMessage() == string(R.string.Dialog_pt_cant_redeem) }
        assertEquals("7500", User.getDados(app).panelist.activeIncentive)
    }

    @Test
    fun checkRedemptionShowsTheAddressAndDeductsOnce() {
        val activity = checkRedemption()
        assertEquals(User.getDados(app).panelist.address_1, activity.findViewById<TextView>(R.id.address_1).text.toString())
        tap(activity.findViewById(R.id.redeem_now_button2))
        val done = waitForStart(activity, RedeemCongratulationActivity::class.java)
        assertEquals(2300, server.panelists[102]!!.user["activeIncentive"].asInt)
        congratulate(done)
        assertEquals("2300", User.getDados(app).panelist.activeIncentive)
    }

    @Test
    fun thePointsBarShowsThePointsAsAShareOf2000() {
        ana(1000)
        val activity = start(RedeemActivity::class.java)
        val full = activity.findViewById<View>(R.id.background).layoutParams.width
        assertEquals(full / 2, activity.findViewById<View>(R.id.linePoints).layoutParams.width)
    }

    @Test
    fun aRedemptionThatCouldNotConnectIsSentAgainOnTheNextTap() {
        val activity = checkRedemption()
        server.dropping = true
        tap(activity.findViewById(R.id.redeem_now_button2))
        waitFor("connection message") { dialogMessage() == string(R.string.Dialog_pt_verify_connection) }
        server.dropping = false
        tap(activity.findViewById(R.id.redeem_now_button2))
        waitForStart(activity, RedeemCongratulationActivity::class.java)
        assertEquals(2300, server.panelists[102]!!.user["activeIncentive"].asInt)
    }
}
