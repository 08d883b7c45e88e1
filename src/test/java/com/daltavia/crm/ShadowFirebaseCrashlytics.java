package com.daltavia.crm;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Crashlytics for the CRM tests: the CRM analytics managers record every event with Crashlytics,
 * whose component (and its sessions and settings services) does not run here. Reports are kept in
 * memory instead of being sent.
 */
@Implements(FirebaseCrashlytics.class)
public class ShadowFirebaseCrashlytics {

  public static final List<Throwable> recorded = new CopyOnWriteArrayList<>();

  private static FirebaseCrashlytics instance;

  @Implementation
  protected static synchronized FirebaseCrashlytics getInstance() {
    if (instance == null) {
      instance = ReflectionHelpers.callConstructor(FirebaseCrashlytics.class,
          ClassParameter.from(CrashlyticsCore.class, null));
    }
    return instance;
  }

  @Implementation
  protected void recordException(Throwable throwable) {
    recorded.add(throwable);
  }
}
