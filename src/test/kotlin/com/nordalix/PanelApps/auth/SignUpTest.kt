package com.nordalix.PanelApps.auth

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.nordalix.PanelApps.PanelTest
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.repository.SignupRepository
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
// A phone-sized screen: on Robolectric's default 320x470 px the forms' lower buttons get no height.
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SignUpTest : PanelTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun onSignUpBasic(email: String, block: () -> Unit) = ActivityScenario.launch(MainComposeActivity::class.java).use {
        compose.waitForText(string(R.string.button_already_have_account))
        compose.type(string(R.string.edittext_email), email)
        compose.click(string(R.string.button_register))
        compose.waitForText(string(R.string.edittext_name))
        block()
    }

    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    /** Taps the node showing [text]; buttons ignore taps for 500 ms after one, so that time passes. */
    private fun click(text: String) {
        compose.waitForText(text)
        compose.click(text)
        compose.mainClock.advanceTimeBy(600)
    }

    /** A select button showing [label] whose list came from the server (a free-text field has SetText). */
    private fun selectButton(label: String) = hasText(label) and hasClickAction() and isEnabled() and !hasSetTextAction()

    /** Opens the select dialog of the first node matching [button] and picks [option]. */
    private fun pick(button: SemanticsMatcher, option: String) {
        compose.waitUntil(10_000) { compose.onAllNodes(button).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(button)[0].apply { runCatching { performScrollTo() } }.performClick()
        compose.mainClock.advanceTimeBy(600)
        compose.waitUntil(10_000) { count(option) > 0 }
        compose.onAllNodesWithText(option).onLast().performClick()
        compose.mainClock.advanceTimeBy(600)
        compose.waitUntil(10_000) { count(option) == 1 }
    }

    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

    /**
     * Picks [country] in the country dialog. Under Robolectric a text field (its search field) keeps
     * a dialog from ever finishing layout, so Compose can't idle while it is open: the clock moves by
     * hand and the row's click action is run straight from the dialog's semantics.
     */
    private fun pickCountry(country: String) {
        val button = selectButton(string(R.string.button_country))
        compose.waitUntil(10_000) { compose.onAllNodes(button).fetchSemanticsNodes().isNotEmpty() }
        compose.mainClock.autoAdvance = false
        compose.onAllNodes(button)[0].performScrollTo().performClick()
        val end = System.currentTimeMillis() + 10_000
        var select: (() -> Boolean)? = null
        while (select == null) {
            check(System.currentTimeMillis() < end) { "$country not in the dialog" }
            compose.mainClock.advanceTimeBy(50)
            shadowOf(Looper.getMainLooper()).idle()
            select = ShadowDialog.getLatestDialog()?.window?.decorView?.let(::composeRoot)?.semanticsOwner
                ?.getAllSemanticsNodes(mergingEnabled = true)
                ?.firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == country } == true }
                ?.config?.getOrNull(SemanticsActions.OnClick)?.action
        }
        select()
        compose.mainClock.advanceTimeBy(600)
        compose.mainClock.autoAdvance = true
        compose.waitUntil(10_000) { count(country) == 1 }
    }

    /** Types into the field hinted [hint] once it takes text (state and city wait for the server). */
    private fun typeWhenEnabled(hint: String, text: String) {
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction() and hasText(hint)).fetchSemanticsNodes().isNotEmpty() }
        compose.type(hint, text)
    }

    private fun pickBirthday() {
        click(string(R.string.edittext_birthday))
        compose.waitForIdle()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.date_picker_ok).performClick()
        compose.waitUntil(5_000) { compose.gone(string(R.string.edittext_birthday)) }
    }

    private fun fillBasic(country: String) {
        compose.type(string(R.string.edittext_name), "Nina")
        compose.type(string(R.string.edittext_secondname), "López")
        pickBirthday()
        pickCountry(country)
        click(string(R.string.edittext_female))
        click(string(R.string.button_register))
        compose.waitForText(string(R.string.dialog_register_password))
    }

    private fun fillPasswords(password: String, confirmation: String) {
        compose.type(string(R.string.edittext_password), password)
        compose.type(string(R.string.edittext_password_confirm), confirmation)
    }

    private fun created(email: String) = server.findByEmail(email)!!

    @Test
    fun mexicanSignUpEndsLoggedInAtHome() = onSignUpBasic("nina@example.com") {
        fillBasic("México")
        compose.type(string(R.string.edittext_adress), "Av. Juárez 10")
        pick(selectButton(string(R.string.edittext_state)), "Jalisco")
        pick(selectButton(string(R.string.edittext_city)), "Zapopan")
        fillPasswords("Secret99", "Secret99")
        click(string(R.string.button_register))
        compose.waitForText("Nina", 20_000)
        val p = created("nina@example.com")
        assertEquals("Secret99", p.password)
        assertEquals("MX", p.user["country"].asString)
        assertEquals("Zapopan", p.user["cityText"].asString)
        assertEquals("2000-01-01", p.user["dob"].asString)
        assertEquals("female", p.user["gender"].asString)
        assertEquals(SignupRepository.REGISTRATION_POINTS, p.user["activeIncentive"].asInt)
        // The address step marks the app installed without waiting for it
        compose.waitUntil(10_000) { p.user["appInstalled"]?.asInt == 1 }
        assertEquals(p.id, AppApplication.di.userRepo().get()?.panelist?.user?.id)
    }

    @Test
    fun usSignUpAnswersTheQuestionsThenEndsAtHome() = onSignUpBasic("sam@example.com") {
        fillBasic("United States")
        compose.type(string(R.string.edittext_adress), "1 Ocean Dr")
        pick(selectButton(string(R.string.edittext_state)), "Florida")
        // Florida has no cities on the server: the city is typed.
        typeWhenEnabled(string(R.string.edittext_city), "Miami")
        compose.type(string(R.string.edittext_zipcode), "33101")
        fillPasswords("Secret99", "Secret99")
        click(string(R.string.button_register))
        compose.waitForText(string(R.string.years_usaTitle))
        compose.waitUntil(10_000) { compose.gone(string(R.string.dialog_register_password)) }
        // Unanswered questions are refused, each with its message
        click(string(R.string.button_register))
        compose.waitUntil(10_000) { count(string(R.string.dialog_select_option)) == 4 }
        // An unanswered question's button shows no text; the picked position (1-based) is sent
        for (answer in listOf(R.string.years_usaQuestTwo, R.string.language_homeQuestOne,
            R.string.cultural_idQuestThree, R.string.media_habitsQuestFive)) {
            pick(hasClickAction() and hasText(""), string(answer))
        }
        assertEquals(0, count(string(R.string.dialog_select_option)))
        click(string(R.string.button_register))
        compose.waitForText("Nina", 20_000)
        val p = created("sam@example.com")
        assertEquals("US", p.user["country"].asString)
        assertEquals("Miami", p.user["cityText"].asString)
        assertEquals("33101", p.user["zipcode"].asString)
        assertEquals(listOf(2, 1, 3, 5), listOf("yearsUsa", "languageHome", "culturalId", "mediaHabits").map { p.user[it].asInt })
        assertEquals(1, p.user["appInstalled"].asInt)
        val user = AppApplication.di.userRepo().get()?.panelist?.user!!
        assertEquals(p.id, user.id)
        // What Account shows: the state picked by id, and the age from the birthday (January 1, 2000)
        assertEquals("Florida", user.stateText)
        assertEquals(LocalDate.now().year - 2000, user.age)
    }

    @Test
    fun basicFieldsShowTheirErrors() = onSignUpBasic("nina@example.com") {
        // A name holds letters only
        compose.type(string(R.string.edittext_name), "N1na")
        click(string(R.string.button_register))
        compose.waitForText(insert(R.string.concat_helper_text_m, R.string.edittext_name))
        compose.waitForText(insert(R.string.concat_helper_text_m, R.string.edittext_secondname))
        compose.waitForText(insert(R.string.concat_helper_text_f, R.string.edittext_birthday))
        compose.waitForText(insert(R.string.concat_helper_text_m, R.string.button_country))
        assertEquals(0, count(string(R.string.dialog_register_password)))
    }

    @Test
    fun addressFieldsShowTheirErrors() = onSignUpBasic("nina@example.com") {
        fillBasic("United States")
        compose.type(string(R.string.edittext_zipcode), "331")
        click(string(R.string.button_register))
        for (error in listOf(R.string.address_empty_error, R.string.state_empty_error, R.string.city_empty_error,
            R.string.zipcode_invalid_error, R.string.password_empty_error, R.string.password_confirm_empty_error)) {
            compose.waitForText(string(error))
        }
        // Passwords that differ: the confirmation says so, and nothing goes on
        fillPasswords("Secret99", "Secret98")
        click(string(R.string.button_register))
        compose.waitForText(string(R.string.password_equals_error))
        assertEquals(0, count(string(R.string.password_empty_error)))
        assertEquals(0, count(string(R.string.years_usaTitle)))
        assertNull(server.findByEmail("nina@example.com"))
    }

    @Test
    fun aUsZipCodeWithALetterIsRefused() = onSignUpBasic("nina@example.com") {
        fillBasic("United States")
        compose.type(string(R.string.edittext_zipcode), "3310a")
        click(string(R.string.button_register))
        compose.waitForText(string(R.string.zipcode_invalid_error))
    }

    private fun insert(helper: Int, label: Int) = string(R.string.insert_field, "${string(helper)} ${string(label)}")
}
