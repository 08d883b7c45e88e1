package com.valdano.plugin.framework.plugins;

/**
 * Has a single method, so a lambda can implement it.
 */
@FunctionalInterface
public interface INamedEntity {

    /**
     * @return Name of the entity
     */
    String getName();
}
