/*
 * Builds AvatarViewModel instances. get() first constructs one with a Repository from
 * repoProvider, then sets its gson field through AvatarViewModel_MembersInjector. Because field
 * injection follows construction, the constructor cannot rely on gson already being set.
 */
package com.apps.just4laughs.llama.avatarsScreen.avatarViewModel;

import com.example.llamabuddy.utils.Repository;
import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AvatarViewModel_Factory implements Factory<AvatarViewModel> {
  private final Provider<Repository> repoProvider;

  private final Provider<Gson> gsonProvider;

  public AvatarViewModel_Factory(Provider<Repository> repoProvider,
      Provider<Gson> gsonProvider) {
    this.repoProvider = repoProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AvatarViewModel get() {
    // Each get() asks both providers again and returns a new view model.
    AvatarViewModel newInstance = newInstance(repoProvider.get());
    AvatarViewModel_MembersInjector.injectGson(newInstance, gsonProvider.get());
    return newInstance;
  }

  // Only stores the providers; nothing is requested from them until get() runs.
  public static AvatarViewModel_Factory create(Provider<Repository> repoProvider,
      Provider<Gson> gsonProvider) {
    return new AvatarViewModel_Factory(repoProvider, gsonProvider);
  }

  // Performs constructor injection only, so a caller using this directly must set gson itself.
  public static AvatarViewModel newInstance(Repository repo) {
    return new AvatarViewModel(repo);
  }
}
