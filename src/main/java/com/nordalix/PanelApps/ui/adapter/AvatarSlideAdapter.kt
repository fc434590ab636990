/*
 * Supplies ViewPager2 pages, with one animal fragment per position and a page count fixed by the
 * limit given at construction. createFragment builds a new fragment each time a position is
 * requested. FragmentStateAdapter then keeps and restores those fragments against the given
 * manager and lifecycle.
 */
package com.nordalix.PanelApps.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.nordalix.PanelApps.ui.fragment.slide.BunnyFragment
import com.nordalix.PanelApps.ui.fragment.slide.CatFragment
import com.nordalix.PanelApps.ui.fragment.slide.DogFragment
import com.nordalix.PanelApps.ui.fragment.slide.FoxFragment
import com.nordalix.PanelApps.ui.fragment.slide.GiraffeFragment
import com.nordalix.PanelApps.ui.fragment.slide.HippoFragment
import com.nordalix.PanelApps.ui.fragment.slide.KoalaFragment
import com.nordalix.PanelApps.ui.fragment.slide.LlamaFragment
import com.nordalix.PanelApps.ui.fragment.slide.PenguinFragment
import com.nordalix.PanelApps.ui.fragment.slide.RacconFragment

class AvatarSlideAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val mListLimit : Int
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    var lifecycle: Lifecycle = lifecycle

    override fun getItemCount(): Int {
        return mListLimit

    }

    /**
     * Positions 1 to 9 each map to their own fragment, while position 0 and any position above 9
     * fall to DogFragment. With a limit of 3, the pages are DogFragment, CatFragment and
     * RacconFragment.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
              1 -> CatFragment()
              2 -> RacconFragment()
              3 -> HippoFragment()
              4 -> FoxFragment()
              5 -> LlamaFragment()
              6 -> GiraffeFragment()
              7 -> PenguinFragment()
              8 -> KoalaFragment()
              9 -> BunnyFragment()
            else -> DogFragment()
        }
    }
}
