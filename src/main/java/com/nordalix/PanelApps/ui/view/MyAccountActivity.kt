/*
 * Shows the signed-in user's profile as read-only text and offers a button that opens the problem
 * report screen. onCreate creates the ProfileViewModel, subscribes to its user LiveData and only
 * then calls loadUser. Each loaded result then flows through the observer into updateElements,
 * which fills the name, email, gender, age and address fields. A failed load leaves the fields
 * untouched and stores an empty UserPanel instead.
 */
package com.nordalix.PanelApps.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.ui.viewmodel.ProfileViewModel
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.util.Status
import com.nordalix.PanelApps.util.Util

class MyAccountActivity : AppCompatActivity() , View.OnClickListener{

  /**
   * Holds the last user delivered by the observer, or a fresh UserPanel after an error; it is null
   * until the first result arrives.
   */
  private var mUserPanel : UserPanel? = null

  private lateinit var mViewModel: ProfileViewModel


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Util.hideSystemUI(this)
    setContentView(R.layout.activity_my_account)

    // Must run before setupObservers, since mViewModel is lateinit and reading it earlier throws
    // UninitializedPropertyAccessException.
    setupViewModel()
    setupObservers()
    setupListener()
    setupUser()
  }

  private fun setupListener() {
    findViewById<AppCompatButton>(R.id.changeData).setOnClickListener(this)
    findViewById<ImageButton>(R.id.back_btn).setOnClickListener(this)
  }

  private fun setupObservers() {
    mViewModel.user.observe( this , { it ->
      when(it.status ){
        Status.SUCCESS -> {
          // A success that carries null data changes nothing on screen.
          it.data?.let {
            mUserPanel = it
            updateElements(it)
          }

        }
        Status.ERROR -> {
          mUserPanel =  UserPanel()
        }
        else -> {}
      }
    })
  }

  private fun updateElements(
    user: UserPanel
  ) {
    // One space is always inserted, even when either name part is empty.
    findViewById<TextView>(R.id.nameInput).text = user.panelist.user.firstName + " " + user.panelist.user.lastName
    findViewById<TextView>(R.id.emailInput).text = user.panelist.user.email
    // Matches are exact and case-sensitive, so "Male" or an empty value shows the others label.
    findViewById<TextView>(R.id.genderInput).text = when(user.panelist.user.gender){
      "male" -> getString(R.string.edittext_male)
      "female" -> getString(R.string.edittext_female)
      else -> getString(R.string.edittext_others)
    }
    findViewById<TextView>(R.id.ageInput).text = user.panelist.user.age.toString()
    // Non-empty address parts, the last one ending with a period
    findViewById<TextView>(R.id.addressInput).text = arrayListOf(
        user.panelist.user.streetOne,
        user.panelist.user.cityText,
        user.panelist.user.stateText,
        user.panelist.user.country
    ).filter { it.isNotEmpty() }.toMutableList().apply {
      // Only the element at lastIndex gets the period, and joinToString then separates with ", ".
      // For example "Main St", "", "Lima", "Peru" becomes "Main St, Lima, Peru.", and all-empty
      // parts give an empty text.
      forEachIndexed { index, each ->
        if (index == lastIndex){
          set(index , "$each.")
        }
      }
    }.joinToString()
  }

  private fun setupViewModel() {
    mViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
  }

  private fun setupUser(){
    mViewModel.loadUser()
  }


  override fun onClick(v: View) {
    if (v.id == R.id.back_btn){
      onBackPressed()
      finish()
    } else if (v.id == R.id.changeData){
      EventsManager.newActionLog(this , "Ticket" , "Button")
      startActivity(Intent(this , ReportBugActivity::class.java))
    }
  }
}
