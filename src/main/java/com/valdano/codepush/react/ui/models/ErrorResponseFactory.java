/*
 * Maps a requested error class to a ready error response object. getErrorResponse checks the class
 * against a fixed list of fourteen error types in turn and builds a new instance for the first
 * exact match. Any other class gets the one default response created in the constructor, and that
 * same object is shared by every caller that falls through.
 */
package com.valdano.codepush.react.ui.models;

import androidx.annotation.NonNull;

import com.valdano.cache.ISingletonObject;
import com.valdano.codepush.react.ui.models.errors.ActivityDoesNotExistError;
import com.valdano.codepush.react.ui.models.errors.ActivityResultCanceled;
import com.valdano.codepush.react.ui.models.errors.BaseErrorResponse;
import com.valdano.codepush.react.ui.models.errors.IllegalArgumentError;
import com.valdano.codepush.react.ui.models.errors.InternalError;
import com.valdano.codepush.react.ui.models.errors.KillSwitchError;
import com.valdano.codepush.react.ui.models.errors.LocationUpdateFailure;
import com.valdano.codepush.react.ui.models.errors.MimeTypeNotSupported;
import com.valdano.codepush.react.ui.models.errors.NavigatorError;
import com.valdano.codepush.react.ui.models.errors.PaymentDismissError;
import com.valdano.codepush.react.ui.models.errors.UnauthorizedAccessError;
import com.valdano.codepush.react.ui.models.errors.UserCanceledActivityError;
import com.valdano.codepush.react.ui.models.errors.UserDeclined;
import com.valdano.codepush.react.ui.models.errors.UserDeclinedLocationPermission;
import com.valdano.codepush.react.ui.models.errors.UserSkipped;

public class ErrorResponseFactory implements ISingletonObject {

    /**
     * Fallback for unmatched classes; it is created once, so every unmatched call receives this
     * same object.
     */
    private final BaseErrorResponse defaultErrorResponse;

    public ErrorResponseFactory() {
        this.defaultErrorResponse = new BaseErrorResponse("UNKNOWN", "something went wrong");
    }

    /**
     * Matching uses Class.equals, so only an exactly listed class hits; a subclass of a listed
     * error, or BaseErrorResponse itself, falls through to the default. Example:
     * UserDeclined.class yields a fresh UserDeclined, while BaseErrorResponse.class yields
     * defaultErrorResponse.
     */
    public <T extends BaseErrorResponse> T getErrorResponse(@NonNull Class<T> errorClass) {
        // Each branch allocates a new object, so callers can keep or change the returned error
        // without affecting anyone else.
        if (UnauthorizedAccessError.class.equals(errorClass)) {
            return (T) new UnauthorizedAccessError();
        }

        if (UserDeclined.class.equals(errorClass)) {
            return (T) new UserDeclined();
        }

        if (UserSkipped.class.equals(errorClass)) {
            return (T) new UserSkipped();
        }

        if (InternalError.class.equals(errorClass)) {
            return (T) new InternalError();
        }

        if (NavigatorError.class.equals(errorClass)) {
            return (T) new NavigatorError();
        }

        if (MimeTypeNotSupported.class.equals(errorClass)) {
            return (T) new MimeTypeNotSupported();
        }

        if (UserCanceledActivityError.class.equals(errorClass)) {
            return (T) new UserCanceledActivityError();
        }

        if (UserDeclinedLocationPermission.class.equals(errorClass)) {
            return (T) new UserDeclinedLocationPermission();
        }

        if (LocationUpdateFailure.class.equals(errorClass)) {
            return (T) new LocationUpdateFailure();
        }

        if (ActivityDoesNotExistError.class.equals(errorClass)) {
            return (T) new ActivityDoesNotExistError();
        }

        if (IllegalArgumentError.class.equals(errorClass)) {
            return (T) new IllegalArgumentError();
        }

        if (ActivityResultCanceled.class.equals(errorClass)) {
            return (T) new ActivityResultCanceled();
        }

        if (KillSwitchError.class.equals(errorClass)) {
            return (T) new KillSwitchError();
        }

        if (PaymentDismissError.class.equals(errorClass)) {
            return (T) new PaymentDismissError();
        }

        // No listed class matched, so return the shared instance rather than a new one.
        return (T) this.defaultErrorResponse;
    }
}
