/*
 * Declares the Hilt entry point in the fragment component that lets it inject the fields of a
 * ChatScreenFragment.
 */
package com.apps.just4laughs.llama.chatScreenFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChatScreenFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChatScreenFragment_GeneratedInjector {
  void injectChatScreenFragment(ChatScreenFragment chatScreenFragment);
}
