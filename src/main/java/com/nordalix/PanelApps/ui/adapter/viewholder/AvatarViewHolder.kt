/*
 * Binds one avatar row by comparing the avatar's level with the user's level: unlocked avatars
 * show their own image and report clicks through the listener, while locked ones show a default
 * face, a level label and take no clicks. A level stored under "new_avatar" in
 * AppApplication.securityPreferences picks out one unlocked avatar for a single highlight, with a
 * "new" badge, a bordered label and a grow-then-shrink animation, after which the stored value is
 * reset.
 */
package com.nordalix.PanelApps.ui.adapter.viewholder

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.listener.ClickListener
import com.nordalix.PanelApps.data.model.Avatar

class AvatarViewHolder (itemView: View, private val listener: ClickListener) : RecyclerView.ViewHolder(itemView){
    fun bind(avatar: Avatar, userLevel: Int) {
        // The check is inclusive: with user level 3, avatars of level 3 or lower are unlocked and
        // an avatar of level 4 falls to the locked branch.
        if (avatar.level <= userLevel) {
            itemView.findViewById<ImageView>(R.id.avatar_change).setImageDrawable(
                ContextCompat.getDrawable(itemView.context, avatar.image)
            )
            itemView.findViewById<ConstraintLayout>(R.id.avatar_item).setOnClickListener {
                listener.onClick(
                    avatar.id
                )
            }
            // Stored 0 means no highlight is pending; otherwise only the row whose level equals
            // the stored value is marked, so a stored 5 highlights the level-5 avatar once the
            // user reaches level 5.
            if (AppApplication.securityPreferences.get("new_avatar", 0) != 0 &&
                AppApplication.securityPreferences.get("new_avatar", 0) == avatar.level
            ) {
                itemView.findViewById<ImageView>(R.id.avatar_new).visibility = View.VISIBLE
                itemView.findViewById<AppCompatButton>(R.id.avatar_level).background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.shapeborder)
                itemView.findViewById<AppCompatButton>(R.id.avatar_level).text =
                    itemView.context.getString(R.string.edittext_avatar_new)
                itemView.findViewById<AppCompatButton>(R.id.avatar_level).visibility = View.VISIBLE
                // Reset the marker so the new-avatar highlight is shown only once
                AppApplication.securityPreferences.store("new_avatar", 0)
                // Grow the item briefly, then shrink it back
                itemView.findViewById<ConstraintLayout>(R.id.avatar_item).animate().apply {
                    duration = 1000
                    scaleXBy(0.2f)
                    scaleYBy(0.2f)
                    // The shrink starts only after the first 1000 ms grow ends, and because
                    // scaleXBy and scaleYBy are relative, +0.2 followed by -0.2 brings the item
                    // back to its starting scale after about two seconds.
                    withEndAction {
                        itemView.findViewById<ConstraintLayout>(R.id.avatar_item).animate().apply {
                            duration = 1000
                            scaleXBy(-0.2f)
                            scaleYBy(-0.2f)
                        }
                    }
                }

            }
        } else {
            itemView.findViewById<ImageView>(R.id.avatar_change).setImageDrawable(
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_default_face)
            )
            // Holders are reused, so the click listener is removed explicitly; otherwise a locked
            // row could keep the listener from an unlocked avatar bound earlier.
            itemView.findViewById<ConstraintLayout>(R.id.avatar_item).setOnClickListener(null)
            itemView.findViewById<AppCompatButton>(R.id.avatar_level).visibility =
                View.VISIBLE
            // The level 99999 gets a question-style label instead of the numbered "level N" text.
            if (avatar.level == 99999) {
                itemView.findViewById<AppCompatButton>(R.id.avatar_level).text =
                    itemView.context.getString(R.string.chose_avatar_lvl_question)
            } else {
                itemView.findViewById<AppCompatButton>(R.id.avatar_level).text =
                    itemView.context.getString(R.string.chose_avatar_lvl, avatar.level)
            }
        }
    }
}
