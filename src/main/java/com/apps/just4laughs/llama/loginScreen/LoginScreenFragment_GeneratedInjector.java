/*
 * Declares the Hilt entry point in the fragment component through which a LoginScreenFragment
 * receives its injected members.
 */
package com.apps.just4laughs.llama.loginScreen;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LoginScreenFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LoginScreenFragment_GeneratedInjector {
  void injectLoginScreenFragment(LoginScreenFragment loginScreenFragment);
}
