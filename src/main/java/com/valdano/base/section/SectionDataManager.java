/*
 * Holds a workflow's template and caches its section mappings in a SectionCacheImpl, keyed by
 * workflow. init loads every mapping of a template into the cache. Later calls read mappings back,
 * overwrite one, clear a section's entered field values, or exchange the whole
 * workflow-to-mappings map with the cache.
 */
package com.valdano.base.section;

import com.valdano.base.section.cache.SectionCacheImpl;
import com.valdano.base.section.model.SectionComponentData;
import com.valdano.base.section.model.TemplateData;

import java.util.Map;

public class SectionDataManager {

    private TemplateData templateData;
    private String workflowType;

    SectionDataManager() {
        sectionCacheImpl = new SectionCacheImpl();
    }

    private SectionCacheImpl sectionCacheImpl;

    TemplateData getTemplateData() {
        return templateData;
    }

    /**
     * workflowType is read from the template itself, while the mappings are cached under the
     * workFlow argument, so the two need not match.
     */
    public void init(TemplateData templateData, String workFlow) {
        this.templateData = templateData;
        this.workflowType = templateData.getData().getTemplate().getWorkflowType();
        for (TemplateData.SectionMapping sectionMapping : templateData.getData().getTemplate().getSectionMappings())
            sectionCacheImpl.save(workFlow, sectionMapping);

    }


    /**
     * Returns the cached mapping for this workflow and section type, or null when the cache has
     * none.
     */
    TemplateData.SectionMapping getSectionMapping(String workFlow, String sectionType) {
        if (sectionCacheImpl.get(workFlow, sectionType) != null)
            return sectionCacheImpl.get(workFlow, sectionType);
        else
            return null;
    }

    public Map<String, TemplateData.SectionMapping> getSectionMappings(String workFlow) {
        if (sectionCacheImpl.get(workFlow) != null)
            return sectionCacheImpl.get(workFlow);
        else
            return null;
    }


    public void insertandUpdate(String workFlow, TemplateData.SectionMapping sectionMapping) {
        sectionCacheImpl.save(workFlow, sectionMapping);
    }

    /**
     * The section must already be cached, since a null mapping throws NullPointerException. Every
     * field of every field group has its field data set to null, and the same mapping object is
     * then saved back under the workflow.
     */
    void resetFieldDataOfPoppedSection(String workFlow, String sectionType) {
        TemplateData.SectionMapping sectionMapping = getSectionMapping(workFlow, sectionType);
        for (TemplateData.FieldGroup fieldGroup : sectionMapping.getSection().getFieldGroups()) {
            for (SectionComponentData componentData : fieldGroup.getFields()) {
                componentData.setFieldData(null);
            }
        }
        insertandUpdate(workFlow, sectionMapping);
    }

    /**
     * Scans the workflow's mappings in map order and returns the first whose section type equals
     * sectionType ignoring case, so "Details" matches "DETAILS"; null when none match. sectionType
     * must be non-null, since equalsIgnoreCase is called on it.
     */
    public TemplateData.SectionMapping getSectionMappingBySectionType(String workflow, String sectionType) {
        Map<String, TemplateData.SectionMapping> sectionMappings = getSectionMappings(workflow);
        // no mappings are cached for an unknown workflow
        if (sectionMappings == null) {
            return null;
        }
        for (Map.Entry<String, TemplateData.SectionMapping> entry : sectionMappings.entrySet()) {
            if (sectionType.equalsIgnoreCase(entry.getValue().getSectionType())) {
                return entry.getValue();
            }
        }
        return null;
    }

    Map<String, Map<String, TemplateData.SectionMapping>> getWorkFlowSectionMapping() {
        return sectionCacheImpl.getWorkFlowSectionMapping();
    }

    /**
     * Pairs with getWorkFlowSectionMapping: that reads the cache's whole nested map, and this
     * passes a whole map back to the cache.
     */
    void setWorkFlowSectionMapping(Map<String, Map<String, TemplateData.SectionMapping>> userMap) {
        sectionCacheImpl.setWorkFlowSectionMapping(userMap);
    }

    void setWorkflowType(String workflowType) {
        this.workflowType = workflowType;
    }

    String getWorkflowType() {
        return this.workflowType;
    }

}
