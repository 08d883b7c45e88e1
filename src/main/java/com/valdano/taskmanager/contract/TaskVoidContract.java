package com.valdano.taskmanager.contract;

/**
 * This is instance of {Runnable} which we want to provide
 * to our thread safe {TaskManager} to execute it in a form of task
 */
@FunctionalInterface
public interface TaskVoidContract {

    /**
     * same method as {Runnable}
     */
    void executeTask();
}
