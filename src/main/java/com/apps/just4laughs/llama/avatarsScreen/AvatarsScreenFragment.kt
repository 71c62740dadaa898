/*
 * Shows a grid of bot avatars, lets the user pick one and, when no nickname is stored, type a
 * nickname and register before opening the chat screen. When the view is created it fetches the
 * avatars and, if the stored nickname is empty, also calls login; a counter held in the view model
 * hides the spinner once both results are in. Avatar clicks and text edits write the selected
 * avatar and nickname into the view model, and checkButtonStatus turns the go button on or off
 * from them. Go saves the avatar as JSON, then either registers or navigates straight to chat.
 */
package com.apps.just4laughs.llama.avatarsScreen

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.apps.just4laughs.R
import com.apps.just4laughs.activities.HomeActivity
import com.apps.just4laughs.analytics.ElasticAnalyticsSendLogs
import com.apps.just4laughs.databinding.FragmentAvatarsScreenBinding
import com.apps.just4laughs.llama.avatarsScreen.avatarViewModel.AvatarViewModel
import com.apps.just4laughs.llama.utils.setStatusBarColor
import com.apps.just4laughs.utils.AppHelper
import com.apps.just4laughs.utils.AppSharedPrefs
import com.example.llamabuddy.avatarsScreen.adapter.AvatarGridAdapter
import com.example.llamabuddy.avatarsScreen.model.AvatarGridInterface
import com.example.llamabuddy.avatarsScreen.model.Bots
import com.example.llamabuddy.loginScreen.models.RegisterRequest
import com.example.llamabuddy.utils.SharedPrefs
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class AvatarsScreenFragment : Hilt_AvatarsScreenFragment(R.layout.fragment_avatars_screen) {
    private var _binding: FragmentAvatarsScreenBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    private var sharedPrefs: SharedPrefs? = null
    private val viewModel: AvatarViewModel by viewModels()
    private var avatarsAdapter: AvatarGridAdapter? = null

    @Inject
    lateinit var gson: Gson

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setStatusBarColor(requireActivity())
        _binding = FragmentAvatarsScreenBinding.inflate(inflater, container, false)
        // Fetched here so that initUi, run from onViewCreated, can already read the stored
        // nickname.
        sharedPrefs = SharedPrefs.getInstance(requireContext())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        observers()

        // The "== true" check means a null prefs object or a null nickname leaves the email
        // container visible.
        if (sharedPrefs?.getNickName()?.isNotEmpty() == true) {
            binding.emailContainer.visibility = View.GONE
        }
        // Logs one open event each time the view is created.
        ElasticAnalyticsSendLogs.getInstance()!!.sendEventsToElasticLlama(
            true, "avatarScreenLlama", "avatarScreenOpened", 0,
            "", "", "", "", "", "", "", "", "", ""
        )
    }

    private fun initUi() {
        // A new view counts its own two responses, also when the view model outlived the last one.
        viewModel.apiCallCounter = 0
        binding.goButton.alpha = 0.5f
        binding.goButton.isEnabled = false
        binding.progress.visibility = View.VISIBLE
        // A null prefs object makes this false, so it takes the else branch and no login call is
        // made.
        if (sharedPrefs?.getNickName()?.isEmpty() == true) {
            viewModel.login(
                RegisterRequest(
                    dob = null,
                    number = AppSharedPrefs.getInstance().getMsisdnwithcountrycode(),
                    deviceId = AppHelper.getInstance().getDeviceId(),
                    gender = 1,
                    nickName = null
                ),
                requireContext()
            )
        } else {
            // No login response will come, so the counter is bumped once now; the avatar response
            // alone then brings it to 2 and hides the spinner.
            viewModel.apiCallCounter++
        }
        viewModel.getBotsAvatars(requireContext())

        binding.goButton.setOnClickListener {
            // The button is enabled only once an avatar is picked, so selectedAvatar is normally
            // set when this runs.
            SharedPrefs.getInstance(requireContext()).setSelectedAvatar(gson.toJson(viewModel.selectedAvatar))
            ElasticAnalyticsSendLogs.getInstance()!!.sendEventsToElasticLlama(
                true,
                "avatarScreenLlama",
                "selectedAvatar",
                0,
                "", "", "", "", "", "", "", "", "", "",
                botName = viewModel.selectedAvatar?.name.orEmpty()
            )
            // The nickname is read again from prefs; if it is empty, the typed nickname is
            // registered, and the responseRegister observer hides the spinner and navigates.
            if (SharedPrefs.getInstance(requireContext()).getNickName().isEmpty()) {

                binding.progress.visibility = View.VISIBLE
                viewModel.register(
                    RegisterRequest(
                        nickName = viewModel.nickName,
                        number = AppSharedPrefs.getInstance().getMsisdnwithcountrycode(),
                        deviceId = AppHelper.getInstance().getDeviceId()
                    ), requireContext()
                )

            } else {
                findNavController().navigate(AvatarsScreenFragmentDirections.actionAvatarsScreenFragmentToChatScreenFragment())
            }
        }
        // Must run before the listener is set, since avatarsAdapter stays null until then and the
        // safe call would skip the assignment.
        setupRecyclerAdapter()
        avatarsAdapter?.mListener = object : AvatarGridInterface {
            override fun onAvatarClick(avatar: Bots) {
                viewModel.selectedAvatar = avatar
                checkButtonStatus()
            }

            override fun onInfoClick(data: String) {
                openDescriptionDialog(data)
            }
        }

        binding.backButton.setOnClickListener {
            val intent = Intent(requireActivity(), HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
            // HomeActivity is started first, with an existing instance brought forward; then this
            // activity and those below it with the same affinity are finished.
            requireActivity().finishAffinity()
        }
        setupEdittext()
    }

    /**
     * With no stored nickname, both an avatar and a non-empty typed nickname are needed; otherwise
     * an avatar alone is enough. Example: empty stored nickname, avatar picked, text "" gives a
     * disabled button, and typing "a" enables it.
     */
    private fun checkButtonStatus() {
        if (SharedPrefs.getInstance(requireContext()).getNickName().isEmpty()) {

            if (viewModel.selectedAvatar != null && viewModel.nickName.isNotEmpty()) {
                binding.goButton.alpha = 1f
                binding.goButton.isEnabled = true

            } else {
                binding.goButton.alpha = 0.5f
                binding.goButton.isEnabled = false

            }
        } else {
            if (viewModel.selectedAvatar != null) {
                binding.goButton.alpha = 1f
                binding.goButton.isEnabled = true

            } else {
                binding.goButton.alpha = 0.5f
                binding.goButton.isEnabled = false

            }
        }
    }

    private fun observers() {
        viewModel.response.observe(viewLifecycleOwner) { response ->
            response?.apply {
                // Each non-null avatar response replaces the grid data and counts toward the
                // spinner counter, in either order with the login response.
                avatarsAdapter?.setData(bots)
                viewModel.apiCallCounter++
                if (viewModel.apiCallCounter == 2) {
                    binding.progress.visibility = View.GONE
                }
            }
        }

        viewModel.responseRegister.observe(viewLifecycleOwner) { response ->
            response?.apply {
                // Hides the spinner shown by the go click, whatever the outcome.
                binding.progress.visibility = View.GONE
                // Status is compared as text, so only a value printing as "201" counts as success.
                // Any other status shows the server message, or a generic one when it has none.
                if (status.toString() == "201") {
                    Toast.makeText(requireActivity(), "User Registered", Toast.LENGTH_SHORT).show()
                    // The avatar-selected flag is saved before leaving for the chat screen.
                    sharedPrefs?.setUserAvatarSelected(true)
                    findNavController().navigate(AvatarsScreenFragmentDirections.actionAvatarsScreenFragmentToChatScreenFragment())
                } else {
                    Snackbar.make(
                        requireActivity().findViewById(android.R.id.content),
                        message ?: "Something went wrong",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        }

        viewModel.responseLogin.observe(viewLifecycleOwner) { response ->
            viewModel.apiCallCounter++
            if (viewModel.apiCallCounter == 2) {
                binding.progress.visibility = View.GONE
            }
            response?.apply {
                // "200" hides the nickname input, "400" shows it, and "401" or any other value
                // leaves it as it is.
                when (this) {
                    "200" -> {
                        binding.emailContainer.visibility = View.GONE
                    }

                    "401" -> {

                    }

                    "400" -> {
                        binding.emailContainer.visibility = View.VISIBLE
                    }
                }
            }

        }
    }

    private fun setupEdittext() {
        binding.nameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each edit copies the whole text into the view model and checks the button again.
                viewModel.nickName = s.toString()
                checkButtonStatus()

            }

        })
    }

    private fun setupRecyclerAdapter() {
        avatarsAdapter = AvatarGridAdapter()
        // Starts empty so the grid can be shown before the avatar response arrives.
        avatarsAdapter?.setData(ArrayList())
        binding.avatarGridAdapter.adapter = avatarsAdapter
    }

    fun openDescriptionDialog(data: String) {
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.sample_dialog)
        // The transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Not cancelable, so only the OK button closes it.
        dialog.setCancelable(false)
        val subtitleTextView = dialog.findViewById<AppCompatTextView>(R.id.subtitle_text)
        val okButton = dialog.findViewById<Button>(R.id.ok_button)
        okButton.setOnClickListener {
            dialog.dismiss()
        }
        subtitleTextView.text = data
        // Set after setContentView so the dialog fills the screen width and fits its content
        // height.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

}
