/*
 * Marker type with no methods, implemented by the section submit and refresh request bodies.
 */
package com.valdano.base.section.model.request.section;

public interface ISectionRequest {
}
