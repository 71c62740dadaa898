/*
 * Dagger factory that supplies Gson by calling ApiModule's gson method. It has no dependencies, so
 * one instance is shared through a lazily loaded holder class. A null result from the module
 * throws instead of being injected. Any Singleton caching is left to the component.
 */
package com.apps.just4laughs.llama.api;

import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApiModule_GsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return gson();
  }

  public static ApiModule_GsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson gson() {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.gson());
  }

  private static final class InstanceHolder {
    private static final ApiModule_GsonFactory INSTANCE = new ApiModule_GsonFactory();
  }
}
