package com.nordalix.PanelApps.classic

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.google.gson.Gson
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.model.American
import com.nordalix.PanelApps.data.model.SignUp
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.ui.view.SignUpAddressActivity
import com.nordalix.PanelApps.ui.view.SignUpBasicActivity
import com.nordalix.PanelApps.ui.view.SignUpQuestionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SignUpScreensTest : ClassicTest() {

    /** Picks the row named text in the open search dialog. */
    private fun pick(text: String) {
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<ListView>(R.id.listSearch)?.adapter?.count ?: 0 > 0 }
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listSearch)
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == text }
        list.performItemClick(null, position, 0)
    }

    /** The error labels added to the form (error_textview: its error_text under a layout of its own). */
    private fun errors(activity: android.app.Activity, root: Int): List<String> {
        val layout = activity.findViewById<android.view.ViewGroup>(root)
        return (0 until layout.childCount).mapNotNull { layout.getChildAt(it).findViewById<TextView>(R.id.error_text) }
            .map { it.text.toString() }.filter { it.isNotEmpty() }
    }

    private fun address(signUp: SignUp) = Robolectric.buildActivity(
        SignUpAddressActivity::class.java,
        Intent().putExtra("signup", Gson().toJson(signUp))
    ).setup().get()

    /** Fills the typed (Colombian) address form of signUp and taps next. */
    private fun typedAddressSent(signUp: SignUp) = address(signUp).also { activity ->
        waitFor { activity.findViewById<EditText>(R.id.state_text).visibility == View.VISIBLE }
        activity.findViewById<EditText>(R.id.address).setText("Calle 1")
        activity.findViewById<EditText>(R.id.state_text).setText("Antioquia")
        activity.findViewById<EditText>(R.id.city_text).setText("Medellín")
        activity.findViewById<EditText>(R.id.password).setText("Secret99")
        activity.findViewById<EditText>(R.id.password_confirm).setText("Secret99")
        activity.findViewById<Button>(R.id.next_btn).performClick()
    }

    /** Fills Sam's US address form (Texas, Austin) with zip and taps next. */
    private fun usAddressSent(zip: String) = address(SignUp(firstName = "Sam", lastName = "Lee",
        email = "sam@example.com", dob = "1990-03-05", country = "US", locale = "en", isUS = true)).also { activity ->
        waitFor { activity.findViewById<Button>(R.id.state).isEnabled }
        activity.findViewById<Button>(R.id.state).performClick()
        pick("Texas")
        activity.findViewById<EditText>(R.id.city_text).setText("Austin")
        activity.findViewById<EditText>(R.id.address).setText("1 Main St")
        activity.findViewById<EditText>(R.id.zip).setText(zip)
        activity.findViewById<EditText>(R.id.password).setText("Secret99")
        activity.findViewById<EditText>(R.id.password_confirm).setText("Secret99")
        activity.findViewById<Button>(R.id.next_btn).performClick()
    }

    @Test
    fun basicDataGoesOnToTheAddressStep() {
        val activity = Robolectric.buildActivity(
            SignUpBasicActivity::class.java, Intent().putExtra("email", "new@example.com")
        ).setup().get()
        waitFor { activity.findViewById<Button>(R.id.country).isEnabled }
        assertEquals("new@example.com", activity.findViewById<TextView>(R.id.email).text.toString())

        activity.findViewById<EditText>(R.id.name).setText("Lia")
        activity.findViewById<EditText>(R.id.second_name).setText("Ruiz")
        activity.findViewById<TextView>(R.id.birthday).text = "05/03/1990"
        activity.findViewById<Button>(R.id.female_btn).performClick()
        activity.findViewById<Button>(R.id.country).performClick()
        pick("México")
        activity.findViewById<Button>(R.id.next_btn).performClick()

        val next = activity.waitForStarted()
        assertEquals(SignUpAddressActivity::class.java.name, next.component?.className)
        val signUp = Gson().fromJson(next.getStringExtra("signup"), SignUp::class.java)
        assertEquals(listOf("Lia", "Ruiz", "1990-03-05", "female", "MX", "new@example.com"),
            listOf(signUp.firstName, signUp.lastName, signUp.dob, signUp.gender, signUp.country, signUp.email))
    }

    @Test
    fun basicDataIsCheckedField() {
        val activity = Robolectric.buildActivity(
            SignUpBasicActivity::class.java, Intent().putExtra("email", "new@example.com")
        ).setup().get()
        activity.findViewById<EditText>(R.id.name).setText("L1a")
        activity.findViewById<Button>(R.id.next_btn).performClick()

        val labels = errors(activity, R.id.constraintLayout_sg)
        assertTrue(labels.contains(string(R.string.insert_field, "seu " + string(R.string.edittext_name))))
        assertTrue(labels.contains(string(R.string.insert_field, "sua " + string(R.string.edittext_birthday))))
        assertTrue(labels.contains(string(R.string.insert_field, "seu " + string(R.string.button_country))))
        assertNull(activity.nextStarted())
    }

    @Test
    fun addressStepCreatesThePanelistAndOpensTheAppLoggedIn() {
        val activity = address(SignUp(firstName = "Lia", lastName = "Ruiz", email = "lia@example.com",
            gender = "female", dob = "1990-03-05", country = "MX", locale = "es"))
        waitFor { activity.findViewById<Button>(R.id.state).isEnabled }
        activity.findViewById<Button>(R.id.state).performClick()
        pick("Jalisco")
        waitFor { activity.findViewById<Button>(R.id.city).isEnabled }
        activity.findViewById<Button>(R.id.city).performClick()
        pick("Zapopan")
        activity.findViewById<EditText>(R.id.address).setText("Av. Patria 1")
        activity.findViewById<EditText>(R.id.password).setText("Secret99")
        activity.findViewById<EditText>(R.id.password_confirm).setText("Secret99")
        activity.findViewById<Button>(R.id.next_btn).performClick()

        assertEquals(MainComposeActivity::class.java.name, activity.waitForStarted().component?.className)
        val created = server.panelists.values.first { it.email == "lia@example.com" }
        assertEquals("Zapopan", created.user["cityText"].asString)
        assertEquals("lia@example.com", UserRepository(app).get()?.panelist?.user?.email)
    }

    @Test
    fun addressRulesAndFreeTextWhereTheServerHasNoStates() {
        // Colombia has no states on the server: state and city are typed
        val activity = address(SignUp(email = "lia@example.com", country = "CO"))
        waitFor { activity.findViewById<EditText>(R.id.state_text).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<EditText>(R.id.city_text).visibility)

        activity.findViewById<EditText>(R.id.password).setText("Secret99")
        activity.findViewById<EditText>(R.id.password_confirm).setText("Other99")
        activity.findViewById<Button>(R.id.next_btn).performClick()
        val labels = errors(activity, R.id.constraintLayout_sgA)
        assertTrue(labels.contains(string(R.string.password_equals_error)))
        assertTrue(labels.contains(string(R.string.insert_field, "seu " + string(R.string.edittext_state))))
        assertNull(activity.nextStarted())

        // An unknown country (404) also falls back to typing
        val other = address(SignUp(email = "lia@example.com", country = "ZZ"))
        waitFor { other.findViewById<EditText>(R.id.state_text).visibility == View.VISIBLE }
    }

    @Test
    fun aRegisteredEmailIsRefusedOnCreate() {
        val activity = typedAddressSent(SignUp(firstName = "Ana", lastName = "Lopez", email = "ana@example.com", country = "CO"))

        assertEquals(string(R.string.validation_email_exites), dialogMessage())
        assertTrue(activity.findViewById<Button>(R.id.next_btn).isEnabled)
    }

    @Test
    fun usSignUpAnswersTheQuestionsThenCreates() {
        val activity = usAddressSent("7870")
        assertTrue(errors(activity, R.id.constraintLayout_sgA).contains(string(R.string.insert_field, "sua " + string(R.string.edittext_zipcode))))

        activity.findViewById<EditText>(R.id.zip).setText("78701")
        activity.findViewById<Button>(R.id.next_btn).performClick()
        val next = activity.waitForStarted()
        assertEquals(SignUpQuestionsActivity::class.java.name, next.component?.className)

        val questions = Robolectric.buildActivity(SignUpQuestionsActivity::class.java, next).setup().get()
        questions.findViewById<Button>(R.id.next_btn).performClick()
        assertEquals(4, errors(questions, R.id.constraintLayout_sgA).count { it == string(R.string.dialog_select_option) })
        for ((button, answer) in listOf(R.id.questionOne to R.string.years_usaQuestTwo, R.id.questionTwo to R.string.language_homeQuestOne,
            R.id.questionThree to R.string.cultural_idQuestOne, R.id.questionFour to R.string.media_habitsQuestFive)) {
            questions.findViewById<Button>(button).performClick()
            pick(string(answer))
        }
        questions.findViewById<Button>(R.id.next_btn).performClick()

        assertEquals(MainComposeActivity::class.java.name, questions.waitForStarted().component?.className)
        assertEquals("78701", server.panelists.values.first { it.email == "sam@example.com" }.user["zipcode"].asString)
    }

    @Test
    fun aUsZipCodeWithALeadingZeroIsAccepted() {
        val activity = usAddressSent("02134")
        assertEquals(SignUpQuestionsActivity::class.java.name, activity.waitForStarted().component?.className)
    }

    @Test
    fun nextStaysOffWhileTheAccountIsCreated() {
        val activity = typedAddressSent(SignUp(firstName = "Lia", lastName = "Ruiz", email = "lia@example.com", dob = "1990-03-05", country = "CO"))

        assertFalse(activity.findViewById<Button>(R.id.next_btn).isEnabled)
        assertEquals(MainComposeActivity::class.java.name, activity.waitForStarted().component?.className)
    }

    @Test
    fun unansweredQuestionsLeaveTheFormUsable() {
        val questions = Robolectric.buildActivity(SignUpQuestionsActivity::class.java, Intent().putExtra("signup",
            Gson().toJson(SignUp(email = "sam@example.com", country = "US", isUS = true, american = American())))).setup().get()
        questions.findViewById<Button>(R.id.next_btn).performClick()

        assertEquals(View.GONE, questions.findViewById<View>(R.id.progress_bar).visibility)
        assertTrue(questions.findViewById<Button>(R.id.next_btn).isEnabled)
    }
}
