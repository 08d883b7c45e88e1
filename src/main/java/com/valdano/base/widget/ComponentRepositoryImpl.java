package com.valdano.base.widget;

import java.util.ArrayList;
import java.util.List;

public class ComponentRepositoryImpl implements IComponentRepository {

    private final List<ComponentFactory> componentFactories = new ArrayList<>();

    @Override
    public void add(ComponentFactory componentFactory) {
        componentFactories.add(componentFactory);
    }

    @Override
    public List<ComponentFactory> getComponentFactories() {
        return componentFactories;
    }
}
