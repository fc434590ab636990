package com.nordalix.PanelApps.ui.fragment.slide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.nordalix.PanelApps.R

/** The fox avatar's page of AvatarActivity's pager. */
class FoxFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_slide_fox, container, false)
}
