/*
 * Checks a requested permission against the bridges in an app's manifest, then runs either a
 * success or an error callback.
 */
package com.valdano.codepush.react.utils;

import androidx.annotation.NonNull;

import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;
import com.valdano.plugin.framework.utils.AssertUtility;

import java.util.regex.Pattern;

public class SecurityManager {

    private final AssertUtility assertUtility;

    public SecurityManager(@NonNull MicroAppObjectFactory microAppObjectFactory) {
        assertUtility = microAppObjectFactory.getAssertUtility();
    }

    public void scan(String permission,
                     @NonNull ApplicationPackageInfo appPackageInfo,
                     @NonNull Runnable success,
                     @NonNull Runnable error) {
        // A null or empty permission takes the success branch with no manifest check; any other
        // value goes to the regex check.
        assertUtility.ifTrueOrFalse(
                permission == null || permission.isEmpty(),
                success,
                () -> validateSecurityContext(permission, appPackageInfo, success, error));
    }

    private void validateSecurityContext(
            @NonNull String permission,
            @NonNull ApplicationPackageInfo appPackageInfo,
            @NonNull Runnable success,
            @NonNull Runnable error) {
        // The permission is compiled as a regular expression that must match a whole bridge name:
        // "LOC.*" matches LOCATION, but "LOC" does not. A malformed pattern throws
        // PatternSyntaxException.
        Pattern pattern = Pattern.compile(permission);
        for (String permittedBridge : appPackageInfo.getAppManifest().getBridges()) {
            // The first match runs success once and stops. Error runs only if no bridge matches.
            if (pattern.matcher(permittedBridge).matches()) {
                success.run();
                return;
            }
        }
        error.run();
    }
}
