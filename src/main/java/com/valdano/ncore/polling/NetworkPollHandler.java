package com.valdano.ncore.polling;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Polls one named job on the given looper: while the callback wants another poll it calls onPolled
 * and schedules the next tick stepIntervalMS later; once it wants no more, the job is completed
 * and stopped. A start message with pollNow polls at once.
 */
public class NetworkPollHandler extends Handler {

    private static final int MESSAGE_START_POLLING = 1;
    private static final int MESSAGE_POLL = 2;

    private final String pollName;
    private final int stepIntervalMS;
    private final PollCallback pollCallback;

    public interface PollCallback {
        void onPolled(String pollName);

        void onPolledCompleted(String pollName);

        boolean shouldPollNext(String pollName);

        void stopPolling(String pollName);
    }

    public NetworkPollHandler(String pollName, int stepIntervalMS, PollCallback pollCallback, Looper looper) {
        super(looper);
        this.pollName = pollName;
        this.stepIntervalMS = stepIntervalMS;
        this.pollCallback = pollCallback;
    }

    /**
     * @param pollNow true polls at once and restarts the tick schedule; false starts a tick
     *                schedule only when none is pending
     */
    public static Message getMessageToStartPolling(boolean pollNow) {
        Message message = Message.obtain();
        message.what = MESSAGE_START_POLLING;
        message.arg1 = pollNow ? 1 : 0;
        return message;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MESSAGE_START_POLLING:
                if (msg.arg1 == 1) {
                    removeMessages(MESSAGE_POLL);
                    poll();
                } else if (!hasMessages(MESSAGE_POLL)) {
                    sendEmptyMessageDelayed(MESSAGE_POLL, stepIntervalMS);
                }
                break;
            case MESSAGE_POLL:
                poll();
                break;
            default:
                super.handleMessage(msg);
        }
    }

    private void poll() {
        if (pollCallback.shouldPollNext(pollName)) {
            pollCallback.onPolled(pollName);
            sendEmptyMessageDelayed(MESSAGE_POLL, stepIntervalMS);
        } else {
            pollCallback.onPolledCompleted(pollName);
            pollCallback.stopPolling(pollName);
        }
    }
}
