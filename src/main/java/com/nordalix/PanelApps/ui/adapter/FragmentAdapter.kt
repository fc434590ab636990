/*
 * Feeds ViewPager2 a fixed set of four guide pages and creates a fresh fragment whenever one is
 * requested.
 */
package com.nordalix.PanelApps.ui.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.nordalix.PanelApps.ui.fragment.guide.FirstGuideFragment
import com.nordalix.PanelApps.ui.fragment.guide.FourthGuideFragment
import com.nordalix.PanelApps.ui.fragment.guide.SecondGuideFragment
import com.nordalix.PanelApps.ui.fragment.guide.ThirdGuideFragment

class FragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    context: Context
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    var context: Context = context
    var lifecycle: Lifecycle = lifecycle
    override fun createFragment(position: Int): Fragment {
        // Positions 0 to 3 match the four pages that getItemCount reports. Any other position
        // falls back to FirstGuideFragment, so raising the count without adding branches repeats
        // the first page.
        return when (position) {
            0 -> FirstGuideFragment()
            1 -> SecondGuideFragment()
            2 -> ThirdGuideFragment()
            3 -> FourthGuideFragment()
            else -> {
                FirstGuideFragment()
            }
        }
    }
    override fun getItemCount(): Int {
        return 4
    }

}
