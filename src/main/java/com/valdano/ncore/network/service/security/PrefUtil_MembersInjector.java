/*
 * Dagger members injector that sets PrefUtil's package-private sp and coreDataBase fields from
 * their providers, SharedPreferences first.
 */
package com.valdano.ncore.network.service.security;

import android.content.SharedPreferences;

import com.valdano.business.depository.core.CoreDataBase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrefUtil_MembersInjector implements MembersInjector<PrefUtil> {
    private final Provider<SharedPreferences> spProvider;
    private final Provider<CoreDataBase> coreDataBaseProvider;

    public PrefUtil_MembersInjector(Provider<SharedPreferences> spProvider,
            Provider<CoreDataBase> coreDataBaseProvider) {
        this.spProvider = spProvider;
        this.coreDataBaseProvider = coreDataBaseProvider;
    }

  @Override
    public void injectMembers(PrefUtil instance) {
        // Both values must be set before PrefUtil's auth methods run: getAuth and saveAuth use
        // coreDataBase, and removeAuth uses both.
        injectSp(instance, spProvider.get());
        injectCoreDataBase(instance, coreDataBaseProvider.get());
    }

    /**
     * The static setters each assign one field without touching a provider, for callers that
     * already hold the value.
     */
    public static void injectSp (PrefUtil instance, SharedPreferences sp){
        instance.sp = sp;
    }

    public static void injectCoreDataBase(PrefUtil instance, CoreDataBase coreDataBase) {
        instance.coreDataBase = coreDataBase;
    }
}
