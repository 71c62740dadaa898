/*
 * Fills the gson field of a ChatScreenFragment. A Gson provider is kept from construction, and
 * each injectMembers call takes an instance from it and assigns it to the fragment.
 */
package com.apps.just4laughs.llama.chatScreenFragment;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ChatScreenFragment_MembersInjector implements MembersInjector<ChatScreenFragment> {
  private final Provider<Gson> gsonProvider;

  public ChatScreenFragment_MembersInjector(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<ChatScreenFragment> create(Provider<Gson> gsonProvider) {
    return new ChatScreenFragment_MembersInjector(gsonProvider);
  }

  @Override
  public void injectMembers(ChatScreenFragment instance) {
    // Calls get() on every injection, so Gson sharing follows the scope of the provider's binding.
    injectGson(instance, gsonProvider.get());
  }

  @InjectedFieldSignature("com.apps.just4laughs.llama.chatScreenFragment.ChatScreenFragment.gson")
  public static void injectGson(ChatScreenFragment instance, Gson gson) {
    // This is a direct assignment from another class, so the fragment's gson field must not be
    // private.
    instance.gson = gson;
  }
}
