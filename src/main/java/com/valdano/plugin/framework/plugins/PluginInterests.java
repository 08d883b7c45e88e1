package com.valdano.plugin.framework.plugins;

/**
 * Which host events a plugin wants: the plugin manager routes activity results, permission
 * results, lifecycle events and the back key only to the plugins that asked for them.
 */
public final class PluginInterests {
    private final boolean interestedInActivityResult;
    private final boolean interestedInPermissionResult;
    private final boolean interestedInLifecycle;
    private final boolean interestedInBackPressEvent;

    private PluginInterests(final Builder builder) {
        this.interestedInActivityResult = builder.interestedInActivityResult;
        this.interestedInPermissionResult = builder.interestedInPermissionResult;
        this.interestedInLifecycle = builder.interestedInLifecycle;
        this.interestedInBackPressEvent = builder.interestedInBackPressEvent;
    }

    public boolean isInterestedInActivityResult() {
        return interestedInActivityResult;
    }

    public boolean isInterestedInPermissionResult() {
        return interestedInPermissionResult;
    }

    public boolean isInterestedInLifecycle() {
        return interestedInLifecycle;
    }

    public boolean isInterestedInBackPressEvent() {
        return interestedInBackPressEvent;
    }

    public static final class Builder {
        private boolean interestedInActivityResult;
        private boolean interestedInPermissionResult;
        private boolean interestedInLifecycle;
        private boolean interestedInBackPressEvent;

        public Builder setInterestedInActivityResult(final boolean interested) {
            this.interestedInActivityResult = interested;
            return this;
        }

        public Builder setInterestedInPermissionResult(final boolean interested) {
            this.interestedInPermissionResult = interested;
            return this;
        }

        public Builder setInterestedInLifecycle(final boolean interested) {
            this.interestedInLifecycle = interested;
            return this;
        }

        public Builder setInterestedBackPressEvent(final boolean interested) {
            this.interestedInBackPressEvent = interested;
            return this;
        }

        public PluginInterests build() {
            return new PluginInterests(this);
        }
    }
}
