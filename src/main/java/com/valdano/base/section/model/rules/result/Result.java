package com.valdano.base.section.model.rules.result;

import java.io.Serializable;

/**
 * What a satisfied rule yields; the rule engine hands it to the component that subscribed.
 */
public interface Result extends Serializable {
}
