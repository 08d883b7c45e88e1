package com.valdano.codepush.react.ui.models;

/**
 * Data model class to handle MicroApp Error
 */
public class MicroAppError {
    /**
     * Boolean to specify if an error occurred during loading micro app
     */
    private final boolean errorOccurred;

    /**
     * Can perform this action to fix the error
     */
    private final Runnable action;

    /**
     * If true, the error can be fixed on taking action
     */
    private final boolean canErrorFixedOnRetry;

    /**
     * The error message to be shown
     */
    private final String message;

    /**
     * The most suitable action to fix the error.
     */
    private final String actionText;

    /**
     * action may be null. message and actionText are stored but have no getters in this class.
     */
    public MicroAppError(boolean errorOccurred, Runnable action, boolean canErrorFixedOnRetry, String message, String actionText) {
        this.errorOccurred = errorOccurred;
        this.action = action;
        this.canErrorFixedOnRetry = canErrorFixedOnRetry;
        this.message = message;
        this.actionText = actionText;
    }

    public boolean hasErrorOccurred() {
        return errorOccurred;
    }

    public boolean canErrorFixedOnRetry() {
        return canErrorFixedOnRetry;
    }

    /**
     * False when no action was given. In that case performAction does nothing.
     */
    public boolean hasAction() {
        return action != null;
    }

    public void performAction() {
        if (action != null) {
            action.run();
        }
    }
}
