/*
 * Shows bots as a grid of avatar cards, each with a picture and a name, and reports taps to an
 * AvatarGridInterface listener. setData replaces the list and redraws every card. selectedIndex
 * holds the tapped position, with -1 meaning none. Each bind paints that card's border green and
 * the others black. A tap tells the listener first, then moves the selection and redraws all
 * cards.
 */
package com.example.llamabuddy.avatarsScreen.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.apps.just4laughs.R
import com.apps.just4laughs.databinding.AvatarGridItemBinding
import com.apps.just4laughs.llama.utils.loadImage
import com.example.llamabuddy.avatarsScreen.model.AvatarGridInterface
import com.example.llamabuddy.avatarsScreen.model.Bots

class AvatarGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    var avatarsList: List<Bots> = emptyList()
    var mListener: AvatarGridInterface? = null
    /**
     * setData does not reset this, so after new data arrives the highlight stays on the same
     * position.
     */
    var selectedIndex: Int = -1

    override fun getItemCount() = avatarsList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //bind into views from here
        val avatars = avatarsList[position]

        (holder as AvatarViewHolder).onBind(avatars)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val binding = AvatarGridItemBinding.inflate(inflater, parent, false)

        return AvatarViewHolder(binding)
    }

    fun setData(avatar: List<Bots>) {

        this.avatarsList = avatar
        notifyDataSetChanged()
    }

    inner class AvatarViewHolder(val binding: AvatarGridItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        val context = binding.root.context

        fun onBind(avatar: Bots) {
            // The check runs on every bind, so a tap must redraw all cards for the old selection
            // to turn black again.
            if (selectedIndex == adapterPosition) {
                binding.maleProfile.borderColor = context.resources.getColor(R.color.green_selected, null)
            }else{
                binding.maleProfile.borderColor = context.resources.getColor(R.color.black, null)
            }

            // A null image or name is passed on as the text "null" through toString.
            binding.maleProfile.loadImage(avatar.avatarImage.toString())

            binding.avatarName.setText(replaceSpacesWithNewlines(avatar.name.toString()))

            binding.infoButton.setOnClickListener {
                mListener?.onInfoClick(avatar.description ?: "")
            }

            binding.maleProfile.setOnClickListener {
                mListener?.onAvatarClick(avatar)
                selectedIndex = adapterPosition
                notifyDataSetChanged()
            }
            // A long press opens the description, like the info button does; returning true
            // consumes the press.
            binding.maleProfile.setOnLongClickListener {

                mListener?.onInfoClick(avatar.description ?: "")

                return@setOnLongClickListener true
            }
        }
    }

    /**
     * Each space becomes a line break, so "Ada Bot Two" shows as three lines.
     */
    fun replaceSpacesWithNewlines(input: String): String {

        return input.replace(" ", "\n")
    }
}
