/*
 * Resolves the target section mapping for a move-to-section action. It also matches the action's
 * fields against the mapping's fields. handle looks the mapping up by the action's section mapping
 * id and attaches the action's permission data. updateSectionMapping then compares each action
 * field with every field of every field group and passes each matching pair to cloneProperties.
 * The same mapping object taken from the map is returned; null is returned when no mapping has
 * that id.
 */
package com.valdano.base.section.action.impl;

import com.valdano.base.section.action.IActionHandler;
import com.valdano.base.section.model.ActionMapping;
import com.valdano.base.section.model.SectionComponentData;
import com.valdano.base.section.model.TemplateData;
import com.valdano.base.section.model.actions.MoveToSectionAction;

public class MoveToSectionActionHandler implements IActionHandler<TemplateData.SectionMapping,ActionMapping> {

    @Override
    public TemplateData.SectionMapping handle(ActionMapping actionMapping) {
        TemplateData.SectionMapping sectionMapping = actionMapping.getSectionMappingHashMap().get(actionMapping.getAction().getSectionMappingId());
        // Permission data is copied only when present, so a null value on the action keeps the
        // mapping's existing permissions.
        if (sectionMapping != null && actionMapping.getAction().getPermissionData() != null) {
            sectionMapping.setPermissionData(actionMapping.getAction().getPermissionData());
        }
        if (sectionMapping == null) {
            return null;
        }
        return updateSectionMapping(sectionMapping, actionMapping.getAction());
    }

    private TemplateData.SectionMapping updateSectionMapping(TemplateData.SectionMapping sectionMapping, MoveToSectionAction action) {
        // action.getFields() must be non-null. The scan is nested, so cost grows with action
        // fields times all mapping fields, and one action field can match several mapping fields.
        for (SectionComponentData componentData : action.getFields()) {
            for (TemplateData.FieldGroup fieldGroup : sectionMapping.getSection().getFieldGroups()) {
                for (SectionComponentData mappingComponentData : fieldGroup.getFields()) {
                    if (mappingComponentData != null && componentData != null && mappingComponentData.getType() != null) {
                        // A pair matches only when both type and field data type are equal. An
                        // action field of type A with data type B matches mapping fields of type A
                        // and data type B. It does not match one of type A with data type C, and
                        // matches nothing when its own data type is null.
                        if (mappingComponentData.getType().equals(componentData.getType()) && componentData.getFieldDataType() != null && componentData.getFieldDataType().equals(mappingComponentData.getFieldDataType())) {
                            cloneProperties(mappingComponentData, componentData);
                        }
                    }
                }
            }
        }
        return sectionMapping;
    }

    private SectionComponentData cloneProperties(SectionComponentData mappingComponentData, SectionComponentData componentData) {
        // The nullable overrides below are applied only when set on the action field, so an unset
        // value keeps what cloneSectionNonNullProperties returned.
        SectionComponentData clonedComponentData = mappingComponentData.cloneSectionNonNullProperties(componentData);
        if (componentData.getVisible() != null) {
            clonedComponentData.setVisible(componentData.getVisible());
        }
        if (componentData.getOptional() != null) {
            clonedComponentData.setOptional(componentData.getOptional());
        }
        if (componentData.getHintText() != null) {
            clonedComponentData.setHintText(componentData.getHintText());
        }
        if (componentData.getTitle() != null) {
            clonedComponentData.setTitle(componentData.getTitle());
        }
        if (componentData.getEditable() != null) {
            clonedComponentData.setEditable(componentData.getEditable());
        }
        // Lists are copied only when non-empty, so an empty list on the action cannot clear
        // validations or rules, and both getters must return non-null.
        if (!componentData.getValidations().isEmpty()) {
            clonedComponentData.setValidations(componentData.getValidations());
        }
        if (!componentData.getRules().isEmpty()) {
            clonedComponentData.setRules(componentData.getRules());
        }
        if (componentData.getToolTipInfo() != null) {
            clonedComponentData.setToolTipInfo(componentData.getToolTipInfo());
        }
        if (componentData.getValidateSection() != null) {
            clonedComponentData.setValidateSection(componentData.getValidateSection());
        }
        if (componentData.getEffects() != null) {
            clonedComponentData.setEffects(componentData.getEffects());
        }
        if (componentData.getValidateAction() != null) {
            clonedComponentData.setValidateAction(componentData.getValidateAction());
        }
        if (componentData.getEventConfig() != null) {
            clonedComponentData.setEventConfig(componentData.getEventConfig());
        }
        return clonedComponentData;
    }
}
