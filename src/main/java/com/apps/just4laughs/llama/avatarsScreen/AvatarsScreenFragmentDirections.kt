package com.apps.just4laughs.llama.avatarsScreen

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.apps.just4laughs.R

/**
 * Private constructor: only the companion factory is used. The chosen bot travels through
 * SharedPrefs, so the action carries no arguments.
 */
class AvatarsScreenFragmentDirections private constructor() {
    companion object {
        fun actionAvatarsScreenFragmentToChatScreenFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_avatarsScreenFragment_to_chatScreenFragment)
    }
}
