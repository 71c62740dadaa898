/*
 * Dagger factory that builds a RegisterViewModel from a Repository provider. Each get() asks the
 * provider for a Repository and passes it to newInstance, so every call yields a new view model.
 * create wraps a provider in a new factory, and newInstance builds a view model directly from a
 * Repository the caller already has.
 */
package com.example.llamabuddy.registerScreen.viewModel;

import com.example.llamabuddy.utils.Repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RegisterViewModel_Factory implements Factory<RegisterViewModel> {
  private final Provider<Repository> repositoryProvider;

  public RegisterViewModel_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RegisterViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static RegisterViewModel_Factory create(Provider<Repository> repositoryProvider) {
    return new RegisterViewModel_Factory(repositoryProvider);
  }

  public static RegisterViewModel newInstance(Repository repository) {
    return new RegisterViewModel(repository);
  }
}
