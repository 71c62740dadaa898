/*
 * Declares the Hilt entry point, installed in the fragment component, through which a
 * RegisterScreenFragment receives its injected members.
 */
package com.apps.just4laughs.llama.registerScreen;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RegisterScreenFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RegisterScreenFragment_GeneratedInjector {
  void injectRegisterScreenFragment(RegisterScreenFragment registerScreenFragment);
}
