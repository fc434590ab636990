package com.nordalix.PanelApps.utils.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.nordalix.PanelApps.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Opens the app's Instagram page in the Instagram app, or in the browser when that isn't installed.
 */
fun Context.openInstagram() {
    val uri = Uri.parse(getString(R.string.instagram_url))
    val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(Intent(intent).setPackage("com.instagram.android"))
    } catch (e: ActivityNotFoundException) {
        startActivity(intent)
    }
}

/**
 * The date as the app shows dates to the member: dd/MM/yyyy.
 */
fun Date.fromDateToString(): String = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(this)
