/*
 * Registers AvatarViewModel with Hilt's view-model support. KeyModule adds its class name to the
 * key set in the activity-retained component, and BindsModule maps that same name to the instance
 * in the view-model component. The two string keys must match each other for the Hilt factory to
 * pair them.
 */
package com.apps.just4laughs.llama.avatarsScreen.avatarViewModel;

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
    topLevelClass = AvatarViewModel.class
)
public final class AvatarViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.apps.just4laughs.llama.avatarsScreen.avatarViewModel.AvatarViewModel";
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.apps.just4laughs.llama.avatarsScreen.avatarViewModel.AvatarViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(AvatarViewModel vm);
  }
}
