/*
 * Dagger factory that builds an AmazonTranscribe client from BasicAWSCredentials. On every call,
 * get pulls the credentials from their provider and passes them to ApiModule, so the client uses
 * whatever the credentials binding supplies at that moment. The binding is unscoped, so each
 * request builds a new client. The credentials may arrive as null, but a null client from the
 * module throws rather than being injected.
 */
package com.apps.just4laughs.llama.api;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.transcribe.AmazonTranscribe;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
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
public final class ApiModule_ProvideAmazonTranscribeFactory implements Factory<AmazonTranscribe> {
  private final Provider<BasicAWSCredentials> credentialsProvider;

  @Override
  public AmazonTranscribe get() {
    return provideAmazonTranscribe(credentialsProvider.get());
  }

  public ApiModule_ProvideAmazonTranscribeFactory(
      Provider<BasicAWSCredentials> credentialsProvider) {
    this.credentialsProvider = credentialsProvider;
  }

  public static ApiModule_ProvideAmazonTranscribeFactory create(
      Provider<BasicAWSCredentials> credentialsProvider) {
    return new ApiModule_ProvideAmazonTranscribeFactory(credentialsProvider);
  }

  public static AmazonTranscribe provideAmazonTranscribe(BasicAWSCredentials credentials) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideAmazonTranscribe(credentials));
  }
}
