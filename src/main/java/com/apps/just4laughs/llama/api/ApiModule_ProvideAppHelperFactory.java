/*
 * Dagger factory that supplies AppHelper from ApiModule and starts the HTTP chain, since the
 * OkHttpClient factory takes AppHelper as its input. It has no dependencies, so it is shared
 * through a lazily loaded holder. A null result from the module throws. The Singleton scope is
 * recorded for the component to cache.
 */
package com.apps.just4laughs.llama.api;

import com.example.llamabuddy.utils.AppHelper;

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
public final class ApiModule_ProvideAppHelperFactory implements Factory<AppHelper> {
  @Override
  public AppHelper get() {
    return provideAppHelper();
  }

  public static ApiModule_ProvideAppHelperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppHelper provideAppHelper() {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideAppHelper());
  }

  private static final class InstanceHolder {
    private static final ApiModule_ProvideAppHelperFactory INSTANCE = new ApiModule_ProvideAppHelperFactory();
  }
}
