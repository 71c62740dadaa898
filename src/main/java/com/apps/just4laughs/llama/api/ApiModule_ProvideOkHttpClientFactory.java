/*
 * Dagger factory that builds the OkHttpClient from AppHelper through ApiModule; the client then
 * feeds the Retrofit factory. AppHelper is drawn from its provider only when get runs, so
 * requesting the client resolves AppHelper first. The Singleton scope is kept by the component,
 * not here: calling get twice on this factory asks the module for two clients. A null result from
 * the module throws.
 */
package com.apps.just4laughs.llama.api;

import com.example.llamabuddy.utils.AppHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<AppHelper> appHelperProvider;

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(appHelperProvider.get());
  }

  public ApiModule_ProvideOkHttpClientFactory(Provider<AppHelper> appHelperProvider) {
    this.appHelperProvider = appHelperProvider;
  }

  public static ApiModule_ProvideOkHttpClientFactory create(Provider<AppHelper> appHelperProvider) {
    return new ApiModule_ProvideOkHttpClientFactory(appHelperProvider);
  }

  public static OkHttpClient provideOkHttpClient(AppHelper appHelper) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideOkHttpClient(appHelper));
  }
}
