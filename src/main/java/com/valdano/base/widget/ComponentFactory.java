package com.valdano.base.widget;

/**
 * Makes the output (a widget's view and view model) for the inputs (widget data) it can handle.
 * The name is unique among the factories of one builder.
 */
public interface ComponentFactory<I, O> {

    String getName();

    boolean canCreate(I data);

    O create(I data);
}
