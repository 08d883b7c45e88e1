/*
 * Request body for submitting a section, filled through setters and serialized by Gson under the
 * @SerializedName keys. It has no getters, so nothing reads it back apart from serialization. The
 * nested SectionInputData bundles the mapping id, the field data list sent as "fieldDataList" and
 * the permission entries, and travels under "sectionInputData".
 */
package com.valdano.base.section.model.request.section;

import com.google.gson.annotations.SerializedName;
import com.valdano.base.section.model.BasePermissionData;
import com.valdano.base.section.model.request.fieldData.FieldData;

import java.util.List;

public class SectionSubmitRequest implements ISectionRequest {
    @SerializedName("workflowId")
    private String workflowId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("sectionInputData")
    private SectionInputData sectionInputData;

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSectionInputData(SectionInputData sectionInputData) {
        this.sectionInputData = sectionInputData;
    }

    public static class SectionInputData {
        @SerializedName("mappingId")
        private String mappingId;
        @SerializedName("fieldDataList")
        private List<FieldData> fieldData = null;
        @SerializedName("permissionData")
        private List<BasePermissionData> permissionData;

        public void setMappingId(String mappingId) {
            this.mappingId = mappingId;
        }

        public void setFieldData(List<FieldData> fieldData) {
            this.fieldData = fieldData;
        }

        public void setPermissionData(List<BasePermissionData> permissionData) {
            this.permissionData = permissionData;
        }
    }
}
