/*
 * Process-wide singleton that stores the auth string in the core database under the key AUTH, and
 * clears it together with a SharedPreferences entry. The singleton component fills its fields in
 * the constructor.
 */
package com.valdano.ncore.network.service.security;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdano.business.depository.core.CoreDataBase;
import com.valdano.business.depository.core.auth.entity.AuthEntity;
import com.valdano.ncore.dagger.component.CoreSingletonComponent;

public class PrefUtil {

    CoreDataBase coreDataBase;

    SharedPreferences sp;

    private static PrefUtil prefUtil;
    private static final Object LOCK = new Object();

    private PrefUtil(Context context) {
        CoreSingletonComponent.Initializer.init(context).inject(this);
    }

    public static PrefUtil getPrefUtil(Context context) {
        // The lock makes creation happen only once. The Context of the first caller is the one
        // used, and later ones are ignored.
        synchronized (PrefUtil.LOCK) {
            if (prefUtil != null) {
                return prefUtil;
            }
            prefUtil = new PrefUtil(context);
            return prefUtil;
        }
    }

    public String getAuth() {
        return coreDataBase.authDao().getAuth("AUTH");
    }

    public void saveAuth(String auth) {
        coreDataBase.authDao().insertAuth(new AuthEntity("AUTH", auth));

    }

    public void removeAuth() {
        coreDataBase.authDao().clearAuth();
        sp.edit().remove("AUTH_TOKEN_JWT").apply();
    }
}
