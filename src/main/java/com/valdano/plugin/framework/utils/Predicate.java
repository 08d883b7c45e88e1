/*
 * A single-method functional interface that tests a value of type T, so it can be the target of a
 * lambda.
 */
package com.valdano.plugin.framework.utils;

@FunctionalInterface
public interface Predicate<T> {

    boolean test(T obj);
}
