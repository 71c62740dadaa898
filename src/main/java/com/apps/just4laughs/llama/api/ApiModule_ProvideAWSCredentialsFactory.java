/*
 * Dagger factory that supplies BasicAWSCredentials from ApiModule through a shared holder
 * instance. Unlike the other factories here, it skips the non-null check, so get may return null,
 * as its Nullable marking states. It has no Singleton scope, so each lookup calls the module
 * again.
 */
package com.apps.just4laughs.llama.api;

import com.amazonaws.auth.BasicAWSCredentials;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import org.jetbrains.annotations.Nullable;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApiModule_ProvideAWSCredentialsFactory implements Factory<BasicAWSCredentials> {
  @Nullable
  @Override
  public BasicAWSCredentials get() {
    return provideAWSCredentials();
  }

  public static ApiModule_ProvideAWSCredentialsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  @Nullable
  public static BasicAWSCredentials provideAWSCredentials() {
    return ApiModule.INSTANCE.provideAWSCredentials();
  }

  private static final class InstanceHolder {
    private static final ApiModule_ProvideAWSCredentialsFactory INSTANCE = new ApiModule_ProvideAWSCredentialsFactory();
  }
}
