/*
 * Checks that a nickname, email and password were entered, then shows a loader and sends a
 * RegisterRequest through the view model. Results come back through the view model's response
 * LiveData. The loader hides, status 201 shows a toast and goes to the login screen, and any other
 * status shows a snackbar. The listener and observer are attached in onViewStateRestored, after
 * onCreateView has assigned the binding.
 */
package com.apps.just4laughs.llama.registerScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.apps.just4laughs.R
import com.apps.just4laughs.databinding.FragmentRegisterScreenBinding
import com.apps.just4laughs.llama.utils.setStatusBarColor
import com.example.llamabuddy.loginScreen.models.RegisterRequest
import com.example.llamabuddy.registerScreen.viewModel.RegisterViewModel
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RegisterScreenFragment : Hilt_RegisterScreenFragment(R.layout.fragment_register_screen) {

    private var _binding: FragmentRegisterScreenBinding? = null
    /**
     * Reading binding before onCreateView assigns _binding throws a NullPointerException.
     */
    private val binding get() = _binding!!

    private val viewModel: RegisterViewModel by viewModels() // Inject the RegisterViewModel

    private fun initUi() {
        binding.registerButton.setOnClickListener{ // when pressed on register button
            // Fields are checked in the order nickname, email, password, so only the first empty
            // one gets a snackbar and no request is sent.
            if (binding.nicknameEdittext.editText?.text.toString().isEmpty()){
                Snackbar.make(requireActivity().findViewById(android.R.id.content), "Please enter a NickName.", Snackbar.LENGTH_SHORT).show()
            }else if(binding.emailEdittext.editText?.text.toString().isEmpty()){
                Snackbar.make(requireActivity().findViewById(android.R.id.content), "Please enter an Email.", Snackbar.LENGTH_SHORT).show()
            }else if(binding.passwordEdittext.editText?.text.toString().isEmpty()){
                Snackbar.make(requireActivity().findViewById(android.R.id.content), "Please enter a Password.", Snackbar.LENGTH_SHORT).show()
            }else{
                binding.progress.visibility = View.VISIBLE  // show user loader
                val registerRequestBody = RegisterRequest(binding.nicknameEdittext.editText?.text.toString(),
                    email = binding.emailEdittext.editText?.text.toString(), password = binding.passwordEdittext.editText?.text.toString())
                // This fragment sees the outcome only through the response observer set up in
                // observers(), not through a return value.
                viewModel.register(registerRequestBody, requireContext())
            }

        }
    }

    private fun observers() {
        // Using viewLifecycleOwner ties the observer to the view's lifecycle, so it stops
        // receiving updates once the view is destroyed.
        viewModel.response.observe(viewLifecycleOwner) { registerResponse ->
            binding.progress.visibility = View.GONE
            if (registerResponse != null) {
                // status is an Int?, so toString gives "201" for 201 and "null" when it is
                // missing, and a missing status falls to the error branch.
                if (registerResponse.status.toString()=="201"){
                    // navigate back to loginFragment & show a toast

                    Toast.makeText(requireActivity(), "User Registered", Toast.LENGTH_SHORT).show()
                    findNavController().navigate(R.id.action_registerScreenFragment_to_loginScreenFragment)
                }else{
                    // Any other status shows the server's message, or a generic one when it has none.
                    Snackbar.make(requireActivity().findViewById(android.R.id.content), registerResponse.message ?: "Something went wrong", Snackbar.LENGTH_SHORT).show()

                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setStatusBarColor(requireActivity())
        // The binding must be set here because initUi and observers read it later, in
        // onViewStateRestored.
        _binding = FragmentRegisterScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        initUi()
        observers()
    }
}
