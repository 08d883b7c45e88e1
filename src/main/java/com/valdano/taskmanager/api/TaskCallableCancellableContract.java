package com.valdano.taskmanager.api;

import com.valdano.taskmanager.contract.CancellableTask;
import com.valdano.taskmanager.contract.TaskCallableContract;
import com.valdano.taskmanager.contract.TaskVoidContract;

/**
 * This class is adapter for{java.util.concurrent.Callable} so that we can use for task.
 * We have to pass instance of {TaskVoidContract} in constructor which is run by {call()}.
 */

class TaskCallableCancellableContract implements TaskCallableContract<Void>, CancellableTask {

    /**
     * Cancellation and execution both delegate to this wrapped task.
     */
    private TaskVoidContract task;

    /**
     * Constructor to instantiate adapter
     *
     * @param task {TaskVoidContract} instance which we have to make it as {Callable}
     */
    public TaskCallableCancellableContract(TaskVoidContract task) {
        this.task = task;
    }

    /**
     * Interface method of {CancellableTask} to cancel the task
     */
    @Override
    public void cancel() {
        // A task that does not implement CancellableTask cannot be stopped, and a null task is
        // ignored here. For those, cancel() does nothing.
        if (task instanceof CancellableTask) {
            ((CancellableTask) task).cancel();
        }
    }

    /**
     * call() method of the {Callable} interface
     * We call {executeTask()} on our task which we want to execute on given thread
     *
     * @return {null}
     */
    @Override
    public Void call() {
        // Any exception from executeTask reaches the caller of call(), and a null task fails here.
        task.executeTask();
        return null;
    }
}
