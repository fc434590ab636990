/*
 * Shows the user's redeemable points, the unlocked reward tiers, the reward categories and the
 * recent completed surveys, all built once the user data arrives. onCreateView inflates the
 * layout, may apply a stored language, registers the observer on viewModel.user and wires the
 * redeem button, and only then asks the view model to load the user. A SUCCESS emission stores the
 * user in userPanel and runs setupUI, which fills the progress bar, restyles the gift and money
 * tags, and appends category rows and survey rows as inflated child views. An ERROR emission shows
 * a dialog that sends the user to LoginActivity. Every helper after setupUI reads userPanel, so
 * none of them may run before the first successful emission.
 */
package com.nordalix.PanelApps.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.model.SurveyLogs
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.ui.view.LoginActivity
import com.nordalix.PanelApps.ui.view.RedeemMethodActivity
import com.nordalix.PanelApps.ui.viewmodel.RedeemViewModel
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.data.local.securityprefs.SecurityPreferences
import com.nordalix.PanelApps.util.Status
import com.nordalix.PanelApps.util.Util
import com.skydoves.progressview.ProgressView

class RedeemFragment : Fragment() {
    /**
     * Created lazily on first access, which happens in setupObservers, and scoped to this fragment
     * so it survives view recreation.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(RedeemViewModel::class.java) }
    /**
     * Reset for each new view, so the money category row is added at most once per view, even if
     * the user LiveData emits SUCCESS again.
     */
    private var alreadyAdd = false
    /**
     * Assigned only in the SUCCESS branch, before setupEventMap and setupUI run; reading it any
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var userPanel: UserPanel


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.redeem_fragment, container, false)
        //Load the language from Shared preference Else it will be default language
        if (Util.isApp("queopinas")) {
            val sLanguage = SecurityPreferences(requireContext()).get("language")
            Util.setLanguage(sLanguage, requireContext())
        }
        alreadyAdd = false
        setupObservers(view)
        setupListeners(view)
        // Runs last so the observer is already attached when loadUser starts the fetch.
        setupStarters()

        return view
    }

    /**
     * Logs a screen view tagged with the user's id, so it can only be called once userPanel is
     * set.
     */
    private fun setupEventMap() {
        EventsManager.newScreenMap(requireContext(),
            "RewardOneScreen",
            "NewView",
            userPanel.panelist.user.id.toString()
        )
    }

    private fun setupObservers(view: View) {
        // Bound to viewLifecycleOwner, so emissions stop when the view is destroyed, which keeps
        // the requireView calls inside valid.
        viewModel.user.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    // A SUCCESS emission with null data leaves the screen unchanged.
                    it.data?.let { user ->
                        userPanel = user
                        setupEventMap()
                        setupUI(user, view)
                    }
                }
                Status.ERROR -> {
                    // Hides the loading overlay so the dialog is not shown on top of it.
                    requireView().findViewById<RelativeLayout>(R.id.progress_bar)
                            .setVisibility(View.GONE)
                    AlertDialog.Builder(requireContext())
                            .setMessage(it.message)
                            .setTitle(R.string.dialog_pt_alert)
                            .setCancelable(true)
                            .setPositiveButton(R.string.dialog_pt_conclude) { dialog, _ ->
                                dialog.dismiss()
                                startActivity(Intent(requireContext(),LoginActivity::class.java))
                                activity?.finish()
                            }
                            .create().show()
                }
                else -> {}
            }
        })

    }

    /**
     * The bar's maximum is minimalMoneyThreshold, so it fills when points reach the money tier,
     * while the button is gated by the separate minimalThreshold. For example, with
     * minimalThreshold 500 and 300 points, the button turns grey and stops taking clicks.
     */
    private fun setupUI(user: UserPanel, view: View) {
        val points = user.panelist.user.activeIncentive
        view.findViewById<TextView>(R.id.textView13)
                .setText(userPanel.panelist.minimalMoneyThreshold.toString())
        requireView().findViewById<TextView>(R.id.points_redeem)
                .setText(points.toString())
        requireView().findViewById<ProgressView>(R.id.progressViewPoints_redeem)
                .max = user.panelist.minimalMoneyThreshold.toFloat()
        requireView().findViewById<ProgressView>(R.id.progressViewPoints_redeem)
                .progress = points.toFloat()
        if (points < user.panelist.minimalThreshold) {
            requireView().findViewById<AppCompatButton>(R.id.redeem_btn)
                    .setBackground(
                            ContextCompat.getDrawable(requireContext(),
                                    R.drawable.button_inactive_radius))
            // This runs after setupListeners has already set the click listener; setting the
            // listener makes the view clickable again, so this order is what keeps the button
            // disabled.
            requireView().findViewById<AppCompatButton>(R.id.redeem_btn).isClickable = false
        }
        // The tiers are styled first, then category rows and survey rows are appended below.
        updateElements(view)
        updateCategory()
        updateSurveyLog(view)
    }

    private fun setupStarters() {
        if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_DENIED
        ) {
            // When fine location permission is denied, the stored firstTimeInSF flag is set to
            // false before the user is loaded.
            SecurityPreferences(requireContext()).store(
                    "firstTimeInSF",
                    false
            )
        }
        viewModel.loadUser()
    }

    private fun setupListeners(view: View) {
        // Logs the tap, then opens the redemption method screen; the only block on it is the
        // isClickable flag set in setupUI.
        view.findViewById<AppCompatButton>(R.id.redeem_btn).setOnClickListener {
            EventsManager.newActionLog(requireContext(), "Redeem", "Button")
            startActivity(Intent(requireContext(), RedeemMethodActivity::class.java))
        }
    }

    private fun updateElements(view: View) {
        val points = userPanel.panelist.user.activeIncentive
        requireView().findViewById<ProgressView>(R.id.progressViewPoints_redeem)
                .progress = points.toFloat()
        // Brazil, or the voceopina app, uses two tiers: gift card from minimalGiftThreshold and
        // money from minimalMoneyThreshold. For example, with gift 1000, money 1500 and 1200
        // points, only the gift card is enabled. Every other case hides the gift card entirely,
        // and money is enabled only at its threshold. Tiers that are not enabled keep their layout
        // default style.
        if (Util.isApp("voceopina") || userPanel.panelist.user.country == "BR") {
            if (points >= userPanel.panelist.minimalGiftThreshold) {
                if (points >= userPanel.panelist.minimalMoneyThreshold) {
                    enableElementGiftCard(view)
                    enableElementMoney(view)
                } else {
                    enableElementGiftCard(view)
                }
            }
        } else {
            hideElementGiftCard(view)
            if (points >= userPanel.panelist.minimalMoneyThreshold)
                enableElementMoney(view)
        }
    }

    /**
     * Hides the gift tag button, its icon and its threshold label.
     */
    private fun hideElementGiftCard(view: View) {
        view.findViewById<AppCompatButton>(R.id.giftCard_tag_image).visibility =
                View.GONE
        view.findViewById<ImageView>(R.id.giftCard_tag).visibility =
                View.GONE
        view.findViewById<TextView>(R.id.textView12).visibility =
                View.GONE
    }

    /**
     * Switches the gift tag to the active style (gradient border, white text, black circle) and
     * writes the gift threshold into its label.
     */
    private fun enableElementGiftCard(view: View) {
        view.findViewById<AppCompatButton>(R.id.giftCard_tag_image)
                .setBackground(
                        ContextCompat.getDrawable(requireContext(),
                                R.drawable.shape_border_gradient)
                )
        view.findViewById<AppCompatButton>(R.id.giftCard_tag_image)
                .setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.white)
                )
        view.findViewById<ImageView>(R.id.giftCard_tag)
                .setBackground(
                        ContextCompat.getDrawable(requireContext(),
                                R.drawable.circle_black)
                )
        view.findViewById<TextView>(R.id.textView12)
                .setText(userPanel.panelist.minimalGiftThreshold.toString())
    }

    /**
     * Same active style for the money tag; its threshold text is written in setupUI instead.
     */
    private fun enableElementMoney(view: View) {
        view.findViewById<AppCompatButton>(R.id.money_tag_image).setBackground(
                ContextCompat.getDrawable(requireContext(), R.drawable.shape_border_gradient)
        )
        view.findViewById<AppCompatButton>(R.id.money_tag_image)
                .setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.white)
                )
        view.findViewById<ImageView>(R.id.money_tag).setBackground(
                ContextCompat.getDrawable(requireContext(), R.drawable.circle_black)
        )
    }

    /**
     * Shows up to five of the most recent logs inline. When there are five or more logs, it adds a
     * "see more" button that lists every log in a bottom sheet. An empty list hides the whole
     * section.
     */
    private fun updateSurveyLog(view: View) {
        if (userPanel.panelist.completedSurveyLogs.isNotEmpty()) {
            val surveyList: List<SurveyLogs> =
                    userPanel.panelist.completedSurveyLogs.take(5)
            for (surveyLog in surveyList) {
                val addView = View.inflate(
                        requireContext(), R.layout.research_list,
                        null
                )
                (addView.findViewById<View>(R.id.survey_id) as TextView).text =
                        getString(R.string.text_survey, surveyLog.name)
                (addView.findViewById<View>(R.id.survey_points) as TextView)
                        .text = getString(R.string.text_points, surveyLog.points)
                (addView.findViewById<View>(R.id.survey_date) as TextView).text =
                        surveyLog.completedOn
                // Rows are appended without clearing the container, so a repeated SUCCESS emission
                // on the same view adds them again.
                requireView()
                        .findViewById<LinearLayout>(R.id.survey_log_container)
                        .addView(addView)
            }


            if (userPanel.panelist.completedSurveyLogs.size > 4) {
                val seeMoreView = View.inflate(requireContext(), R.layout.see_more, null)
                seeMoreView.findViewById<Button>(R.id.see_more)
                        .setOnClickListener {
                            EventsManager.newActionLog(
                                requireContext(),
                                "See more",
                                "Button"
                            )
                            // The sheet and its rows are built fresh on every tap, so each opening
                            // reflects the current userPanel.
                            val dialog1 =
                                    BottomSheetDialog(
                                            requireContext(),
                                            R.style.BottomSheetDialogTheme
                                    )
                            val seeMoreContainer =
                                    LayoutInflater.from(
                                            requireContext()
                                    ).inflate(R.layout.see_more_modal, null)

                            for (surveyLog in userPanel.panelist.completedSurveyLogs) {
                                val addView =
                                        View.inflate(
                                                requireContext(),
                                                R.layout.research_list,
                                                null
                                        )
                                (addView
                                        .findViewById<View>(R.id.survey_id) as TextView).text =
                                        getString(R.string.text_survey,
                                                surveyLog.name)
                                (addView
                                        .findViewById<View>(R.id.survey_points) as TextView).text =
                                        getString(R.string.text_points,
                                                surveyLog.points)
                                (addView
                                        .findViewById<View>(R.id.survey_date) as TextView).text =
                                        surveyLog.completedOn
                                seeMoreContainer.findViewById<LinearLayout>(R.id.see_more_linear)
                                        .addView(addView)
                            }
                            dialog1.setContentView(seeMoreContainer)
                            dialog1.show()
                        }
                requireView().findViewById<LinearLayout>(R.id.survey_log_container)
                        .addView(seeMoreView)
            }
        } else {
            view.findViewById<LinearLayout>(R.id.survey_log_container)
                    .setVisibility(View.GONE)
        }
    }

    /**
     * The first loop picks the currency of the provider with the strictly highest threshold,
     * starting from 0. Ties keep the earlier provider, and if no threshold exceeds 0 the currency
     * stays empty. USD, EUR and BRL become symbols; any other code is shown as is. For example,
     * providers at 1000 USD and 2000 BRL give "R$".
     */
    private fun updateCategory() {
        var currency = ""
        var threshold = 0

        for (getRedemodel in userPanel.panelist.redemptionProviders) {
            if (getRedemodel.threshold > threshold) {
                threshold = getRedemodel.threshold
                if (getRedemodel.currency == "BRL" || getRedemodel.currency == "USD" ||
                        getRedemodel.currency == "EUR") {
                    when (getRedemodel.currency) {
                        "USD" -> currency = "$"
                        "EUR" -> currency = "€"
                        "BRL" -> currency = "R$"
                    }
                } else {
                    currency = getRedemodel.currency
                }
            }
        }
        // Each provider of redemptionType 5 adds its own gift card row. All other providers share
        // a single money row, built from the first such provider's value, and alreadyAdd stops any
        // further money rows for this view.
        for (provider in userPanel.panelist.redemptionProviders) {
            if (provider.redemptionType == 5) {
                addCategory(
                        arrayOf(
                                getString(R.string.giftCard_title_with_value,
                                        currency,
                                        provider.value),
                                getString(
                                        returnString(userPanel.panelist.user.country)
                                ),
                                userPanel.panelist.minimalGiftThreshold.toString()
                        ),
                        R.drawable.ic_ticket
                )
            } else {
                if (!alreadyAdd) {
                    alreadyAdd = true
                    addCategory(
                            arrayOf(
                                    getString(R.string.money_title_with_value,
                                            currency,
                                            provider.value),
                                    getString(R.string.money_description),
                                    userPanel.panelist.minimalMoneyThreshold.toString()
                            ),
                            R.drawable.ic_money
                    )
                }
            }
        }
    }

    /**
     * AR and MX have their own text; null or any other country falls back to the default.
     */
    private fun returnString(country: String?) =
            when (country) {
                "AR" -> R.string.dialog_bottom_gift_AR
                "MX" -> R.string.dialog_bottom_gift_MX
                else  -> R.string.dialog_bottom_gift
            }

    /**
     * The array is positional: title, then description, then points text. Fewer than three entries
     * throws ArrayIndexOutOfBoundsException. Each call appends a new row to the category
     * container.
     */
    private fun addCategory(strings: Array<String>, drawable: Int) {
        val addView = View.inflate(requireContext(), R.layout.rewards_one, null)
        addView.findViewById<ImageView>(R.id.category_icon)
                .setImageDrawable(ContextCompat.getDrawable(requireContext(), drawable))
        addView.findViewById<TextView>(R.id.category_title).text = strings[0]
        addView.findViewById<TextView>(R.id.category_desc).text = strings[1]
        addView.findViewById<TextView>(R.id.points_category).text = strings[2]
        requireView()
                .findViewById<LinearLayout>(R.id.redeem_category_container)
                .addView(addView)
    }
}
