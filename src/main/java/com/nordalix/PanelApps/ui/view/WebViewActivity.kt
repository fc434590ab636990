/*
 * Shows a survey page in a WebView and turns the URLs it finishes loading into bonus, experience
 * and revenue calls on SurveyViewModel. onCreate runs setupStarters first, so surveyModel exists
 * before setupObservable and setupWebView use it, and only then wires the click handlers.
 * setupWebView reads the intent's survey extras once, and the page-finished callback reads them
 * again as each page finishes loading. The user observer fills userPanel, which the shown code
 * reads only when the copy button builds its clipboard text.
 */
package com.nordalix.PanelApps.ui.view

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.entities.user.UserPanel
import com.nordalix.PanelApps.ui.viewmodel.SurveyViewModel
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.util.Status
import com.nordalix.PanelApps.util.StringUtil
import com.nordalix.PanelApps.util.Util
import org.springframework.web.util.UriComponentsBuilder

@Suppress("DEPRECATION")
class WebViewActivity : AppCompatActivity(), View.OnClickListener{
    /**
     * Set only from the intent's url after configureUrl runs; it is both loaded into the WebView
     * and included in the copied text.
     */
    private var surveyUrl=""
    /**
     * Left empty when the intent has no id extra; it is sent only with the screen event.
     */
    private var panelistId=""
    private lateinit var surveyModel : SurveyViewModel
    /**
     * Assigned by the user observer, to the loaded data on SUCCESS or to a default UserPanel on
     * ERROR.
     */
    private lateinit var userPanel : UserPanel

    //LIFECYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.hideSystemUI(this)
        // This must run before any WebView exists, so it comes before setContentView inflates the
        // layout that holds one.
        WebView.enableSlowWholeDocumentDraw()
        setContentView(R.layout.activity_web_view)

        //Screen capture prevent
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        setupStarters()
        setupObservable()
        setupWebView()
        setupListeners()

        // The extra is read twice; this null check is what guards the !! on the second read.
        if(intent.getStringExtra("id")!=null){
            panelistId = intent.getStringExtra("id")!!
        }
        EventsManager.newScreenMap(this,"WebViewScreen","NewView",panelistId)
    }

    //SETUP
    private fun setupObservable() {
        // Any status other than SUCCESS or ERROR leaves userPanel as it was; a SUCCESS with null
        // data also leaves it unassigned.
        surveyModel.user.observe(this){
            it?.let { resource ->
                when(resource.status){
                    Status.SUCCESS->{
                        resource.data?.let { user_data ->
                            userPanel=user_data
                        }
                    }
                    Status.ERROR->{
                        userPanel=UserPanel()
                    }
                    else->{
                        //Do Nothing
                    }
                }
            }
        }
    }
    private fun setupStarters() {
        surveyModel = ViewModelProvider(
            this
        )[SurveyViewModel::class.java]
        // The result of this load reaches setupObservable's observer through surveyModel.user.
        surveyModel.loadUser()
    }
    private fun setupListeners() {
        findViewById<ImageButton>(R.id.exit).setOnClickListener(this)
        findViewById<WebView>(R.id.webview).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.close).setOnClickListener(this)
        findViewById<ImageButton>(R.id.buttonClip).setOnClickListener(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // The overlay stays visible until onPageFinished hides it.
        findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE

        //Variables from Survey
        val id = intent.getIntExtra("survey_id", 0)
        val points_str = intent.getStringExtra("survey_points")
        // A missing extra gives null, and the callback below turns that into 0 points.
        val points = points_str?.toInt()
        val hasBonus = intent.getBooleanExtra("has_bonus", false)
        val url = intent.getStringExtra("url")
        val expCompleted = intent.getIntExtra("complete", 0)
        val expScreened = intent.getIntExtra("screened", 0)


        if (url != null) {
            surveyUrl = StringUtil().configureUrl(url)
        }

        //Config the ActionBar
        findViewById<TextView>(R.id.title_webview).text= resources.getString(R.string.edittext_survey,id)
        //Load the Url
        findViewById<WebView>(R.id.webview).settings.loadsImagesAutomatically = true
        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview).scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        findViewById<WebView>(R.id.webview).loadUrl(surveyUrl)

        // Logs a survey_view event carrying the survey id, once per activity creation.
        handleFireBaseEvent(id)

        findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {

            // Runs for every page that finishes loading, so each redirect inside the survey is
            // checked against the URL patterns below. For example, a URL containing
            // processsurvey/complete with hasBonus true calls addBonusIncentive(points, true, id);
            // with hasBonus false, it stores bonus_incentive=true and bonus=points instead.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                // The flag is stored on every finished page, whatever its URL.
                AppApplication.securityPreferences.store("shouldRefresh",true)

                //Verify if activities is completed or screened
                if (url.contains("processsurvey/complete")) {

                    if (hasBonus){
                        surveyModel.addBonusIncentive(points ?: 0,true,id)
                    }else{
                        AppApplication.securityPreferences.store("bonus_incentive",true)
                        AppApplication.securityPreferences.store("bonus",points ?: 0)
                    }

                    surveyModel.addExp(expCompleted,"complete",id.toString())

                } else if (url.contains("status=screened") || url.contains("processsurvey/screened")) {
                    surveyModel.addExp(expScreened,"screened",id.toString())
                }
                else if (url.contains("status=quotafull") || url.contains("processsurvey/quotafull")) {
                    // A quotafull result grants the same experience amount as a screened one.
                    surveyModel.addExp(expScreened,"quotafull",id.toString())
                }

                //Send Revenue
                val params= UriComponentsBuilder.fromUriString(url).build().queryParams
                val owiClIdList = params["owid"]
                owiClIdList?.indices?.let {
                    for (i in it) {
                        if (i == 0) {
                            val rev=owiClIdList[i]
                            if (rev != null){
                                surveyModel.sendRevenue(rev)
                            }
                        }
                    }
                }
                // Used when the URL has no owid value: the last path segment is sent instead, so
                // /processsurvey/complete sends "complete".
                if(owiClIdList==null || owiClIdList.isEmpty()){
                    val uri = Uri.parse(url)
                    val path = uri.path

                    if (path != null) {
                        val string_path=path.substring(path.lastIndexOf('/') + 1)
                        surveyModel.sendRevenue(string_path)
                    }
                }
            }
        }
    }



    //FIREBASE ANALYTICS EVENTS
    private fun handleFireBaseEvent(i: Int) {
        // Records the WebView method, the survey id as cp1 and a fixed ANDROID source.
        val firebaseAnalytics : FirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle_save = Bundle()
        bundle_save.putString(FirebaseAnalytics.Param.METHOD, "WebView")
        bundle_save.putString("cp1", i.toString())
        bundle_save.putString("source", "ANDROID")
        firebaseAnalytics.logEvent("survey_view", bundle_save)
    }




    //ON CLICK
    override fun onClick(v: View) {
        // The WebView is also registered as a click source but has no branch here, so its clicks
        // do nothing.
        when (v.id) {

            //GO BACK
            com.nordalix.QueOpinas.R.id.exit -> {
                EventsManager.newActionLog(this,"Back","Button")
                Util.hideKeyboard(this)
                // Bypasses any onBackPressed override in this class and runs the default back
                // behaviour.
                super.onBackPressed()
            }

            //CLOSE THE DIALOG
            com.nordalix.QueOpinas.R.id.close -> {
                // Only hides the attention overlay; the survey page stays loaded.
                findViewById<RelativeLayout>(R.id.attention_screen).visibility = View.GONE
            }

            //COPY TO CLIPBOARD THE SURVEY LINK
            com.nordalix.QueOpinas.R.id.buttonClip -> {
                val clipboard: ClipboardManager = this.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // The clip text comes from returnStringConcatenate, which reads userPanel.
                val clip = ClipData.newPlainText("Clip", returnStringConcatenate())
                clipboard.setPrimaryClip(clip)
                Toast.makeText(this, getString(R.string.text_copy), Toast.LENGTH_SHORT).show()
            }
        }

    }

    private fun returnStringConcatenate():String {
      // Joins the title, the survey URL and the panelist's first name, email and country with
      // single spaces, then adds a fixed trailing word.
      return findViewById<TextView>(R.id.title_webview).text.toString()+" "+surveyUrl+" "+userPanel.panelist.user.firstName+" "+ userPanel.panelist.user.email+" "+  userPanel.panelist.user.country+" queopinas"
    }

}
