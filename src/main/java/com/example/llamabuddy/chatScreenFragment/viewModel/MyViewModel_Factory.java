/*
 * Dagger factory that builds a MyViewModel from a Repository provider. Each get() asks the
 * provider for a Repository and hands it to newInstance, so every call yields a new view model.
 * create wraps a provider in a new factory, and newInstance builds a view model directly from a
 * Repository the caller already has.
 */
package com.example.llamabuddy.chatScreenFragment.viewModel;

import com.example.llamabuddy.utils.Repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MyViewModel_Factory implements Factory<MyViewModel> {
  private final Provider<Repository> repositoryProvider;

  public MyViewModel_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MyViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static MyViewModel_Factory create(Provider<Repository> repositoryProvider) {
    return new MyViewModel_Factory(repositoryProvider);
  }

  public static MyViewModel newInstance(Repository repository) {
    return new MyViewModel(repository);
  }
}
