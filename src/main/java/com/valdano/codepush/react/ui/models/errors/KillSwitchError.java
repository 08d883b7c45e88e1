/*
 * Error response reporting that a kill switch is enabled on the native side.
 */
package com.valdano.codepush.react.ui.models.errors;

public class KillSwitchError extends BaseErrorResponse {

  public KillSwitchError() {
    super("KILL_SWITCH_ENABLED", "kill switched is added on native side for the app");
  }
}
