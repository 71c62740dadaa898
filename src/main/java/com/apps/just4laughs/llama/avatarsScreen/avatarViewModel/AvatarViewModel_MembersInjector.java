/*
 * Sets the gson field of an AvatarViewModel from a stored Gson provider. This happens either
 * through injectMembers or through the static injectGson, which AvatarViewModel_Factory calls
 * right after it constructs the view model.
 */
package com.apps.just4laughs.llama.avatarsScreen.avatarViewModel;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AvatarViewModel_MembersInjector implements MembersInjector<AvatarViewModel> {
  private final Provider<Gson> gsonProvider;

  public AvatarViewModel_MembersInjector(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<AvatarViewModel> create(Provider<Gson> gsonProvider) {
    return new AvatarViewModel_MembersInjector(gsonProvider);
  }

  @Override
  public void injectMembers(AvatarViewModel instance) {
    // Requests a Gson on every call, so whether instances are shared depends on how that binding
    // is scoped.
    injectGson(instance, gsonProvider.get());
  }

  @InjectedFieldSignature("com.apps.just4laughs.llama.avatarsScreen.avatarViewModel.AvatarViewModel.gson")
  public static void injectGson(AvatarViewModel instance, Gson gson) {
    // This is a direct field write from another class, so gson must be visible in this package and
    // not private.
    instance.gson = gson;
  }
}
