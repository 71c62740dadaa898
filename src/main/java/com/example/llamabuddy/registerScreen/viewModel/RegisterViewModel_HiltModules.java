/*
 * Registers RegisterViewModel with Hilt's view model support through two Dagger modules. KeyModule
 * adds the class name to the key set held in the activity-retained component. BindsModule puts the
 * injected instance into the ViewModel map of the view-model component under the same string.
 */
package com.example.llamabuddy.registerScreen.viewModel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = RegisterViewModel.class
)
public final class RegisterViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.example.llamabuddy.registerScreen.viewModel.RegisterViewModel";
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * This map key must equal the string returned by KeyModule.provide, since both entries refer
     * to the same view model.
     */
    @Binds
    @IntoMap
    @StringKey("com.example.llamabuddy.registerScreen.viewModel.RegisterViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(RegisterViewModel vm);
  }
}
