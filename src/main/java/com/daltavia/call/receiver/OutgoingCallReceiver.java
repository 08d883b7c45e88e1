/*
 * Watches call broadcasts for one expected number and posts analytics events when an outgoing call
 * to it starts and ends. onReceive first injects analytics through the superclass. An
 * outgoing-call broadcast then confirms or drops the number, and phone-state broadcasts are turned
 * into TelephonyManager state codes for onCallStateChanged. That method compares each state with
 * the static lastState, which every instance shares, and chooses the start, end or missed handler.
 * The listener is told the receiver is finished when the number does not match or the outgoing
 * call ends.
 */
package com.daltavia.call.receiver;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valdano.rn.analytics.core.EventPayload;
import com.valdano.rn.analytics.core.RNAnalytics;

import java.util.Date;
import java.util.HashMap;

public class OutgoingCallReceiver extends Hilt_OutgoingCallReceiver {

    private String number;
    private HashMap<String,String> extras;
    private OutgoingCallListener listener;
    private boolean isOutgoingCall;
    /**
     * Static, so one receiver's transition is what the next receiver compares against, and a
     * repeated state is ignored across instances.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Defaults to construction time. A missed call reports this value unless an earlier OFFHOOK in
     * this instance replaced it.
     */
    private long callStartTime = new Date().getTime();
    /**
     * Left null until Hilt_OutgoingCallReceiver.inject runs on the first broadcast; pushEvent
     * needs it set.
     */
    RNAnalytics analytics;

    public OutgoingCallReceiver(String number, HashMap<String, String> extras, OutgoingCallListener listener) {
        this.number = number;
        this.extras = extras;
        this.listener = listener;
    }
    @Override
    public void onReceive(Context context, Intent intent)  {
        super.onReceive(context, intent);

        if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")){
            Log.d("number", intent.getExtras().getString("android.intent.extra.PHONE_NUMBER"));
            // The match is a substring test, stored contains dialed. Stored "+15550100" accepts a
            // dialed "5550100", and the number is then replaced by the dialed form. A mismatch
            // clears the number so that later state broadcasts are ignored.
            if (this.number != null && !this.number.contains(intent.getExtras().getString("android.intent.extra.PHONE_NUMBER"))) {
                this.number = null;
                if (listener != null) {
                    listener.onCalEnd(this);
                }
                return;
            }
            // A receiver created with a null number adopts whatever number is dialed.
            this.number = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
        } else {
            if (this.number != null) {
                String phoneState = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                // A state string that matches none of the three branches is treated as IDLE.
                int state = TelephonyManager.CALL_STATE_IDLE;
                if(phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)){
                    state = TelephonyManager.CALL_STATE_IDLE;
                } else if(phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
                    state = TelephonyManager.CALL_STATE_OFFHOOK;
                } else if(phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)){
                    state = TelephonyManager.CALL_STATE_RINGING;
                }
                onCallStateChanged(context, state, number);
            }
        }
    }

    /**
     * Handle the Call State Switch Cases
     */
    public void onCallStateChanged(Context context, int state, String number) {
        // A duplicate state does nothing, and lastState is not rewritten.
        if(lastState == state){
            return;
        }

        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:

                // OFFHOOK counts as an outgoing call only when the phone was not ringing. For
                // example, RINGING then OFFHOOK is an answered incoming call and posts nothing.
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    isOutgoingCall = true;
                    callStartTime = new Date().getTime();
                    onOutgoingCallStarted(context, number, callStartTime);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    //Ring but no pickup-  a miss

                    onMissedCall(context, number, callStartTime);
                } else if (isOutgoingCall) {
                    // For example, IDLE then OFFHOOK at t0 then IDLE at t1 posts
                    // OUTGOING_CALL_ENDED with a duration of t1 minus t0 milliseconds.
                    onOutgoingCallEnded(context, number, callStartTime, new Date().getTime());
                }
                break;
        }
        // Only reached when the state changed, including RINGING, which has no handler but must
        // still be recorded.
        lastState=state;
    }

    /**
     * Only logs; nothing is posted for a missed call.
     */
    protected void onMissedCall(Context ctx, String number, long start) {
        Log.d("onMissedCall", number);
    }

    /**
     * Triggered when the outgoing call started
     */
    protected void onOutgoingCallStarted(Context ctx, String number, long start) {
        Log.d("onOutgoingCallStarted", number+"------" + start);
        if(ctx!=null) {
            // Copies into a new map so the extras passed to the constructor stay unchanged between
            // the start and end events.
            HashMap<String, String> additionExtras = new HashMap<String, String>();
            additionExtras.putAll(extras);
            additionExtras.put("OUTGOING_CALL_START_TIME", String.valueOf(start));
            pushEvent(number, "OUTGOING_CALL_STARTED", additionExtras);
        }
    }

    /**
     * Triggered when the outgoing call ended
     */
    protected void onOutgoingCallEnded(Context ctx, String number, long start, long end){
        // Both times come from Date.getTime, so the duration is in milliseconds. For example,
        // start 1000 and end 61000 give "60000".
        long duration = end - start;
        Log.d("onOutgoingCallEnded", number+"------" + duration);
        if(ctx!=null) {
            HashMap<String, String> additionExtras = new HashMap<String, String>();
            additionExtras.putAll(extras);
            additionExtras.put("OUTGOING_CALL_START_TIME", String.valueOf(start));
            additionExtras.put("OUTGOING_CALL_END_TIME", String.valueOf(end));
            additionExtras.put("OUTGOING_CALL_DURATION", String.valueOf(duration));
            pushEvent(number, "OUTGOING_CALL_ENDED", additionExtras);
        }
        // Runs even when ctx is null, so the receiver is still released after a call ends.
        if (listener != null) {
            listener.onCalEnd(this);
        }
    }

    private void pushEvent(String number, String eventType, HashMap<String, String> extras) {
        HashMap dataMap = new HashMap<>();
        // Adds the number into the per-event copy, and it also becomes groupingKey, so the start
        // and end events of one call share a key.
        extras.put("number", number);
        dataMap.putAll(extras);

        dataMap.put("groupingKey", number);
        EventPayload eventPayload = analytics.newEventBuilder(eventType)
                .addMap(dataMap)
                .build();
        analytics.postEvent(eventPayload);
    }


    /**
     * Implemented by CallModule to unregister the receiver once it reports it is finished.
     */
    public interface OutgoingCallListener {
        void onCalEnd(OutgoingCallReceiver instance);
    }
}
