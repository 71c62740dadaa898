/*
 * Supplies the navigation actions out of the register screen. Each companion factory wraps one
 * action resource id in an ActionOnlyNavDirections, which carries no arguments, and the private
 * constructor leaves the companion as the only way in.
 */
package com.apps.just4laughs.llama.registerScreen

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.apps.just4laughs.R

class RegisterScreenFragmentDirections private constructor() {
    companion object {
        fun actionRegisterScreenFragmentToAvatarsScreenFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_registerScreenFragment_to_avatarsScreenFragment)

        fun actionRegisterScreenFragmentToLoginScreenFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_registerScreenFragment_to_loginScreenFragment)
    }
}
