/*
 * Builds navigation directions with no arguments for the two actions that leave the login screen,
 * to the avatars screen and to the register screen. The private constructor leaves only the
 * companion's functions usable.
 */
package com.apps.just4laughs.llama.loginScreen

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.apps.just4laughs.R

class LoginScreenFragmentDirections private constructor() {
    companion object {
        fun actionLoginScreenFragmentToAvatarsScreenFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginScreenFragment_to_avatarsScreenFragment)
        fun actionLoginScreenFragmentToRegisterScreenFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginScreenFragment_to_registerScreenFragment)
    }
}
