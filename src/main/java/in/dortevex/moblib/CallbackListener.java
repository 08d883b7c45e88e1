/*
 * Callback contract for an event request: onSuccess receives the section, event name, two status
 * codes, a success flag and the total score, and onFailure receives only the section and event
 * name.
 */
package in.dortevex.moblib;

public interface CallbackListener {

  void onSuccess(String sectionId, String eventName, int status, int eventStatus, boolean isSuccess, long totalScore);

    void onFailure(String sectionId, String eventName);
}
