/*
 * Fills the gson field of an AvatarsScreenFragment. A Gson provider is kept from construction, and
 * each injectMembers call asks it for an instance and writes that instance into the fragment.
 */
package com.apps.just4laughs.llama.avatarsScreen;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AvatarsScreenFragment_MembersInjector implements MembersInjector<AvatarsScreenFragment> {
  private final Provider<Gson> gsonProvider;

  public AvatarsScreenFragment_MembersInjector(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<AvatarsScreenFragment> create(Provider<Gson> gsonProvider) {
    return new AvatarsScreenFragment_MembersInjector(gsonProvider);
  }

  @Override
  public void injectMembers(AvatarsScreenFragment instance) {
    // Calls get() on every injection, so whether fragments share one Gson depends on how the
    // provider's binding is scoped.
    injectGson(instance, gsonProvider.get());
  }

  @InjectedFieldSignature("com.apps.just4laughs.llama.avatarsScreen.AvatarsScreenFragment.gson")
  public static void injectGson(AvatarsScreenFragment instance, Gson gson) {
    // A static method of another class assigns this field directly, so gson must not be private.
    instance.gson = gson;
  }
}
