/*
 * Declares the Hilt entry point, installed in the fragment component, through which that component
 * fills the injectable fields of an AvatarsScreenFragment.
 */
package com.apps.just4laughs.llama.avatarsScreen;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AvatarsScreenFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AvatarsScreenFragment_GeneratedInjector {
  void injectAvatarsScreenFragment(AvatarsScreenFragment avatarsScreenFragment);
}
