/*
 * Loads the user through RedeemViewModel and lists the ways to redeem as rows appended to
 * containerTutorial. The observer is attached before loadUser is called. On success, setCategory
 * picks a currency symbol from the providers and adds one gift card row per provider of type 5,
 * plus at most one money row for all the others. On error, the progress bar is hidden and a dialog
 * shows the message; its button opens LoginActivity and closes this screen.
 */
package com.nordalix.PanelApps.ui.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.ui.viewmodel.RedeemViewModel
import com.nordalix.PanelApps.util.Status
import com.nordalix.PanelApps.util.Util

class ProfileGuidePtsActivity : AppCompatActivity() , View.OnClickListener{

  /**
   * Created on first access, which happens in setupObservers during onCreate.
   */
  private val mViewModel : RedeemViewModel by lazy{
    ViewModelProvider(this).get(RedeemViewModel::class.java)
  }

  /**
   * Set only by the success observer; setCategory reads it, so it must run after that assignment.
   */
  private lateinit var mUser: UserPanel
  /**
   * Keeps the money row to a single entry however many non-gift providers exist. It stays true for
   * the life of the activity.
   */
  private var alreadyAdd: Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Util.hideSystemUI( this )
    setContentView(R.layout.activity_profile_guide_pts)
    setupObservers()
    setupListeners()
    setupStarters()
  }

  private fun setupListeners() {
    findViewById<ImageButton>(R.id.close).setOnClickListener(this)
  }

  private fun setupObservers() {
    mViewModel.user.observe( this , { it ->
      when(it.status){
        Status.SUCCESS ->{
          it.data?.let{
            mUser = it
            setCategory()
          }
        }
        Status.ERROR -> {
          findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
          AlertDialog.Builder(this)
            .setMessage( it.message )
            .setTitle(R.string.dialog_pt_alert)
            .setCancelable(true)
            .setPositiveButton(R.string.dialog_pt_conclude) { di: DialogInterface, _: Int ->
              di.dismiss()
              startActivity(Intent( this, LoginActivity::class.java))
              finish()
            }
            .create()
            .show()

        }
        else -> {}
      }
    })
  }

  private fun setupStarters() {
    mViewModel.loadUser()
  }

  private fun setCategory() {
    // Currency symbol of the provider with the highest threshold
    var currencySymbol = ""
    // The strict > keeps the first provider among equal thresholds, and a threshold of 0 or less
    // never sets the symbol. Example: USD at 10 then BRL at 50 gives "R$". An unmapped code such
    // as "CLP" is shown as the code itself.
    var biggestRedemption = 0
    mUser.panelist.redemptionProviders.forEach {
      if (it.threshold > biggestRedemption){
        biggestRedemption = it.threshold
        when (it.currency) {
          "BRL" -> {
            currencySymbol = "R$"
          }
          "USD" -> {
            currencySymbol = "$"
          }
          "EUR" -> {
            currencySymbol = "€"
          }
          else -> {
            currencySymbol = it.currency
          }
        }
      }
    }
    mUser.panelist.redemptionProviders.forEach {
      // Each type-5 provider adds its own row: the title uses its value with the symbol, the
      // description is chosen by country via returnString, and the points text is
      // minimalGiftThreshold.
      if(it.redemptionType == 5){
        val g = arrayOf(
            getString(R.string.giftCard_title_with_value , currencySymbol , it.value),
            getString(returnString(mUser.panelist.user.country)),
            mUser.panelist.minimalGiftThreshold.toString()
        )
        addCategory(g , R.drawable.ic_ticket)
      } else{
        if (!alreadyAdd){
          alreadyAdd = true
          val m = arrayOf(
              getString(R.string.money_title_with_value , currencySymbol , mUser.panelist.minimalMoneyToRedeem),
              getString(R.string.money_description),
              mUser.panelist.minimalMoneyThreshold.toString()
          )
          addCategory(m , R.drawable.ic_money)
        }
      }
    }
  }

  /**
   * Maps a country code to the gift card description string; every code other than AR and MX
   * shares the default text.
   */
  private fun returnString(country : String) : Int {
    when (country){
      "AR" -> {
        return R.string.dialog_bottom_gift_AR
      }
      "MX" -> {
        return R.string.dialog_bottom_gift_MX
      }
      else -> {
        return R.string.dialog_bottom_gift
      }
    }
  }


  private fun addCategory(
    strings: Array<String>,
    drawable: Int) {
    // Rows are inflated without a parent and appended in call order. In strings, index 0 is the
    // title, 1 the description and 2 the points text.
    val view = View.inflate(this , R.layout.rewards_one , null)
    view.findViewById<ImageView>(R.id.category_icon).setImageDrawable(ContextCompat.getDrawable(
        this ,
        drawable
    ))
    view.findViewById<TextView>(R.id.category_title).text = strings[0]
    view.findViewById<TextView>(R.id.category_desc).text = strings[1]
    view.findViewById<TextView>(R.id.points_category).text = strings[2]
    findViewById<LinearLayout>(R.id.containerTutorial).addView(view)
  }

  override fun onClick(v: View) {
    if (v.id == R.id.close){
      finish()
    }
  }
}
