/*
 * Request body for refreshing a section, filled only through setters and read by Gson, which
 * writes each field under its @SerializedName key. The nested SectionRefreshInputData holds the id
 * of the field being refreshed plus the current field data list, and is sent under
 * "refreshInputData". Unlike the submit body, the mapping id sits at the top level here.
 */
package com.valdano.base.section.model.request.section;

import com.google.gson.annotations.SerializedName;
import com.valdano.base.section.model.request.fieldData.FieldData;

import java.util.List;

public class SectionRefreshRequest implements ISectionRequest {
    @SerializedName("workflowId")
    private String workflowId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("mappingId")
    private String mappingId;
    @SerializedName("refreshInputData")
    private SectionRefreshInputData sectionRefreshInputData;

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMappingId(String mappingId) {
        this.mappingId = mappingId;
    }

    public void setSectionRefreshInputData(SectionRefreshInputData sectionRefreshInputData) {
        this.sectionRefreshInputData = sectionRefreshInputData;
    }

    public static class SectionRefreshInputData {
        @SerializedName("fieldDataList")
        private List<FieldData> fieldData = null;
        @SerializedName("fieldId")
        private String fieldId;

        public void setFieldId(String fieldId) {
            this.fieldId = fieldId;
        }

        public void setFieldData(List<FieldData> fieldData) {
            this.fieldData = fieldData;
        }
    }
}
