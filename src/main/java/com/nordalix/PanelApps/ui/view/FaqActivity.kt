/*
 * Loads a list of FAQ entries from a stored preference value or a bundled asset, keeps the topics
 * of the entry whose app is "queopinas" in the current language, and shows them as an expandable
 * list with a search box over their questions. onCreate must call setupListener before
 * setupStarters, because setupStarters hands the lateinit mListener to both adapters, and
 * setupList before setupStarters, which reads mFaqList. Tapping a topic fills that row's
 * sub-question adapter, filtered by the "country" extra, and only one row is kept open at a time.
 * Tapping a question opens FaqDetailActivity with the question as JSON and its topic's image name.
 */
package com.nordalix.PanelApps.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.listener.ClickListener
import com.nordalix.PanelApps.data.model.FAQs
import com.nordalix.PanelApps.data.model.FaqModel
import com.nordalix.PanelApps.data.model.Topics
import com.nordalix.PanelApps.ui.adapter.FaqAdapter
import com.nordalix.PanelApps.ui.adapter.FaqSubQuestionsAdapter
import com.nordalix.PanelApps.ui.adapter.SearchAdapter
import com.nordalix.PanelApps.util.EventsManager
import com.nordalix.PanelApps.util.Util

import java.util.Locale

class FaqActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Parsed FAQ data; it stays empty if both parse attempts in setupList fail, and then no topics
     * are shown.
     */
    private var mFaqList: List<FAQs> = listOf()
    private val mAdapter: FaqAdapter = FaqAdapter()
    private val mAdapterSearch: SearchAdapter = SearchAdapter()
    private lateinit var mListener: ClickListener
    /**
     * Stays empty when the "panelistId" extra is absent; it is only passed to the screen event.
     */
    private var panelistId: String = ""
    /**
     * The sub-question container of the row last toggled, so that opening another row can collapse
     * it.
     */
    private var cachedView: View? = null
    /**
     * Topics of the selected app and language, with ids set to their list index; the search and
     * click handlers both read it.
     */
    private var finalList: List<Topics> = listOf()
    /**
     * Only assigned when a topic is tapped.
     */
    private lateinit var finalListFaqModel: List<FaqModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Util.hideSystemUI(this)
        setContentView(R.layout.activity_faq)
        val panelistValue = intent.getStringExtra("panelistId")
        if (panelistValue != null) {
            panelistId = panelistValue
        }
        setupListener()
        setupList()
        setupStarters()
        findViewById<EditText>(R.id.edit_text).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Builds the results again on every change, across all topics, with a case-insensitive
            // Locale.ROOT match, so "PAY" and "pay" both match "How to pay?". Without a country
            // extra, questions whose session is true are left out; with one, questions whose
            // notCountry contains the country are left out, and session is not checked.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val country = intent.getStringExtra("country")
                val mFileList = arrayListOf<FaqModel>()
                if (s.toString().isNotEmpty()) {
                    findViewById<RecyclerView>(R.id.recyclerViewSearch).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    // map is used only for its side effect of filling mFileList; its result is
                    // discarded.
                    finalList.map {
                        if (country.isNullOrEmpty()) {
                            mFileList.addAll(it.faqs.filter {
                                it.question.lowercase(Locale.ROOT)
                                    .contains(s.toString().lowercase(Locale.ROOT))
                            }.filter { it.session == null || it.session == false })
                        } else {
                            mFileList.addAll(it.faqs.filter {
                                val toCheck = it.notCountry
                                if (toCheck !== null) {
                                    !toCheck.contains(country)
                                } else {
                                    true
                                }
                            }.filter {
                                it.question.lowercase(Locale.ROOT)
                                    .contains(s.toString().lowercase(Locale.ROOT))
                            })
                        }
                    }
                    // Each keystroke passes a new list, so the results never pile up across
                    // keystrokes.
                    mAdapterSearch.filterList(mFileList)

                } else {
                    // Clearing the text shows the topic list again; the search adapter keeps its
                    // last results hidden.
                    findViewById<RecyclerView>(R.id.recyclerViewSearch).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE


                }
            }

        });
        EventsManager.newScreenMap(this, "HelpScreen", "NewView", panelistId);
    }

    private fun setupStarters() {
        mAdapter.attachContext(this)
        mAdapter.attachListener(mListener)

        mAdapterSearch.attachListener(mListener)

        val mLinearLayoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLinearLayoutManager
        // With a cache this large, item views scrolled off screen are kept instead of rebound.
        findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(200)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        val mLinearLayoutManagerSearch = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.recyclerViewSearch).layoutManager =
            mLinearLayoutManagerSearch
        findViewById<RecyclerView>(R.id.recyclerViewSearch).setItemViewCacheSize(200)
        findViewById<RecyclerView>(R.id.recyclerViewSearch).adapter = mAdapterSearch

        // With no parsed data, both lists stay empty and finalList keeps its empty default.
        if (mFaqList.isNotEmpty()) {
            // Number the topics so a click position can find its topic
            var cont = 0
            // Ids run 0, 1, 2… in list order, so a click at position 2 finds the third topic;
            // first throws if no entry or language matches.
            mFaqList.first { it.app == "queopinas" }.regulamentation.first { it.language == Util.language() }.topicFaqs.map {
                it.id = cont
                cont += 1
            }
            // The same lookup returns the same topic objects, now carrying the ids set above.
            finalList = mFaqList.first { it.app == "queopinas" }.regulamentation.first { it.language == Util.language() }.topicFaqs
            mAdapter.updateFaqList(finalList)
        }
    }

    private fun setupList() {
        // The stored "faqv2" value is used first; the bundled asset is read only when that value
        // is empty.
        var jsonFile = AppApplication.securityPreferences.get("faqv2")

        if (jsonFile.isEmpty()) {
            jsonFile = this.readJsonAsset(this, "faq.json")
        }

        // If the stored text fails to parse, the asset is parsed instead; if that also fails,
        // mFaqList keeps its previous value.
        try {
            val listType = object : TypeToken<List<FAQs>>() {}.type
            mFaqList = Gson().fromJson(jsonFile, listType)
        } catch (jsonException: java.lang.Exception) {
            try {
                val json = this.readJsonAsset(this, "faq.json")
                val listType = object : TypeToken<List<FAQs>>() {}.type
                mFaqList = Gson().fromJson(json, listType)
            } catch (jsonException: java.lang.Exception) {
            }
        }
    }

    private fun setupListener() {
        findViewById<ImageButton>(R.id.clear_text).setOnClickListener(this)
        findViewById<ImageButton>(R.id.back_btn).setOnClickListener(this)
        findViewById<Button>(R.id.report_bug_btn).setOnClickListener(this)
        // One listener is shared by the topic adapter, the search adapter and each row's
        // sub-question adapter.
        mListener = object : ClickListener {
            // Finds the topic holding a question equal to the tapped one and passes that topic's
            // image; if no topic holds it, an empty string is sent, and the detail screen then
            // shows no image.
            override fun onClick(faq: FaqModel) {
                var listImage = ""

                finalList.map {
                    val lista: List<FaqModel> = it.faqs
                    lista.map { item ->
                        if (item == faq) {
                            listImage = it.image
                        }
                    }
                }
                val intent = Intent(this@FaqActivity, FaqDetailActivity::class.java)

                intent.putExtra("question", Gson().toJson(faq))
                intent.putExtra("imageFaq", listImage)

                startActivity(intent)
            }

            // Position-only clicks do nothing here.
            override fun onClick(position: Int) {

            }

            // The position is matched against the topic ids set in setupStarters. Without a
            // country extra, questions whose session is true are dropped; with one, a question is
            // kept only if its country is null or contains the value and its notCountry does not
            // contain it, so for "PT" a question with notCountry containing "PT" is dropped.
            override fun onClick(position: Int, dynamicView: View, adapter: FaqSubQuestionsAdapter) {
                val countryObtained = intent.getStringExtra("country")
                // Questions tapped inside the row then open the detail screen through the same
                // listener.
                adapter.attachListener(mListener)
                val selectedItem = finalList.firstOrNull { it.id == position }
                selectedItem?.faqs?.let {
                    finalListFaqModel = it
                    if (countryObtained.isNullOrEmpty()) {
                        finalListFaqModel = it.filterNot { it.session == true }
                    } else {
                        finalListFaqModel = it.filter { it.country == null || it.country!!.contains(countryObtained) }
                        finalListFaqModel = finalListFaqModel.filter { it ->
                            val toCheck = it.notCountry
                            if (toCheck !== null) {
                                !toCheck.contains(countryObtained)
                            } else {
                                true
                            }
                        }
                    }
                    adapter.updateFaqList(finalListFaqModel)
                }
                // Toggles this row open or closed.
                if (dynamicView.findViewById<LinearLayout>(R.id.linearView).visibility == View.VISIBLE) {
                    dynamicView.findViewById<LinearLayout>(R.id.linearView).visibility =
                        View.GONE
                } else {
                    dynamicView.findViewById<LinearLayout>(R.id.linearView).visibility =
                        View.VISIBLE
                }

                // A different, previously toggled row is collapsed, so at most one row stays open.
                if ((cachedView != null) && (cachedView!=dynamicView.findViewById<LinearLayout>(R.id.linearView))) {
                    cachedView!!.visibility = View.GONE
                }
                cachedView =  dynamicView.findViewById<LinearLayout>(R.id.linearView)
            }
        }
    }

    /**
     * Sizes the buffer from available(), reads the asset into it and decodes it as UTF-8.
     */
    private fun readJsonAsset(context: Context, fileName: String): String {
        val inputStream = context.assets.open(fileName)
        val size: Int = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()
        return String(buffer, Charsets.UTF_8)
    }

    /**
     * Routes clicks from the clear, report and back buttons set up in setupListener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.clear_text -> findViewById<EditText>(R.id.edit_text).text.clear()
            R.id.report_bug_btn -> {
                EventsManager.newActionLog(this, "Ticket", "Button");
                val intent = Intent(this, ReportBugActivity::class.java)
                startActivity(intent)
            }
            R.id.back_btn -> {
                EventsManager.newActionLog(this, "Back", "Button");
                // Calls the base back handling, which finishes this screen.
                super.onBackPressed()
            }
        }
    }
}
