/*
 * Generic callback that applies one handler's logic to two objects.
 */
package com.valdano.base.section.handler;

public interface SectionHandler<T,S> {
    void handle(T t,S s);
}
