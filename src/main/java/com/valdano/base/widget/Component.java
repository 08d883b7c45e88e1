package com.valdano.base.widget;

/**
 * Creates a widget through the first registered factory that can create it; null when none can.
 */
public class Component<I, O> {

    private final IComponentRepository componentRepository;

    public Component(IComponentRepository componentRepository) {
        this.componentRepository = componentRepository;
    }

    @SuppressWarnings("unchecked")
    public O create(I data) {
        for (ComponentFactory componentFactory : componentRepository.getComponentFactories()) {
            if (componentFactory.canCreate(data)) {
                return (O) componentFactory.create(data);
            }
        }
        return null;
    }
}
