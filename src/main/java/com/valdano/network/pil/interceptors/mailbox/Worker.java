package com.valdano.network.pil.interceptors.mailbox;

import android.os.HandlerThread;

import com.valdano.ncore.network.service.interceptor.mailbox.PollHandler;
import com.valdano.ncore.polling.poll.strategy.PollingStrategy;
import com.valdano.network.pil.interceptors.mailbox.poll.linear.FixedTimePollingStrategy;

/**
 * A polling thread whose handler exists only after waitUntilReady has run.
 */
public class Worker extends HandlerThread {

    private PollHandler handler;

    private final PollHandler.PollCallback pollCallback;
    private final PollingStrategy pollingStrategy;

    /**
     * @param pollingStrategy {@link PollingStrategy}
     * @param pollCallback    callback for poll events
     */
    public Worker(PollingStrategy pollingStrategy, PollHandler.PollCallback pollCallback) {
        super(Worker.class.getName());
        this.pollingStrategy = pollingStrategy;
        this.pollCallback = pollCallback;
    }

    /**
     * @param pollCheckingTime time between two poll checks, used for a {@link FixedTimePollingStrategy}
     * @param pollCallback     callback for poll events
     */
    public Worker(long pollCheckingTime, PollHandler.PollCallback pollCallback) {
        // Builds a fixed-interval strategy from pollCheckingTime.
        this(new FixedTimePollingStrategy(pollCheckingTime), pollCallback);
    }

    /**
     * Call after start(): getLooper() returns null if the thread is not alive and blocks until the
     * looper is ready. Each call replaces the handler.
     */
    public synchronized void waitUntilReady() {
        handler = new PollHandler(pollingStrategy, pollCallback, getLooper());
    }

    /**
     * Null until waitUntilReady has been called.
     */
    public PollHandler getHandler() {
        return handler;
    }
}
