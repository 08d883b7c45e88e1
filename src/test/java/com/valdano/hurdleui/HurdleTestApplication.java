package com.valdano.hurdleui;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.valdano.Core;
import com.valdano.hurdle.HurdleCore;
import com.valdano.hurdleui.analytics.HurdleAnalyticsContract;
import com.valdano.hurdleui.di.HurdleModule_ProvideHurdleCoreFactory;
import com.valdano.hurdleui.di.HurdleModule_ProvideHurdleRepositoryFactory;
import com.valdano.hurdleui.view.AckHurdleFragment;
import com.valdano.hurdleui.view.AckHurdleFragment_GeneratedInjector;
import com.valdano.hurdleui.view.BaseHurdleActivity;
import com.valdano.hurdleui.view.BaseHurdleActivity_GeneratedInjector;
import com.valdano.hurdleui.view.OtpHurdleFragment;
import com.valdano.hurdleui.view.OtpHurdleFragment_GeneratedInjector;
import com.valdano.hurdleui.viewmodel.AckHurdleViewModel;
import com.valdano.hurdleui.viewmodel.AckHurdleViewModel_HiltModules_KeyModule_ProvideFactory;
import com.valdano.hurdleui.viewmodel.HurdleActivityViewModel;
import com.valdano.hurdleui.viewmodel.HurdleActivityViewModel_HiltModules_KeyModule_ProvideFactory;
import com.valdano.hurdleui.viewmodel.OtpHurdleViewModel;
import com.valdano.hurdleui.viewmodel.OtpHurdleViewModel_Factory;
import com.valdano.hurdleui.viewmodel.OtpHurdleViewModel_HiltModules_KeyModule_ProvideFactory;
import com.valdano.hurdleui.viewmodel.OtpHurdleViewModel_MembersInjector;
import com.valdano.ncore.injection.KernelEntryPoint;
import com.valdano.ncore.manifest.PhonePeManifest;
import com.valdano.ncore.network.service.NetworkRequestProcessor;
import com.valdano.ncore.preference.CoreConfig;
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.internal.DoubleCheck;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The host application of the hurdle tests: it starts the kernel as the app does (Core), tracks
 * the foreground activity through the application state, and stands in for the app's Hilt
 * singleton component for the hurdle screens, wired as the app's checked-in component wires
 * them: the hurdle view models from their key modules and factories, HurdleCore from HurdleModule.
 */
public class HurdleTestApplication extends Application implements GeneratedComponentManager<Object> {

  private final Component component = new Component();

  @Override
  public void onCreate() {
    super.onCreate();
    // a device has an Android id; Crashlytics, which the kernel reports to, needs a Firebase app
    // (here pointing at nothing real)
    Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "3c9a5e71d2b84f06");
    if (FirebaseApp.getApps(this).isEmpty()) {
      FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
          .setApplicationId("1:000000000000:android:0000000000000000")
          .setProjectId("hurdle-tests")
          .setApiKey("hurdle-tests")
          .build());
    }
    Core.INSTANCE.registerAnchorFactory();
    Core.INSTANCE.onBeforeApplicationCreate();
    Core.INSTANCE.onApplicationCreated(this, new CoreConfig(this));
    registerActivityLifecycleCallbacks(PhonePeManifest.INSTANCE.getPhonePeApplicationState());
  }

  @Override
  public Object generatedComponent() {
    return component;
  }

  /**
   * One object plays every component of the chain (singleton, retained, activity, fragment, view
   * model): each builder gives back this object.
   */
  final class Component implements GeneratedComponent, KernelEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      ActivityRetainedComponentBuilder, ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint, ActivityComponentBuilder, ActivityComponent,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder, FragmentComponent,
      DefaultViewModelFactories.ActivityEntryPoint, DefaultViewModelFactories.FragmentEntryPoint,
      ViewModelComponentBuilder, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      BaseHurdleActivity_GeneratedInjector, OtpHurdleFragment_GeneratedInjector, AckHurdleFragment_GeneratedInjector {

    private final RetainedLifecycleImpl retainedLifecycle = new RetainedLifecycleImpl();

    private final Provider<HurdleCore> hurdleCoreProvider = DoubleCheck.provider(
        (Provider<HurdleCore>) () -> HurdleModule_ProvideHurdleCoreFactory.provideHurdleCore(
            HurdleTestApplication.this, new HurdleAnalyticsContract(),
            new NetworkRequestProcessor(HurdleTestApplication.this)));

    private final Provider<DeviceIdGenerator> deviceIdGeneratorProvider =
        () -> DeviceIdGenerator.Companion.getInstance(HurdleTestApplication.this);

    @Override
    public HurdleCore provideHurdleCore() {
      return hurdleCoreProvider.get();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return this;
    }

    @Override
    public Component savedStateHandleHolder(SavedStateHandleHolder holder) {
      return this;
    }

    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return retainedLifecycle;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return this;
    }

    @Override
    public Component activity(Activity activity) {
      return this;
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return this;
    }

    @Override
    public Component fragment(Fragment fragment) {
      return this;
    }

    @Override
    public Component savedStateHandle(SavedStateHandle handle) {
      return this;
    }

    @Override
    public Component viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      return this;
    }

    @Override
    public Component build() {
      return this;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys(), this);
    }

    private Map<Class<?>, Boolean> viewModelKeys() {
      Map<Class<?>, Boolean> keys = new HashMap<>();
      for (String name : new String[] {
          AckHurdleViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          HurdleActivityViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          OtpHurdleViewModel_HiltModules_KeyModule_ProvideFactory.provide()}) {
        try {
          keys.put(Class.forName(name), true);
        } catch (ClassNotFoundException e) {
          throw new IllegalStateException(e);
        }
      }
      return keys;
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
      map.put(AckHurdleViewModel.class, () -> new AckHurdleViewModel());
      map.put(HurdleActivityViewModel.class, () -> new HurdleActivityViewModel());
      map.put(OtpHurdleViewModel.class, () -> {
        OtpHurdleViewModel viewModel = OtpHurdleViewModel_Factory.newInstance(
            HurdleModule_ProvideHurdleRepositoryFactory.provideHurdleRepository(
                new NetworkRequestProcessor(HurdleTestApplication.this)),
            new CoreConfig(HurdleTestApplication.this));
        OtpHurdleViewModel_MembersInjector.injectDeviceIdGenerator(viewModel, DoubleCheck.lazy(deviceIdGeneratorProvider));
        return viewModel;
      });
      return map;
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.emptyMap();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.emptySet();
    }

    @Override
    public void injectBaseHurdleActivity(BaseHurdleActivity baseHurdleActivity) {
    }

    @Override
    public void injectOtpHurdleFragment(OtpHurdleFragment otpHurdleFragment) {
    }

    @Override
    public void injectAckHurdleFragment(AckHurdleFragment ackHurdleFragment) {
    }
  }
}
