/*
 * Binds a chat list to a RecyclerView, choosing one of five row layouts from each item's
 * view_type: outgoing text, incoming text, a loading row, outgoing audio and incoming audio.
 * Incoming, loading and incoming-audio rows show the avatar image held by the view model. All
 * audio rows share one MediaPlayer owned by the adapter. Tapping play stops any current playback
 * and rebinds the row that was playing so its buttons reset. It then plays a cached .mp3 named
 * after the message timestamp, writing that file from the message's base64 audio first when no
 * usable copy exists. setData, addData and appendData replace the list and then redraw every row.
 */
package com.apps.just4laughs.llama.chatScreenFragment.adapters

import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieDrawable
import com.apps.just4laughs.databinding.IncomingAudioMessageBinding
import com.apps.just4laughs.databinding.IncomingMessageBinding
import com.apps.just4laughs.databinding.LoadingRecyclerViewBinding
import com.apps.just4laughs.databinding.OutgoingAudioMessageBinding
import com.apps.just4laughs.databinding.OutgoingMessageBinding
import com.apps.just4laughs.llama.utils.loadImage
import com.example.kamalgpt.model.Choice
import com.example.llamabuddy.chatScreenFragment.viewModel.MyViewModel
import com.example.llamabuddy.utils.AppHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The view model supplies the avatar for incoming rows, and in removeLastData it supplies the
 * adapter whose list size picks the index to remove.
 */
class ChatAdapter(private val viewModel: MyViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids. getItemViewType returns the same number for view_type 0 to 4, so these
     * constants must stay equal to the view_type values in the data.
     */
    val SELF = 0
    /**
     * One player serves the whole list. Starting any audio row first releases the player left by
     * the previous start, so only one clip plays at a time.
     */
    private var mediaPlayer: MediaPlayer? = null

    val OTHER = 1
    val LOADING = 2
    val AUDIO_OUTGOING = 3
    val AUDIO_INCOMING = 4

    var chatList = ArrayList<com.example.kamalgpt.model.Choice>()
    /**
     * Adapter position of the audio row started most recently, or -1 before any start. The play
     * helpers and releaseMediaPlayer call notifyItemChanged on it so that row returns to its idle
     * look. Nothing resets it when playback ends or is stopped.
     */
    var currentItemPosition = -1

    override fun getItemCount(): Int {
        return chatList.size
    }

    /**
     * Any other view_type gives -1, and onCreateViewHolder falls back to the incoming text layout
     * for that value.
     */
    override fun getItemViewType(position: Int): Int {
        return when (chatList[position].view_type) {
            0 -> SELF
            1 -> OTHER
            2 -> LOADING
            3 -> AUDIO_OUTGOING
            4 -> AUDIO_INCOMING
            else -> -1
        }
    }

    /**
     * Each branch casts to the holder class that onCreateViewHolder builds for the same type, so
     * both when blocks must list the same types.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val chat = chatList[position]
        when (holder.itemViewType) {
            SELF -> {
                (holder as SelfChatViewHolder).onBind(chat)
            }

            OTHER -> {
                (holder as OtherChatViewHolder).onBind(chat)
            }

            LOADING -> {
                (holder as OtherChatLoadingViewHolder).onBind(chat)
            }

            AUDIO_OUTGOING -> {
                (holder as SelfAudioViewHolder).onBind(chat)
            }

            AUDIO_INCOMING -> {
                (holder as OtherAudioViewHolder).onBind(chat)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            SELF -> {
                val binding = OutgoingMessageBinding.inflate(inflater, parent, false)
                SelfChatViewHolder(binding)
            }

            OTHER -> {
                val binding = IncomingMessageBinding.inflate(inflater, parent, false)
                OtherChatViewHolder(binding)
            }

            LOADING -> {
                val binding = LoadingRecyclerViewBinding.inflate(inflater, parent, false)
                OtherChatLoadingViewHolder(binding)
            }

            AUDIO_OUTGOING -> {
                val binding = OutgoingAudioMessageBinding.inflate(inflater, parent, false)
                SelfAudioViewHolder(binding)
            }

            AUDIO_INCOMING -> {
                val binding = IncomingAudioMessageBinding.inflate(inflater, parent, false)
                OtherAudioViewHolder(binding)
            }

            else -> {
                val binding = IncomingMessageBinding.inflate(inflater, parent, false)
                OtherChatViewHolder(binding)
            }
        }
    }

    inner class SelfChatViewHolder(val binding: OutgoingMessageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(chat: com.example.kamalgpt.model.Choice) {
            binding.chatText.text = chat.text
            // The timestamp goes through getDateTime, so a value that doesn't parse as a Long
            // shows as exception text instead of a time.
            binding.timestamp.text = getDateTime(chat.timestamp.toString())
        }
    }

    inner class OtherChatViewHolder(val binding: IncomingMessageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(chat: com.example.kamalgpt.model.Choice) {
            binding.timestamp.text = getDateTime(chat.timestamp.toString())
            binding.chatText.text = chat.text
            // When avatarImage is null the ImageView is left untouched, so a recycled row keeps
            // the image it showed before.
            val selectedAvatar = viewModel.selectedAvatar
            if (selectedAvatar.avatarImage != null) {
                binding.userImage.loadImage(selectedAvatar.avatarImage!!)
            }
        }
    }

    inner class OtherChatLoadingViewHolder(val binding: LoadingRecyclerViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The chat item is not used; the loading row only shows the avatar.
         */
        fun onBind(chat: com.example.kamalgpt.model.Choice) {
            val selectedAvatar = viewModel.selectedAvatar
            if (selectedAvatar.avatarImage != null) {
                binding.userImage.loadImage(selectedAvatar.avatarImage!!)
            }
        }
    }

    inner class OtherAudioViewHolder(val binding: IncomingAudioMessageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Each bind resets the row to idle: play visible, stop hidden, animation cancelled at
         * frame 0. notifyItemChanged on the previously playing row depends on this reset to clear
         * its playing look.
         */
        fun onBind(chat: com.example.kamalgpt.model.Choice) {
            val selectedAvatar = viewModel.selectedAvatar
            if (selectedAvatar.avatarImage != null) {
                binding.userImage.loadImage(selectedAvatar.avatarImage!!)
            }
            binding.timestamp.text = getDateTime(chat.timestamp.toString())
            binding.stopAudio.visibility = View.GONE
            binding.playAudio.visibility = View.VISIBLE
            binding.lottieAnimation.cancelAnimation()
            binding.lottieAnimation.progress = 0f
            // Stop resets this row and releases the shared player. It does not check which row
            // that player was serving.
            binding.stopAudio.setOnClickListener {
                binding.stopAudio.visibility = View.GONE
                binding.playAudio.visibility = View.VISIBLE
                binding.lottieAnimation.cancelAnimation()
                binding.lottieAnimation.progress = 0f
                stopAudioPlayback()
            }
            // The animation loops without end until stop, completion, a failure rebind or another
            // bind cancels it. A null text or audio_message is passed on as an empty string.
            binding.playAudio.setOnClickListener {
                binding.stopAudio.visibility = View.VISIBLE
                binding.playAudio.visibility = View.GONE
                binding.lottieAnimation.playAnimation()
                binding.lottieAnimation.repeatMode = LottieDrawable.RESTART
                binding.lottieAnimation.repeatCount = LottieDrawable.INFINITE
                playIncomingAudio(
                    chat.timestamp.toString(),
                    binding.root.context,
                    chat.text ?: "",
                    binding,
                    adapterPosition,
                    chat.audio_message ?: ""
                )
                // Recorded after playback starts, so the previous row's position was still in use
                // for the rebind inside playIncomingAudio.
                currentItemPosition = adapterPosition
            }
        }
    }


    inner class SelfAudioViewHolder(val binding: OutgoingAudioMessageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Same play/stop cycle as the incoming audio row, without the avatar or message text.
         */
        fun onBind(chat: com.example.kamalgpt.model.Choice) {
            binding.timestamp.text = getDateTime(chat.timestamp.toString())


            binding.stopAudio.visibility = View.GONE
            binding.playAudio.visibility = View.VISIBLE
            binding.lottieAnimation.cancelAnimation()
            binding.lottieAnimation.progress = 0f

            binding.stopAudio.setOnClickListener {
                binding.stopAudio.visibility = View.GONE
                binding.playAudio.visibility = View.VISIBLE
                binding.lottieAnimation.cancelAnimation()
                binding.lottieAnimation.progress = 0f
                stopAudioPlayback()
            }

            binding.playAudio.setOnClickListener {
                binding.stopAudio.visibility = View.VISIBLE
                binding.playAudio.visibility = View.GONE
                binding.lottieAnimation.playAnimation()
                binding.lottieAnimation.repeatMode = LottieDrawable.RESTART
                binding.lottieAnimation.repeatCount = LottieDrawable.INFINITE
                playOutgoingAudio(
                    chat.timestamp.toString(),
                    binding.root.context,
                    binding,
                    adapterPosition,
                    chat.audio_message ?: ""
                )
                // Recorded after playback starts, so the previous row's position was still in use
                // for the rebind inside playOutgoingAudio.
                currentItemPosition = adapterPosition
            }
        }
    }

    /**
     * Reads the string as epoch milliseconds and formats it as hour:minute with AM/PM, using the
     * default locale and time zone. For example, "0" in a UTC zone gives 12:00 AM. Any parse
     * failure, including the text "null", returns the exception's toString instead of throwing.
     */
    private fun getDateTime(s: String): String {
        return try {
            val sdf = SimpleDateFormat("h:mm a")
            val netDate = Date(s.toLong())
            sdf.format(netDate)
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * The index comes from viewModel.chatAdapter's list, not from this adapter's own list. The !!
     * throws if chatAdapter is null, and an empty list gives index -1, which makes removeAt throw.
     */
    fun removeLastData() {
        chatList.removeAt(viewModel.chatAdapter?.chatList?.size!!.minus(1))
        notifyDataSetChanged()
    }

    /**
     * Plays one incoming clip from the cache path "<audios cache dir>/<fileName>.mp3". For
     * example, a timestamp of 123 maps to 123.mp3.
     */
    private fun playIncomingAudio(
        fileName: String,
        context: Context,
        text: String,
        binding: IncomingAudioMessageBinding,
        position: Int,
        base64Text: String
    ) {
        val audioHelper = AppHelper.getInstance()
        val cacheDir = audioHelper.getCacheDirectory(context, "audios")
        var audioFile =
            cacheDir + File.separator + fileName + ".mp3"
        // Rebinding the earlier row resets its buttons and animation. The row being started is
        // skipped so its freshly shown stop button stays.
        if (currentItemPosition != -1 && currentItemPosition != position) {
            notifyItemChanged(currentItemPosition)
        }
        // This leaves mediaPlayer null whenever it returns normally, so the null checks below are
        // passed on this path.
        stopAudioPlayback()
        // A cached file with nonzero length is reused. A missing or empty file is rebuilt from the
        // base64 text first.
        if (File(audioFile).exists() && File(audioFile).length() > 0) {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
                try {
                    mediaPlayer?.setDataSource(audioFile)
                    mediaPlayer?.prepare()
                    mediaPlayer?.start()
                    // Set after start; a failure in setDataSource or prepare drops the player and
                    // rebinds this row to the play button.
                    mediaPlayer?.setOnCompletionListener {
                        binding.stopAudio.visibility = View.GONE
                        binding.playAudio.visibility = View.VISIBLE
                        binding.lottieAnimation.cancelAnimation()
                        binding.lottieAnimation.progress = 0f
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    stopAudioPlayback()
                    notifyItemChanged(position)
                }
            }
        } else {
            // The file is written to the same path the check above looked at, so the next tap on
            // this message finds it cached.
            audioHelper.base64ToAudioFile(base64Text, audioFile)
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
                try {
                    mediaPlayer?.setDataSource(audioFile)
                    mediaPlayer?.prepare()
                    mediaPlayer?.start()
                    mediaPlayer?.setOnCompletionListener {
                        binding.stopAudio.visibility = View.GONE
                        binding.playAudio.visibility = View.VISIBLE
                        binding.lottieAnimation.cancelAnimation()
                        binding.lottieAnimation.progress = 0f
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    stopAudioPlayback()
                    notifyItemChanged(position)
                }
            }
        }

    }

    /**
     * Teardown of the shared player for whoever owns the adapter. Afterwards it rebinds the last
     * started row so it shows play again. currentItemPosition keeps its value, so a later start
     * will rebind that row once more.
     */
    fun releaseMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer?.pause()
                mediaPlayer?.stop()
                mediaPlayer?.reset()
                mediaPlayer?.release()
                mediaPlayer = null
                // With no start so far, the value is -1 and there is no row to redraw.
                if (currentItemPosition != -1) {
                    notifyItemChanged(currentItemPosition)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same steps as playIncomingAudio: rebind the previous row, release the old player, reuse or
     * write "<audios cache dir>/<fileName>.mp3", then play it. On completion the outgoing row is
     * reset.
     */
    private fun playOutgoingAudio(
        fileName: String,
        context: Context,
        binding: OutgoingAudioMessageBinding,
        position: Int,
        base64Text: String
    ) {
        val audioHelper = AppHelper.getInstance()
        val cacheDir = audioHelper.getCacheDirectory(context, "audios")
        var audioFile =
            cacheDir + File.separator + fileName + ".mp3"
        if (currentItemPosition != -1 && currentItemPosition != position) {
            notifyItemChanged(currentItemPosition)
        }
        stopAudioPlayback()
        // Empty cached files count as missing, so a write that produced zero bytes is tried again
        // on the next tap.
        if (File(audioFile).exists() && File(audioFile).length() > 0) {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
                try {
                    mediaPlayer?.setDataSource(audioFile)
                    mediaPlayer?.prepare()
                    mediaPlayer?.start()
                    mediaPlayer?.setOnCompletionListener {
                        binding.stopAudio.visibility = View.GONE
                        binding.playAudio.visibility = View.VISIBLE
                        binding.lottieAnimation.cancelAnimation()
                        binding.lottieAnimation.progress = 0f
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    stopAudioPlayback()
                    notifyItemChanged(position)
                }
            }
        } else {
            audioHelper.base64ToAudioFile(base64Text, audioFile)
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
                try {
                    mediaPlayer?.setDataSource(audioFile)
                    mediaPlayer?.prepare()
                    mediaPlayer?.start()
                    mediaPlayer?.setOnCompletionListener {
                        binding.stopAudio.visibility = View.GONE
                        binding.playAudio.visibility = View.VISIBLE
                        binding.lottieAnimation.cancelAnimation()
                        binding.lottieAnimation.progress = 0f
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    stopAudioPlayback()
                    notifyItemChanged(position)
                }
            }
        }

    }

    /**
     * As in releaseMediaPlayer, pause and stop throw on a player that never prepared, so they sit in
     * a try; the player is released before the reference is dropped.
     */
    private fun stopAudioPlayback() {
        try {
            mediaPlayer?.pause()
            mediaPlayer?.stop()
            mediaPlayer?.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This runs outside the try, so the player is released and the reference cleared even when
        // pause, stop or reset threw.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    fun setData(chat: List<com.example.kamalgpt.model.Choice>) {
        // The cast keeps the caller's list object rather than a copy, so later changes to it show
        // up here. A List that is not an ArrayList throws ClassCastException.
        chatList = chat as ArrayList<com.example.kamalgpt.model.Choice>
        notifyDataSetChanged()
    }

    fun addData(chat: com.example.kamalgpt.model.Choice) {
        // Copies into a new list before adding, so a list passed earlier to setData is not
        // modified. The cast works because toMutableList on a collection returns an ArrayList.
        val list = chatList.map { it }.toMutableList()
        list += chat
        chatList = (list as ArrayList<com.example.kamalgpt.model.Choice>)
        notifyDataSetChanged()
    }

    // Older messages go in front of the current list
    fun appendData(chat: List<com.example.kamalgpt.model.Choice>) {
        // The new items come first. For example, chat [a, b] and chatList [c] give [a, b, c]. The
        // plus operator on collections returns an ArrayList, which the cast relies on.
        val list = chat + chatList
        chatList = (list as ArrayList<com.example.kamalgpt.model.Choice>)
        // A full refresh rebinds every audio row to idle, even while the shared player keeps
        // playing.
        notifyDataSetChanged()
    }


}
