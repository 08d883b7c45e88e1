/*
 * Callback contract for a course request: onSuccess adds an attempt count, an optional flag, a due
 * date and a remaining-days count to the status fields, and onFailure receives only the section
 * and event name.
 */
package in.dortevex.moblib;

public interface MandatoryCourseCallbackListener {

    void onSuccess(String sectionId, int status, int eventStatus,int attempted, boolean isSuccess, long totalScore,
                   boolean isOptional,long dueDate,int RemainigDays);

    void onFailure(String sectionId, String eventName);
}
