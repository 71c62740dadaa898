/*
 * Declares the Dagger component tree that Hilt uses for this app, with one nested type per
 * lifetime. SingletonC is the root; it installs ApiModule and the application context, and its
 * builder modules make ActivityRetainedC and ServiceC its children. ActivityRetainedC is the
 * parent of ActivityC and ViewModelC, ActivityC is the parent of FragmentC and ViewC, and
 * FragmentC is the parent of ViewWithFragmentC. Each *BuilderModule ties a subcomponent's Builder
 * to Hilt's matching builder interface, so Hilt's component managers can create children without
 * knowing these class names. The injector interfaces each component implements decide which
 * activity, fragments and application class can receive injected fields.
 */
package com.apps.just4laughs.utils;

import com.apps.just4laughs.llama.MainActivity_GeneratedInjector;
import com.apps.just4laughs.llama.api.ApiModule;
import com.apps.just4laughs.llama.avatarsScreen.AvatarsScreenFragment_GeneratedInjector;
import com.apps.just4laughs.llama.avatarsScreen.avatarViewModel.AvatarViewModel_HiltModules;
import com.apps.just4laughs.llama.chatScreenFragment.ChatScreenFragment_GeneratedInjector;
import com.apps.just4laughs.llama.loginScreen.LoginScreenFragment_GeneratedInjector;
import com.apps.just4laughs.llama.registerScreen.RegisterScreenFragment_GeneratedInjector;
import com.example.llamabuddy.chatScreenFragment.viewModel.MyViewModel_HiltModules;
import com.example.llamabuddy.loginScreen.viewModel.LoginViewModel_HiltModules;
import com.example.llamabuddy.registerScreen.viewModel.RegisterViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import java.util.Set;

import javax.inject.Singleton;

/**
 * Only a container for the nested component types; the private constructor keeps it from being
 * instantiated.
 */
public final class CheckAppStatus_HiltComponents {
  private CheckAppStatus_HiltComponents() {
  }

  @Module(subcomponents = ServiceC.class)
  @DisableInstallInCheck
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  @Module(subcomponents = ActivityRetainedC.class)
  @DisableInstallInCheck
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ActivityC is built as a child of a retained component
   * and can use its retained-scoped bindings.
   */
  @Module(subcomponents = ActivityC.class)
  @DisableInstallInCheck
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC. This is why ActivityC, as its child, can return a
   * ViewModelComponentBuilder from getViewModelComponentBuilder.
   */
  @Module(subcomponents = ViewModelC.class)
  @DisableInstallInCheck
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so views attached straight to an activity get a ViewC whose parent is
   * that activity's component.
   */
  @Module(subcomponents = ViewC.class)
  @DisableInstallInCheck
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, so each fragment component is a child of its hosting activity's
   * component.
   */
  @Module(subcomponents = FragmentC.class)
  @DisableInstallInCheck
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so views inside a fragment get a component that can reach
   * fragment-scoped bindings.
   */
  @Module(subcomponents = ViewWithFragmentC.class)
  @DisableInstallInCheck
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Activity-lifetime component. Through MainActivity_GeneratedInjector it injects MainActivity,
   * and through the entry-point interfaces it gives Hilt the default view-model factory and the
   * builders for fragment and view children.
   */
  @Subcomponent(modules = {
      FragmentCBuilderModule.class,
      ViewCBuilderModule.class,
      HiltWrapper_ActivityModule.class,
      HiltWrapper_DefaultViewModelFactories_ActivityModule.class
  })
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Resolved from ViewModelCBuilderModule in the parent ActivityRetainedC. HiltViewModelFactory
    // uses it to build a fresh ViewModelC for each view model it creates.
    @Override
    public abstract ViewModelComponentBuilder getViewModelComponentBuilder();

    // Filled from the four KeyModule classes installed in ActivityRetainedC. A view model whose
    // key is missing from this set is not created through the Hilt factory.
    @Override
    @HiltViewModelMap.KeySet
    public abstract Set<String> getViewModelKeys();

    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * One instance per view model. The BindsModule classes for the avatar, login, chat and register
   * view models add their bindings here, and HiltViewModelFactory looks them up through
   * ViewModelFactoriesEntryPoint.
   */
  @Subcomponent(modules = {
      AvatarViewModel_HiltModules.BindsModule.class,
      HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
      LoginViewModel_HiltModules.BindsModule.class,
      MyViewModel_HiltModules.BindsModule.class,
      RegisterViewModel_HiltModules.BindsModule.class
  })
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Service-lifetime child of SingletonC, built through ServiceCBuilderModule. It installs no
   * modules of its own.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Outlives configuration changes of a single activity. It owns the view-model key set and the
   * builders for ActivityC and ViewModelC, so an activity and its view models share one retained
   * parent.
   */
  @Subcomponent(modules = {
      AvatarViewModel_HiltModules.KeyModule.class,
      HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
      ActivityCBuilderModule.class,
      ViewModelCBuilderModule.class,
      LoginViewModel_HiltModules.KeyModule.class,
      MyViewModel_HiltModules.KeyModule.class,
      RegisterViewModel_HiltModules.KeyModule.class
  })
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Fragment-lifetime component. It injects the avatars, chat, login and register screen
   * fragments, and it exposes the fragment default view-model factory and the builder for views
   * inside fragments.
   */
  @Subcomponent(modules = {
      ViewWithFragmentCBuilderModule.class
  })
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      AvatarsScreenFragment_GeneratedInjector,
      ChatScreenFragment_GeneratedInjector,
      LoginScreenFragment_GeneratedInjector,
      RegisterScreenFragment_GeneratedInjector,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApiModule.class,
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements CheckAppStatus_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }
}
