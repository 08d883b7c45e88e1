package com.daltavia.login;

import androidx.lifecycle.ViewModel;

import com.daltavia.login.repository.LoginRepository;
import com.daltavia.login.ui.loginScreen.LoginViewModel;
import com.daltavia.login.ui.loginScreen.LoginViewModel_HiltModules_KeyModule_ProvideFactory;
import com.daltavia.login.ui.verifyOtp.OtpViewModel;
import com.daltavia.login.ui.verifyOtp.OtpViewModel_HiltModules_KeyModule_ProvideFactory;
import com.valdano.ncore.dagger.module.CoreSingletonModule;
import com.valdano.ncore.network.NetworkClientInitializer;
import com.valdano.rn.RnBridgeTestApplication;
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.internal.DoubleCheck;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * The host of the login test while MainApplication is not in the build: the bridge tests' host
 * (analytics and the CRM graph as the app's component builds them), whose component also builds the
 * login and OTP view models as the app's checked-in component does (ViewModelCImpl, ids 3 and 6),
 * and serves Compose's hiltViewModel for a host activity that hands out this component.
 */
public class LoginTestApplication extends RnBridgeTestApplication {

  @Override
  protected Component newComponent() {
    return new LoginComponent();
  }

  final class LoginComponent extends Component implements HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {

    private final Provider<LoginRepository> loginRepositoryProvider =
        DoubleCheck.provider(() -> new LoginRepository(LoginTestApplication.this));

    private final Provider<NetworkClientInitializer> networkClientInitializerProvider =
        DoubleCheck.provider(() -> new NetworkClientInitializer(LoginTestApplication.this, provideCoreConfig(),
            DeviceIdGenerator.Companion.getInstance(LoginTestApplication.this)));

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      Map<Class<?>, Boolean> keys = new HashMap<>();
      try {
        keys.put(Class.forName(LoginViewModel_HiltModules_KeyModule_ProvideFactory.provide()), true);
        keys.put(Class.forName(OtpViewModel_HiltModules_KeyModule_ProvideFactory.provide()), true);
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
      return keys;
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return this;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), this);
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
      map.put(LoginViewModel.class, () -> new LoginViewModel(DoubleCheck.lazy(loginRepositoryProvider),
          DoubleCheck.lazy(this::provideAnalytics)));
      map.put(OtpViewModel.class, () -> new OtpViewModel(DoubleCheck.lazy(this::provideCoreConfig),
          DoubleCheck.lazy(() -> CoreSingletonModule.getInstance(LoginTestApplication.this).providePrefUtil()),
          DoubleCheck.lazy(this::provideGson), DoubleCheck.lazy(networkClientInitializerProvider),
          DoubleCheck.lazy(this::provideRNCrm), DoubleCheck.lazy(loginRepositoryProvider),
          DoubleCheck.lazy(this::provideAnalytics)));
      return map;
    }
  }
}
