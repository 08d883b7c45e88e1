package com.valdano.base.section.model;

/**
 * A component whose type this build does not know; it carries only the common fields.
 */
public class UnknownComponentData extends SectionComponentData {
}
