/*
 * Shows a list of Bots in a RecyclerView, each row with an image and a name, and passes the tapped
 * row's Bots to mListener. setData replaces the list and addData appends one item; both then
 * redraw every row.
 */
package com.example.llamabuddy.chatScreenFragment.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.apps.just4laughs.databinding.RecyclerDrawerItemBinding
import com.apps.just4laughs.llama.utils.loadImage
import com.example.llamabuddy.avatarsScreen.model.Bots
import com.example.llamabuddy.chatScreenFragment.clickInterface.ClickListener

class AvatarsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var avatarsList: List<Bots> = emptyList<Bots>()
    var mListener: ClickListener? = null
    inner class AvatarViewHolder(val binding: RecyclerDrawerItemBinding) : RecyclerView.ViewHolder(binding.root){
        fun onBind(avatar: Bots){
            binding.userImage.loadImage(avatar.avatarImage ?: "")
            binding.chatText.text = avatar.name
            // The listener is read at tap time, so an mListener set after binding still works;
            // while it is null, taps do nothing.
            binding.root.setOnClickListener { view: View ->
                mListener?.onClick(avatar)
            }
        }
    }

    fun addData(avatar: Bots){
        // plus builds a new list, so a list passed to setData is not modified.
        avatarsList = avatarsList.plus(avatar)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return avatarsList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates AvatarViewHolder.
        val avatar = avatarsList[position]
        (holder as AvatarViewHolder).onBind(avatar)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = RecyclerDrawerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AvatarViewHolder(view)
    }

    fun setData(avatar: List<Bots>){
        avatarsList = avatar
        notifyDataSetChanged()
    }
}
