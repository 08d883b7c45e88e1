package com.valdano.plugin.framework.utils;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.valdano.cache.ISingletonObject;

/**
 * Null-tolerant helpers: each runs its callback only when the value and the callback are both
 * non-null, and otherwise does nothing without throwing.
 */
public class AssertUtility implements ISingletonObject {

    public <T> void ifPresent(T object, Consumer<T> consumer) {
        if (object != null && consumer != null) {
            consumer.accept(object);
        }
    }

    public <T> void ifNotPresent(T object, Runnable runnable) {
        if (object == null && runnable != null) {
            runnable.run();
        }
    }

    public void ifTrue(Boolean input, Consumer<Boolean> consumer) {
        if (input != null && input && consumer != null) {
            consumer.accept(true);
        }
    }

    public void ifTrue(Boolean input, Runnable runnable) {
        if (input != null && input && runnable != null) {
            runnable.run();
        }
    }

    /**
     * A null input runs neither runnable. Exactly one runs only for a non-null Boolean.
     */
    public void ifTrueOrFalse(Boolean input, Runnable runnableTrue, Runnable runnableFalse) {
        ifTrue(input, runnableTrue);
        ifFalse(input, runnableFalse);
    }

    public void ifFalse(Boolean input, Runnable runnable) {
        if (input != null && !input && runnable != null) {
            runnable.run();
        }
    }

    /**
     * An empty string is treated like null, so the consumer never sees "".
     */
    public <T extends String> void ifPresentAndNonEmpty(T object, Consumer<T> consumer) {
        if (object != null && !object.isEmpty() && consumer != null) {
            consumer.accept(object);
        }
    }

    /**
     * Attempts an unsafe cast and runs consumer if cast
     * successful
     *
     * @param object   object to be casted
     * @param caste    required type of object to be
     *                 casted to
     * @param consumer consumer to handle successful
     *                 cast
     * @param <T>      larger type to case from
     * @param <U>      smaller type to case to
     */
    public <T, U> void safeCast(
        @NonNull T object,
        @NonNull Class<U> caste,
        @NonNull Consumer<U> consumer
    ) {
        // The check uses the runtime class of the object, so subclasses and implementors pass.
        // Null arguments do nothing instead of failing, despite @NonNull.
        ifPresent(caste, cls ->
            ifPresent(object, obj ->
                ifPresent(consumer, consumerU ->
                    ifTrue(cls.isAssignableFrom(obj.getClass()), result -> consumerU.accept(cls.cast(obj)))
                )
            )
        );
    }

    /**
     * Runs consumer with the object, ignoring any exception
     * it throws
     *
     * @param object   object to be passed on
     * @param consumer consumer to handle the object
     */
    public <T> void tryCast(@NonNull T object, @NonNull Consumer<T> consumer) {
        ifPresent(object, obj -> ifPresent(consumer, c -> {
            try {
                // Only Exception is swallowed. Errors still propagate to the caller.
                c.accept(object);
            } catch (Exception ignored) {
                //avoid handling any errors in catch, please
            }
        }));
    }

    public <T> void throwIfNull(T object) {
        // The NullPointerException is thrown from inside the runnable and carries no message.
        ifNotPresent(object, () -> {
            throw new NullPointerException();
        });
    }

    public void executeAndroidApiLevelSpecificCode(int targetApiLevel, Runnable executeIfTargetApiLevelMatched, Runnable execueIfNotTargetApiLevelMatched) {
        int currentApiVersion = Build.VERSION.SDK_INT;
        // The target level is inclusive. A device at or above it runs the first runnable, and
        // older devices run the second.
        if (currentApiVersion >= targetApiLevel) {
            ifTrueOrFalse(true, executeIfTargetApiLevelMatched, execueIfNotTargetApiLevelMatched);
        } else {
            ifTrueOrFalse(false, executeIfTargetApiLevelMatched, execueIfNotTargetApiLevelMatched);
        }
    }
}
