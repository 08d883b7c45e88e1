/*
 * Background HandlerThread that owns a PollHandler built on its own looper from a polling strategy
 * and a callback. Callers start the thread, then call waitUntilReady to create the handler, and
 * only after that read it through getHandler, which returns null until then.
 */
package com.valdano.ncore.network.service.interceptor.mailbox;

import android.os.HandlerThread;

import com.valdano.ncore.polling.poll.strategy.PollingStrategy;
import com.valdano.ncore.polling.poll.strategy.linear.FixedTimePollingStrategy;

public class Worker extends HandlerThread {
    private final PollingStrategy pollingStrategy;
    private final PollHandler.PollCallback pollCallback;
    private PollHandler handler;

    public Worker(PollingStrategy pollingStrategy, PollHandler.PollCallback pollCallback) {
        super(Worker.class.getName());
        this.pollingStrategy = pollingStrategy;
        this.pollCallback = pollCallback;
    }

    public Worker(long pollingInterval, PollHandler.PollCallback pollCallback) {
        this(new FixedTimePollingStrategy(pollingInterval), pollCallback);
    }

    public synchronized void waitUntilReady() {
        // getLooper waits until the started thread has prepared its looper, which is why this must
        // run after start.
        handler = new PollHandler(pollingStrategy, pollCallback, getLooper());
    }

    public PollHandler getHandler() {
        return handler;
    }
}
