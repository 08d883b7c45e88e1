/*
 * Keeps section mappings grouped by flow, as a map from flow id to an ordered map from section id
 * to its TemplateData.SectionMapping. save adds or replaces one mapping, and the two get overloads
 * read one mapping or the whole inner map for a flow. The getter and setter expose or replace the
 * outer map itself, so every method works on that same instance.
 */
package com.valdano.base.section.cache;

import com.valdano.base.section.model.TemplateData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SectionCacheImpl {

    private Map<String, Map<String, TemplateData.SectionMapping>> workFlowSectionMapping = new HashMap<>();

    public TemplateData.SectionMapping get(String flowId, String sectionId){
        // Returns null when the flow is unknown or the flow has no mapping for sectionId.
        if(workFlowSectionMapping.get(flowId) != null && workFlowSectionMapping.get(flowId).get(sectionId) != null){
            return workFlowSectionMapping.get(flowId).get(sectionId);
        }else{
            return null;
        }
    }

    public Map<String, TemplateData.SectionMapping> get(String flowId){
        return workFlowSectionMapping.get(flowId);
    }

    public void save(String flowId, TemplateData.SectionMapping sectionMapping){

        Map<String, TemplateData.SectionMapping> mappingMap;
        // Reuses the flow's existing inner map, so earlier sections stay. A new flow gets a
        // LinkedHashMap that keeps sections in first-save order.
        if(workFlowSectionMapping.get(flowId) != null){
            mappingMap = workFlowSectionMapping.get(flowId);
        }else {
            mappingMap = new LinkedHashMap <>();
        }

        // A repeated section id replaces the old mapping and keeps its position. For example,
        // saving s1, then s2, then s1 again gives {s1: newest, s2}.
        mappingMap.put(sectionMapping.getSectionId(), sectionMapping);
        workFlowSectionMapping.put(flowId, mappingMap);
    }

    public Map<String, Map<String, TemplateData.SectionMapping>> getWorkFlowSectionMapping() {
        return workFlowSectionMapping;
    }

    public void setWorkFlowSectionMapping(Map<String, Map<String, TemplateData.SectionMapping>> workFlowSectionMapping) {
        this.workFlowSectionMapping = workFlowSectionMapping;
    }
}
