package com.valdano.codepush;

import java.io.File;

import com.daltavia.DeeplinkHandlerActivity;
import com.daltavia.DeeplinkHandlerActivity_GeneratedInjector;
import com.daltavia.DeeplinkHandlerActivity_MembersInjector;
import com.valdano.android.nirvana.v2.NirvanaObjectFactory;
import com.valdano.codepush.contract.CodePushContract;
import com.valdano.codepush.di.CodePushEntryPoint;
import com.valdano.codepush.react.ui.BundleDownloader;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;
import com.valdano.codepush.react.ui.activity.ReactMicroAppActivity;
import com.valdano.codepush.react.ui.activity.ReactMicroAppActivity_GeneratedInjector;
import com.valdano.codepush.react.ui.activity.ReactMicroAppActivity_MembersInjector;
import com.valdano.codepush.react.ui.fragment.AppBlockerDialogFragment;
import com.valdano.codepush.react.ui.fragment.AppBlockerDialogFragment_GeneratedInjector;
import com.valdano.codepush.react.ui.fragment.AppBlockerDialogFragment_MembersInjector;
import com.valdano.rn.RnBridgeTestApplication;

/**
 * The host of the micro-app screen's tests: the React Native bridge tests' host plus what the app's
 * Hilt component gives the micro-app host (ReactMicroAppActivity and its app blocker injected as
 * DaggerMainApplication_HiltComponents_SingletonC injects them, and CodePushEntryPoint). The app's
 * contract and nirvana's graph need parts not in the build yet, so a test hands in the contract,
 * the micro-app object factory and the bundle downloader (built over nirvana as the component
 * builds it) before it opens the screen. It hosts the app's deep-link screen too (DeeplinkHandlerActivity,
 * injected as the app's component injects it), which opens the micro-app screen; a test hands in nirvana.
 */
public class CodePushTestApplication extends RnBridgeTestApplication {

  public CodePushContract codePushContract;

  public MicroAppObjectFactory microAppObjectFactory;

  public BundleDownloader bundleDownloader;

  public NirvanaObjectFactory nirvanaObjectFactory;

  /**
   * The code-push activities start SoLoader, which reads the app's native library folder; the
   * package manager gives it on a device, Robolectric leaves it unset: here it is the folder of the
   * native stand-ins (the tests' java.library.path).
   */
  @Override
  public void onCreate() {
    super.onCreate();
    getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path").split(File.pathSeparator)[0];
  }

  @Override
  protected Component newComponent() {
    return new CodePushComponent();
  }

  final class CodePushComponent extends Component implements ReactMicroAppActivity_GeneratedInjector,
      AppBlockerDialogFragment_GeneratedInjector, CodePushEntryPoint, DeeplinkHandlerActivity_GeneratedInjector {

    @Override
    public void injectReactMicroAppActivity(ReactMicroAppActivity activity) {
      ReactMicroAppActivity_MembersInjector.injectMicroAppObjectFactory(activity, microAppObjectFactory);
      ReactMicroAppActivity_MembersInjector.injectCodePushContract(activity, codePushContract);
      ReactMicroAppActivity_MembersInjector.injectBundleDownloader(activity, bundleDownloader);
    }

    @Override
    public void injectAppBlockerDialogFragment(AppBlockerDialogFragment fragment) {
      AppBlockerDialogFragment_MembersInjector.injectCodePushContract(fragment, codePushContract);
    }

    @Override
    public void injectDeeplinkHandlerActivity(DeeplinkHandlerActivity activity) {
      DeeplinkHandlerActivity_MembersInjector.injectNotificationActionProcessor(activity, () -> notificationActionProcessor());
      DeeplinkHandlerActivity_MembersInjector.injectGson(activity, () -> provideGson());
      DeeplinkHandlerActivity_MembersInjector.injectCoreConfig(activity, provideCoreConfig());
      DeeplinkHandlerActivity_MembersInjector.injectNirvanaObjectFactory(activity, nirvanaObjectFactory);
      DeeplinkHandlerActivity_MembersInjector.injectAnalytics(activity, () -> provideAnalytics());
    }

    @Override
    public CodePushContract provideCodePushContract() {
      return codePushContract;
    }
  }
}
