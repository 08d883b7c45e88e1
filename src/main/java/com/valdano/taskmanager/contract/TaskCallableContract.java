package com.valdano.taskmanager.contract;

import java.util.concurrent.Callable;

/**
 * This same as {java.util.concurrent.Callable}. This instance must be implemented by
 * any class which we want to execute on return value task
 * Refer {java.util.concurrent.Callable}
 *
 * @param <T> mention generic type of {call()} return
 */
@FunctionalInterface
public interface TaskCallableContract<T> extends Callable<T> {

    /**
     * same method as {java.util.concurrent.Callable}, without a checked exception
     *
     * @return This return generic type
     */
    @Override
    T call();
}
