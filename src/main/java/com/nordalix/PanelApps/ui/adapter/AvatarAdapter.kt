/*
 * Shows a list of Avatar items in a RecyclerView. It inflates avatar_item rows and gives each
 * holder the shared ClickListener, then binds each holder with the current user level.
 * attachListener must run before the first row is created, because mListener is lateinit and
 * reading it earlier throws.
 */
package com.nordalix.PanelApps.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.listener.ClickListener
import com.nordalix.PanelApps.data.model.Avatar
import com.nordalix.PanelApps.ui.adapter.viewholder.AvatarViewHolder

class AvatarAdapter : RecyclerView.Adapter<AvatarViewHolder>() {

    private var mAvatarList: List<Avatar> = mutableListOf()
    private lateinit var mListener: ClickListener
    /**
     * This is read only in onBindViewHolder, so a level set through attachUserLvl reaches a row
     * only when that row is next bound, for example after updateAvatarList.
     */
    private var mUserLevel = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder {
        val itemLayout = LayoutInflater.from(parent.context).inflate(
            R.layout.avatar_item,
            parent, false
        )
        return AvatarViewHolder(
            itemLayout,
            mListener
        )
    }

    override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
        holder.bind(
            mAvatarList[position],
            mUserLevel
        )
    }

    override fun getItemCount() = mAvatarList.size

    fun attachListener(listener: ClickListener) {
        mListener = listener
    }

    fun updateAvatarList(list: List<Avatar>) {
        mAvatarList = list
        notifyDataSetChanged()
    }

    fun attachUserLvl(level: Int) {
        mUserLevel = level
    }
}
