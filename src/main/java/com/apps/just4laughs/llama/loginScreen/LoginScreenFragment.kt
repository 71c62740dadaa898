/*
 * Login screen. It checks that the email and password fields are filled, builds a RegisterRequest
 * from the email text and hands it to the view model. When the view model's response becomes a
 * code, it either moves to the avatars screen ("200") or shows the code in a snackbar, and then
 * clears the response. Create account opens the register screen. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package com.apps.just4laughs.llama.loginScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.apps.just4laughs.databinding.FragmentLoginScreenBinding
import com.apps.just4laughs.llama.utils.setStatusBarColor
import com.example.llamabuddy.loginScreen.models.RegisterRequest
import com.example.llamabuddy.loginScreen.viewModel.LoginViewModel
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginScreenFragment : Hilt_LoginScreenFragment() {

    private var _binding: FragmentLoginScreenBinding? = null
    /**
     * Throws if read outside the view's lifetime, because _binding is null before onCreateView and
     * after onDestroyView.
     */
    private val binding get() = _binding!!

    private val viewModel: LoginViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setStatusBarColor(requireActivity())
        _binding = FragmentLoginScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loginButton.setOnClickListener {
            // The account is looked up by the name field of the request, as register stores it.
            if (binding.emailEdittext.editText?.text.toString().isEmpty()) {
                // The checks run in order, so when both fields are empty only the email message is
                // shown.
                Snackbar.make(requireActivity().findViewById(android.R.id.content), "Please enter an Email.", Snackbar.LENGTH_SHORT).show()
            } else if (binding.passwordEdittext.editText?.text.toString().isEmpty()) {
                Snackbar.make(requireActivity().findViewById(android.R.id.content), "Please enter a Password.", Snackbar.LENGTH_SHORT).show()
            } else {
                // The spinner stays visible until the observer below receives a non-empty code.
                binding.progress.visibility = View.VISIBLE
                viewModel.login(RegisterRequest(binding.emailEdittext.editText?.text.toString()), requireContext())
            }
        }
        binding.createAccount.setOnClickListener {
            findNavController().navigate(LoginScreenFragmentDirections.actionLoginScreenFragmentToRegisterScreenFragment())
        }
        // "" is the view model's initial value and null its cleared value: neither is a result.
        viewModel.response.observe(viewLifecycleOwner) { code ->
            if (code.isNullOrEmpty()) return@observe
            binding.progress.visibility = View.GONE
            if (code == "200") {
                findNavController().navigate(LoginScreenFragmentDirections.actionLoginScreenFragmentToAvatarsScreenFragment())
            } else {
                Snackbar.make(requireActivity().findViewById(android.R.id.content), "Login failed ($code)", Snackbar.LENGTH_SHORT).show()
            }
            // Resets the response. A new view lifecycle re-observes the LiveData and would receive
            // the last value again, so without this, returning to the screen would replay the code
            // and navigate a second time.
            viewModel.clearData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released here because the fragment can outlive its view while it sits on the back stack.
        _binding = null
    }
}
