/*
 * Public static fields with no initializer, each null until assigned.
 */
package com.valdano.guardianInternal;

import com.google.gson.Gson;
import com.valdano.guardian.sdk.logging.ILogger;

public final class GuardianConfig {
    public static ILogger logger;

    public static SharedState sharedState;

    public static Gson gson;
}
