package com.valdano.ncore.network.service.interceptor.mailbox;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.valdano.ncore.polling.poll.strategy.PollingStrategy;

/**
 * Runs the poll loop on the worker's looper: while the callback wants another poll it calls
 * onPolled and schedules the next tick after the strategy's interval; once no poll has time left
 * it calls onPolledCompleted. A stop message drops the pending tick and ends the active polls.
 */
public class PollHandler extends Handler {

    private static final int MESSAGE_START_POLLING = 1;
    private static final int MESSAGE_POLL = 2;
    private static final int MESSAGE_STOP = 3;

    private final PollingStrategy pollingStrategy;
    private final PollCallback pollCallback;

    public interface PollCallback {
        void onPolled();

        void onPolledCompleted();

        boolean shouldPollNext();

        void stopPolling();
    }

    public PollHandler(PollingStrategy pollingStrategy, PollCallback pollCallback, Looper looper) {
        super(looper);
        this.pollingStrategy = pollingStrategy;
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

    public static Message getMessageToStop() {
        Message message = Message.obtain();
        message.what = MESSAGE_STOP;
        return message;
    }

    public long getPollingInterval() {
        return pollingStrategy.currentPollInterval();
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MESSAGE_START_POLLING:
                if (msg.arg1 == 1) {
                    removeMessages(MESSAGE_POLL);
                    poll();
                } else if (!hasMessages(MESSAGE_POLL)) {
                    sendEmptyMessageDelayed(MESSAGE_POLL, pollingStrategy.getNextPollInterval());
                }
                break;
            case MESSAGE_POLL:
                poll();
                break;
            case MESSAGE_STOP:
                removeMessages(MESSAGE_POLL);
                pollCallback.stopPolling();
                pollCallback.onPolledCompleted();
                break;
            default:
                super.handleMessage(msg);
        }
    }

    private void poll() {
        if (pollCallback.shouldPollNext()) {
            pollCallback.onPolled();
            sendEmptyMessageDelayed(MESSAGE_POLL, pollingStrategy.getNextPollInterval());
        } else {
            pollCallback.onPolledCompleted();
        }
    }
}
