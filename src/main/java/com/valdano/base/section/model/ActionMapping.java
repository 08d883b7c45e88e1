/*
 * Pairs one MoveToSectionAction with a map from string keys to TemplateData.SectionMapping
 * entries, through plain getters and setters.
 */
package com.valdano.base.section.model;

import com.valdano.base.section.model.actions.MoveToSectionAction;

import java.util.HashMap;
import java.util.Map;

public class ActionMapping {
    private MoveToSectionAction action;
    /**
     * Starts as an empty map, so the getter returns non-null unless a setter passes null. The
     * getter returns this live map, so changes made by callers alter the mapping.
     */
    private Map<String, TemplateData.SectionMapping> sectionMappingHashMap = new HashMap();

    public MoveToSectionAction getAction() {
        return action;
    }

    public void setAction(MoveToSectionAction action) {
        this.action = action;
    }

    public Map<String, TemplateData.SectionMapping> getSectionMappingHashMap() {
        return sectionMappingHashMap;
    }

    public void setSectionMappingHashMap(Map<String, TemplateData.SectionMapping> sectionMappingHashMap) {
        this.sectionMappingHashMap = sectionMappingHashMap;
    }
}
