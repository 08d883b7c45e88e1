package com.valdano.base.widget;

import java.util.List;

/**
 * The component factories registered with a section builder, in registration order.
 */
public interface IComponentRepository {

    void add(ComponentFactory componentFactory);

    List<ComponentFactory> getComponentFactories();
}
