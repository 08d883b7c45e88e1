package com.valdano.taskmanager.contract;

/**
 * From where we submit the task to the thread, pass instance of this interface
 * So that we can emit the result on the callback method of this interface
 * By then the result of the task is available and we emit as generic type which pass while
 * submitting the task for execution.
 *
 * @param <R> Generic type to be emitted on {result available}
 */
@FunctionalInterface
public interface TaskResultContract<R> {

    /**
     * Listener method to emit the result of code execution of any {Callable/Runnable}
     *
     * @param result Result emitted by invoked thread
     */
    void onResultAvailable(R result);
}
