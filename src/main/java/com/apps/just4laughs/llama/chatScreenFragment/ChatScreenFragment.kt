/*
 * Screen logic of the chat: user actions add rows to ChatAdapter at once and call MyViewModel, and
 * the observers turn the view model's LiveData replies into adapter updates, snackbars or leaving
 * the activity. The selected bot lives in viewModel.selectedAvatar and in SharedPrefs, and
 * openAvatar resets the list and reloads history whenever it changes. Rows use view_type values: 0
 * user text, 3 user audio, 2 the typing placeholder, 1 a text reply and 4 an audio reply. Voice
 * input goes from MediaRecorder to a cache file, then to base64, then down the same request path
 * as text.
 */
package com.apps.just4laughs.llama.chatScreenFragment

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.apps.just4laughs.analytics.ElasticAnalyticsSendLogs
import com.apps.just4laughs.databinding.FragmentChatScreenBinding
import com.apps.just4laughs.llama.chatScreenFragment.adapters.ChatAdapter
import com.apps.just4laughs.llama.utils.loadImage
import com.apps.just4laughs.llama.utils.setStatusBarColor
import com.apps.just4laughs.utils.CheckAppStatus
import com.devlomi.record_view.OnRecordListener
import com.example.kamalgpt.model.Choice
import com.example.llamabuddy.avatarsScreen.model.Bots
import com.example.llamabuddy.chatScreenFragment.adapters.AvatarsAdapter
import com.example.llamabuddy.chatScreenFragment.clickInterface.ClickListener
import com.example.llamabuddy.chatScreenFragment.models.ChatHistoryRequest
import com.example.llamabuddy.chatScreenFragment.models.ChatRequestModel
import com.example.llamabuddy.chatScreenFragment.viewModel.MyViewModel
import com.example.llamabuddy.utils.AppHelper
import com.example.llamabuddy.utils.SharedPrefs
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject

/**
 * Chat with the bot saved as SELECTED_AVATAR: text and voice questions, history paging on pull,
 * clearing the chat, switching bots in the drawer, logout from the drawer menu.
 */
@AndroidEntryPoint
class ChatScreenFragment : Hilt_ChatScreenFragment() {

    @Inject
    lateinit var gson: Gson

    private var _binding: FragmentChatScreenBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the getter throws outside that window.
     */
    private val binding get() = _binding!!

    private val viewModel: MyViewModel by viewModels()
    private lateinit var sharedPrefs: SharedPrefs
    private var chatAdapter: ChatAdapter? = null
    private var avatarsAdapter: AvatarsAdapter? = null

    // True while a pull-to-refresh page of older messages is awaited; a first page replaces the list.
    private var loadingOlder = false
    /**
     * Non-null only while a recording runs; stopRecording clears it before stopping, so a second
     * stop returns null.
     */
    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setStatusBarColor(requireActivity())
        _binding = FragmentChatScreenBinding.inflate(inflater, container, false)
        sharedPrefs = SharedPrefs.getInstance(requireContext())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chatAdapter = ChatAdapter(viewModel)
        // The view model keeps a reference to this adapter, and each new view makes a new one.
        viewModel.chatAdapter = chatAdapter
        binding.recyclerViewGpt.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerViewGpt.adapter = chatAdapter
        setupDrawer()
        observers()

        binding.backButton.setOnClickListener { findNavController().navigateUp() }
        binding.homeButton.setOnClickListener { requireActivity().finish() }
        binding.sendButtonNew.setOnClickListener { sendText() }
        binding.clearChatButton.setOnClickListener {
            ElasticAnalyticsSendLogs.getInstance()!!.sendEventsToElasticLlama(
                true, "chatScreenLlama", "clearChatButtonPressed", botName = viewModel.selectedAvatar.name.orEmpty()
            )
            viewModel.deleteAllChat(sharedPrefs.getUserId())
        }
        binding.refreshLayout.setOnRefreshListener {
            // Each pull asks for 20 messages older than the bot's stored paging time, and the flag
            // makes the observer append them instead of replacing the list.
            loadingOlder = true
            viewModel.chatHistory(
                ChatHistoryRequest(viewModel.selectedAvatar.id, sharedPrefs.getUserId(), 20, timeStamp = oldestTimestamp())
            )
        }
        binding.recordButton.setRecordView(binding.recordView)
        binding.recordView.setOnRecordListener(object : OnRecordListener {
            override fun onStart() {
                startRecording()
            }

            override fun onCancel() {
                stopRecording()
            }

            override fun onFinish(recordTime: Long) {
                // Null when no recording started, for example while the permission was still being
                // requested, or when stopping failed; then nothing is shown or sent.
                val file = stopRecording() ?: return
                // NO_WRAP keeps the base64 on one line, and that same string goes into the local
                // audio row and the request.
                val audio = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
                chatAdapter?.addData(
                    Choice(view_type = 3, timestamp = System.currentTimeMillis(), query_type = "audio", audio_message = audio)
                )
                ask("audio", audio)
            }

            override fun onLessThanSecond() {
                stopRecording()
            }
        })

        // If Gson yields null for the saved bot, an empty Bots is used so the screen still opens.
        openAvatar(gson.fromJson(sharedPrefs.getSelectedAvatar(), Bots::class.java) ?: Bots())
        ElasticAnalyticsSendLogs.getInstance()!!.sendEventsToElasticLlama(
            true, "chatScreenLlama", "chatScreenOpened", botName = viewModel.selectedAvatar.name.orEmpty()
        )
    }

    /**
     * Shows the bot in the toolbar and loads its newest history page and message count.
     */
    private fun openAvatar(avatar: Bots) {
        viewModel.selectedAvatar = avatar
        binding.userName.text = avatar.name
        // Loaded only when the bot has an image, so a bot without one leaves the previous image in
        // place.
        avatar.avatarImage?.let { binding.userImage.loadImage(it) }
        chatAdapter?.setData(ArrayList())
        // Clearing the list and resetting the flag makes the coming history page replace the list
        // instead of appending to the old bot's messages.
        loadingOlder = false
        // Newest 20 messages with no time bound; the message count only feeds the analytics event
        // in observers.
        viewModel.chatHistory(ChatHistoryRequest(avatar.id, sharedPrefs.getUserId(), 20))
        viewModel.messageCount(sharedPrefs.getUserId(), avatar.id.toString())
    }

    // The view model keeps one paging time per bot, set from the oldest message loaded.
    private fun oldestTimestamp(): Long = when (viewModel.selectedAvatar.id) {
        "97832" -> viewModel.timestampBot1
        "97831" -> viewModel.timestampBot2
        else -> viewModel.timestampBot3
    }

    private fun setupDrawer() {
        avatarsAdapter = AvatarsAdapter()
        binding.navLayout.avatarsRecyclerView.adapter = avatarsAdapter
        val avatars = sharedPrefs.getAvatarsList()
        // The saved list is a JSON array of Bots; when it is empty the drawer shows no bots.
        if (avatars.isNotEmpty()) {
            avatarsAdapter?.setData(gson.fromJson(avatars, Array<Bots>::class.java).toList())
        }
        avatarsAdapter?.mListener = object : ClickListener {
            override fun onClick(avatar: Bots) {
                // Saved before reopening, so the choice is read back the next time the view is
                // created.
                sharedPrefs.setSelectedAvatar(gson.toJson(avatar))
                binding.drawerLayout.closeDrawers()
                openAvatar(avatar)
            }
        }
        binding.userImage.setOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }
        // Any menu item starts a logout; the selected item is not inspected.
        binding.navView.setNavigationItemSelectedListener {
            binding.drawerLayout.closeDrawers()
            viewModel.logout(sharedPrefs.getUserId(), sharedPrefs.getAuthToken())
            true
        }
    }

    private fun observers() {
        viewModel.responseChatList.observe(viewLifecycleOwner) { list ->
            binding.refreshLayout.isRefreshing = false
            // A null list leaves the adapter untouched.
            if (list == null) return@observe
            // An older page goes through appendData, while a fresh page replaces the list and
            // jumps to the newest row.
            if (loadingOlder) {
                chatAdapter?.appendData(list)
            } else {
                chatAdapter?.setData(list)
                scrollToBottom()
            }
            loadingOlder = false
        }
        viewModel.response.observe(viewLifecycleOwner) { choice ->
            if (choice == null) return@observe
            // Drops the typing placeholder that ask added, before the reply or the error is shown.
            if (chatAdapter?.chatList?.lastOrNull()?.view_type == 2) {
                chatAdapter?.removeLastData()
            }
            // Empty text is the view model's failure marker.
            if (choice.text.isNullOrEmpty()) {
                showMessage("Something went wrong, please try again.")
                return@observe
            }
            // A spoken reply carries its clip as base64 in the message text.
            if (choice.resp_type == "audio") {
                choice.view_type = 4
                choice.audio_message = choice.text
            } else {
                choice.view_type = 1
            }
            chatAdapter?.addData(choice)
            scrollToBottom()
        }
        viewModel.chatDeleted.observe(viewLifecycleOwner) { deleted ->
            if (deleted == true) {
                // Both the view model's data and the adapter are cleared; a null value shows
                // nothing.
                viewModel.clearData()
                chatAdapter?.setData(ArrayList())
            } else if (deleted == false) {
                showMessage("Unable to clear the chat.")
            }
        }
        // Fires the analytics event each time the count from openAvatar's messageCount call
        // arrives.
        viewModel.msgCount.observe(viewLifecycleOwner) { count ->
            ElasticAnalyticsSendLogs.getInstance()!!.sendEventsToElasticLlama(
                true, "chatScreenLlama", "totalRecordsChatHistory",
                botName = viewModel.selectedAvatar.name.orEmpty(), msgCount = count.orEmpty()
            )
        }
        viewModel.logoutStatus.observe(viewLifecycleOwner) { loggedOut ->
            if (loggedOut == true) {
                // The next visit logs in or registers again.
                sharedPrefs.setUserId("")
                sharedPrefs.setNickName("")
                sharedPrefs.setUserAvatarSelected(false)
                // Profile fields are cleared before finishing, so nothing on this screen runs with
                // the old user.
                requireActivity().finish()
            } else if (loggedOut == false) {
                showMessage("Unable to log out.")
            }
        }
    }

    private fun sendText() {
        val text = binding.idEdtQuery.text.toString().trim()
        // Blank or whitespace-only input sends nothing and leaves the field as it was.
        if (text.isEmpty()) return
        binding.idEdtQuery.setText("")
        chatAdapter?.addData(Choice(text = text, view_type = 0, timestamp = System.currentTimeMillis()))
        ask("text", text)
    }

    /**
     * Shows the typing row until the reply (or failure) arrives.
     */
    private fun ask(queryType: String, message: String) {
        // The view_type 2 row stays last until the response observer removes it.
        chatAdapter?.addData(Choice(view_type = 2))
        scrollToBottom()
        viewModel.chatMessage(
            ChatRequestModel(
                user_id = sharedPrefs.getUserId(),
                bot_id = viewModel.selectedAvatar.id,
                query_type = queryType,
                message = message,
                session_id = CheckAppStatus.sessionId,
                name = sharedPrefs.getNickName()
            )
        )
    }

    private fun startRecording() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Without the permission this press only requests it; recorder stays null, so the
            // finish and cancel callbacks send nothing.
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 1)
            return
        }
        // Every recording overwrites the same file in the audios cache folder.
        val file = File(AppHelper.getInstance().getCacheDirectory(requireContext(), "audios"), "recording.m4a")
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(file.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
            recorder = mediaRecorder
            recordFile = file
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed setup releases the recorder and leaves recorder and recordFile unchanged.
            mediaRecorder.release()
        }
    }

    /**
     * Ends a running recording; gives its file when one was written.
     */
    private fun stopRecording(): File? {
        val mediaRecorder = recorder ?: return null
        // Cleared first, so a later call, such as the one in onDestroyView, returns null instead
        // of stopping the recorder twice.
        recorder = null
        return try {
            mediaRecorder.stop()
            // If stop throws, for example when nothing was captured, the catch returns null;
            // release runs in either case.
            recordFile?.takeIf { it.exists() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            mediaRecorder.release()
        }
    }

    private fun scrollToBottom() {
        val count = chatAdapter?.itemCount ?: 0
        // With 5 rows it scrolls to position 4; an empty list is skipped.
        if (count > 0) binding.recyclerViewGpt.scrollToPosition(count - 1)
    }

    private fun showMessage(message: String) {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the adapter's player and any running recording before the binding is dropped.
        chatAdapter?.releaseMediaPlayer()
        stopRecording()
        _binding = null
    }
}
