package com.nordalix.PanelApps.ui.fragment

import android.location.Location
import android.location.LocationListener
import android.view.View
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.listener.ClickListener
import com.nordalix.PanelApps.data.model.FaqModel
import com.nordalix.PanelApps.ui.adapter.FaqSubQuestionsAdapter
import java.util.TimerTask

/** A tap on a survey row (its survey id) opens that survey. */
class SurveyMListener(private val fragment: SurveyFragment) : ClickListener {
    override fun onClick(faq: FaqModel) {}

    override fun onClick(position: Int) {
        fragment.setupWebView(position)
    }

    override fun onClick(position: Int, dynamicView: View, adapter: FaqSubQuestionsAdapter) {}
}

/** Every five minutes: the survey list is reloaded on the next resume. */
class SurveyOnResumeTask : TimerTask() {
    override fun run() {
        AppApplication.securityPreferences.store("shouldRefresh", true)
    }
}

/** Fixes of the daily location task: one is enough, then the updates stop. */
class HandleLocationCallback(private val client: FusedLocationProviderClient) : LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
        client.removeLocationUpdates(this)
    }
}

/** Keeps the GPS provider on while the daily location task runs; the fix is read from the fused client. */
class SurveyLocationListener : LocationListener {
    override fun onLocationChanged(location: Location) {}
}
