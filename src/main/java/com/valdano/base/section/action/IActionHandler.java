package com.valdano.base.section.action;

/**
 * Handler for an Action defined in the Template
 *
 * @param <T> return object after performing some operations
 * @param <S> Input object required to execute the action handler method
 */
public interface IActionHandler<T, S> {

    /**
     * ActionManager passes an ActionMapping and casts the result to a SectionMapping.
     */
    T handle(S actionMapping);
}
