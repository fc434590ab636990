package com.nordalix.QueOpinas

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.nordalix.QueOpinas.app.PanelAppApplication
import com.nordalix.QueOpinas.model.User
import com.nordalix.QueOpinas.ui.activities.MenuLoginActivity
import com.nordalix.QueOpinas.ui.activities.RegisterAccountActivity
import com.nordalix.QueOpinas.ui.activities.RegisterAddressAccountActivity
import com.nordalix.QueOpinas.ui.activities.RegisterUsAddressAccountActivity
import com.nordalix.QueOpinas.ui.activities.RegisterUsQuestionsAccountActivity
import com.nordalix.QueOpinas.ui.activities.StartupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = PanelAppApplication::class)
class RegistrationTest : QueOpinasTest() {

    private fun text(activity: android.app.Activity, id: Int, value: String) =
        activity.findViewById<EditText>(id).setText(value)

    private fun click(activity: android.app.Activity, id: Int) = tap(activity.findViewById(id))

    /** Picks an entry of the list dialog now showing. */
    private fun pick(label: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == label }
        list.performItemClick(null, position, 0)
    }

    /** The account step, filled and sent: returns the Intent of the address step it opens. */
    private fun accountStep(email: String, country: String): Intent {
        val activity = start(RegisterAccountActivity::class.java, Intent().putExtra("email", email))
        waitFor("countries") { activity.findViewById<View>(R.id.country_register_address).isEnabled }
        text(activity, R.id.firstname_register_user, "Lucía")
        text(activity, R.id.secondname_register_user, "Pérez")
        click(activity, R.id.birthday_register_user)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(1992, 6, 15)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        click(activity, R.id.country_register_address)
        pick(country)
        click(activity, R.id.next_register_user)
        return waitForStart(activity, if (country == "United States") RegisterUsAddressAccountActivity::class.java
            else RegisterAddressAccountActivity::class.java)
    }

    @Test
    fun mexicanMemberRegistersAndIsLoggedIn() {
        val address = start(RegisterAddressAccountActivity::class.java, accountStep("lucia@example.com", "México"))
        click(address, R.id.state_register_address)
        pick("Jalisco")
        // the city button is enabled at once; the cities are there once the loading dialog closes
        waitFor("cities") { ShadowDialog.getShownDialogs().none { it is android.app.ProgressDialog && it.isShowing } }
        click(address, R.id.city_register_address)
        pick("Zapopan")
        text(address, R.id.register_address, "Av. Patria 100")
        text(address, R.id.password_register_address, "Clave123")
        text(address, R.id.confirm_password_register_address, "Clave123")
        click(address, R.id.finish_register_address)
        waitForStart(address, StartupActivity::class.java)

        val created = server.findByEmail("lucia@example.com")!!
        assertEquals("Zapopan", created.user["cityText"].asString)
        assertEquals("1992-07-15", created.user["dob"].asString)
        val user = User.getDados(app)
        assertEquals("lucia@example.com", user.panelist.email)
        // the register-app and app-installed calls each credit their 50 points
        waitFor("points") { created.user["activeIncentive"].asInt == 100 }
    }

    @Test
    fun usMemberAnswersTheQuestionsAndRegisters() {
        val address = start(RegisterUsAddressAccountActivity::class.java, accountStep("sam@example.com", "United States"))
        click(address, R.id.state_register_address_us)
        pick("Texas")
        text(address, R.id.register_address_us, "1 Congress Ave")
        text(address, R.id.city_register_address_us, "Austin")
        text(address, R.id.zipcode_register_address_us, "73301")
        text(address, R.id.password_register_address_us, "Clave123")
        text(address, R.id.confirm_password_register_address_us, "Clave123")
        click(address, R.id.finish_register_address_us)
        val questions = start(RegisterUsQuestionsAccountActivity::class.java,
            waitForStart(address, RegisterUsQuestionsAccountActivity::class.java))
        for ((id, answer) in listOf(R.id.QuestOne to R.string.years_usaQuestTwo, R.id.QuestTwo to R.string.language_homeQuestOne,
                R.id.QuestThree to R.string.cultural_idQuestOne, R.id.QuestFour to R.string.media_habitsQuestThree)) {
            click(questions, id)
            pick(string(answer))
        }
        click(questions, R.id.buttonNewAcc)
        waitForStart(questions, StartupActivity::class.java)
        val created = server.findByEmail("sam@example.com")!!
        assertEquals("73301", created.user["zipcode"].asString)
        assertEquals("1", created.user["years_usa"].asString)
        assertEquals("sam@example.com", User.getDados(app).panelist.email)
    }

    @Test
    fun accountStepListsEveryMissingField() {
        val activity = start(RegisterAccountActivity::class.java, Intent().putExtra("email", ""))
        click(activity, R.id.next_register_user)
        val message = dialogMessage()!!
        for (id in listOf(R.string.Dialog_type_first_name, R.string.Dialog_type_last_name, R.string.Dialog_type_email,
                R.string.Dialog_type_select_birthday, R.string.Dialog_select_country)) {
            assertTrue(string(id), message.contains(string(id)))
        }
        assertNull(nextStarted(activity))
    }

    @Test
    fun accountStepRejectsANameWithDigitsAndABadEmail() {
        val activity = start(RegisterAccountActivity::class.java, Intent().putExtra("email", "x@"))
        text(activity, R.id.firstname_register_user, "L4ura")
        text(activity, R.id.secondname_register_user, "Pérez")
        click(activity, R.id.next_register_user)
        val message = dialogMessage()!!
        assertTrue(message.contains(string(R.string.Dialog_type_correct_name)))
        assertTrue(message.contains(string(R.string.Dialog_pt_type_valid_email)))
    }

    @Test
    fun addressStepNeedsMatchingPasswordsAndTypedStateWhereThereIsNoList() {
        // Colombia has no list of states: state and city are typed
        val address = start(RegisterAddressAccountActivity::class.java, accountStep("carla@example.com", "Colombia"))
        assertEquals(View.VISIBLE, address.findViewById<View>(R.id.state_register_address_editext).visibility)
        text(address, R.id.register_address, "Calle 1")
        text(address, R.id.state_register_address_editext, "Antioquia")
        text(address, R.id.city_register_address_editext, "Medellín")
        text(address, R.id.password_register_address, "Clave123")
        text(address, R.id.confirm_password_register_address, "Clave124")
        click(address, R.id.finish_register_address)
        assertEquals(string(R.string.Dialog_type_same_password_confirm) + "\n", dialogMessage())
        assertNull(server.findByEmail("carla@example.com"))
    }

    @Test
    fun usAddressStepNeedsAFiveDigitZipCode() {
        val address = start(RegisterUsAddressAccountActivity::class.java, accountStep("zip@example.com", "United States"))
        click(address, R.id.state_register_address_us)
        pick("Florida")
        text(address, R.id.register_address_us, "2 Ocean Dr")
        text(address, R.id.city_register_address_us, "Miami")
        text(address, R.id.zipcode_register_address_us, "3310")
        text(address, R.id.password_register_address_us, "Clave123")
        text(address, R.id.confirm_password_register_address_us, "Clave123")
        click(address, R.id.finish_register_address_us)
        assertTrue(dialogMessage()!!.contains(string(R.string.Dialog_type_zipcode_invalid)))
        assertNull(nextStarted(address))
    }

    @Test
    fun anEmailAlreadyRegisteredSendsBackToTheMenuWithItsMessage() {
        val address = start(RegisterAddressAccountActivity::class.java, accountStep("ana@example.com", "México"))
        click(address, R.id.state_register_address)
        pick("CDMX")
        // the city button is enabled at once; the cities are there once the loading dialog closes
        waitFor("cities") { ShadowDialog.getShownDialogs().none { it is android.app.ProgressDialog && it.isShowing } }
        click(address, R.id.city_register_address)
        pick("Ciudad de México")
        text(address, R.id.register_address, "Reforma 1")
        text(address, R.id.password_register_address, "Clave123")
        text(address, R.id.confirm_password_register_address, "Clave123")
        click(address, R.id.finish_register_address)
        val menu = waitForStart(address, MenuLoginActivity::class.java)
        assertEquals("1", menu.getStringExtra("email_error"))
    }
}
