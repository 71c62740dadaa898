package com.apps.just4laughs.llama

import android.os.Bundle

import com.apps.just4laughs.R

import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the chat screens; the navigation graph in activity_llama_main starts at the avatar list.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_llama_main)
    }
}
