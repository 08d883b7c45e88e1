/*
 * Holds a server response that describes a multi-section workflow template, mapped from JSON
 * through Gson's @SerializedName keys. The envelope carries a success flag and a Data object; Data
 * holds the Template, a workflow id and an action. The Template lists SectionMapping entries, and
 * each entry nests a Section, then FieldGroups, then field data, plus titles, bottom buttons and
 * permission data. The only behaviour beyond accessors is in SectionMapping: a mutable per-mapping
 * refresh cache, a navigation-bar flag that defaults to true, and equality by section id alone.
 */
package com.valdano.base.section.model;

import com.google.gson.annotations.SerializedName;
import com.valdano.base.section.model.actions.BaseSectionAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TemplateData implements Serializable {

    /**
     * Boxed Boolean, so this stays null when the JSON has no "success" key; callers must not unbox
     * it without a null check.
     */
    @SerializedName("success")
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }


    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each Data keeps a reference to its enclosing TemplateData; Java
     * serialization of a Data therefore also writes that TemplateData, which is why the outer
     * class implements Serializable too.
     */
    public class Data implements Serializable {

        @SerializedName("template")
        private Template template;
        @SerializedName("updatedTemplate")
        private Boolean updatedTemplate;

        public String getWorkflowId() {
            return workflowId;
        }

        public void setWorkflowId(String workflowId) {
            this.workflowId = workflowId;
        }

        @SerializedName("workflowId")
        private String workflowId;

        public Boolean getUpdatedTemplate() {
            return updatedTemplate;
        }

        public void setUpdatedTemplate(Boolean updatedTemplate) {
            this.updatedTemplate = updatedTemplate;
        }

        public Template getTemplate() {
            return template;
        }

        public void setTemplate(Template template) {
            this.template = template;
        }

        /**
         * Polymorphic action type; how its concrete subclass is chosen during parsing is decided
         * outside this class.
         */
        @SerializedName("action")
        private BaseSectionAction action;

        public BaseSectionAction getAction() {
            return action;
        }

        public void setAction(BaseSectionAction action) {
            this.action = action;
        }

    }


    /**
     * Describes a section's bottom button: its id, a type string, a title, and the ids of fields
     * shown inline or in a sticky area.
     */
    public static class BottomButton implements Serializable {

        @SerializedName("bottomButtonId")
        private String bottomButtonId;
        @SerializedName("type")
        private String type;
        @SerializedName("title")
        private Title title;
        /**
         * Both id lists start empty rather than null, so a response that omits these keys still
         * yields an empty list; setInlineFieldIds can replace the list, including with null.
         */
        @SerializedName("inlineFieldIds")
        private List<String> inlineFieldIds = new ArrayList<>();
        @SerializedName("stickyFieldIds")
        private List<String> stickyFieldIds = new ArrayList<>();
        /**
         * Returns the live list, not a copy, so changes by the caller are visible to every other
         * holder of this button.
         */
        public List<String> getStickyFieldIds() {
            return stickyFieldIds;
        }

        public String getType() {
            return type;
        }

        public String getBottomButtonId() {
            return bottomButtonId;
        }

        public void setBottomButtonId(String bottomButtonId) {
            this.bottomButtonId = bottomButtonId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Title getTitle() {
            return title;
        }

        public void setTitle(Title title) {
            this.title = title;
        }

        public List<String> getInlineFieldIds() {
            return inlineFieldIds;
        }

        public void setInlineFieldIds(List<String> inlineFieldIds) {
            this.inlineFieldIds = inlineFieldIds;
        }

        public Boolean getHideWhenDisabled() {
            return hideWhenDisabled;
        }

        public void setHideWhenDisabled(Boolean hideWhenDisabled) {
            this.hideWhenDisabled = hideWhenDisabled;
        }

        /**
         * Both flags are boxed and stay null when absent from the JSON, so null must be read as
         * neither true nor false by callers.
         */
        public Boolean getHideStickyDivider() {
            return hideStickyDivider;
        }

        @SerializedName("hideWhenDisabled")
        private Boolean hideWhenDisabled;
        @SerializedName("hideStickyDivider")
        private Boolean hideStickyDivider;


    }

    public static class HelpMetaData implements Serializable {

        private String tag;
        private String category;
        private String action;

        /**
         * All three values are set only through this constructor or by deserialization.
         */
        public HelpMetaData(String tag, String category, String action) {
            this.tag = tag;
            this.category = category;
            this.action = action;
        }

        public String getTag() {
            return tag;
        }

        public String getCategory() {
            return category;
        }

        public String getAction() {
            return action;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String setAction() {
            return action;
        }


    }

    /**
     * Display text for a section, group or button; the JSON "title" key lands in titleData, next
     * to an optional subtitle, image id, help data and type.
     */
    public static class Title implements Serializable {
        @SerializedName("title")
        private String titleData;
        @SerializedName("subTitle")
        private String subTitle;
        @SerializedName("imageId")
        private String imageId;

        public HelpMetaData getHelpMetadata() {
            return helpMetadata;
        }

        public void setHelpMetadata(HelpMetaData helpMetadata) {
            this.helpMetadata = helpMetadata;
        }

        @SerializedName("helpMetadata")
        private HelpMetaData helpMetadata;

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getImageId() {
            return imageId;
        }

        /**
         * Sets only the main text; subtitle, image id and the rest stay null until set.
         */
        public Title(String titleData) {
            this.titleData = titleData;
        }

        /**
         * Fills the three display strings together; helpMetadata, imageUrl and type stay null.
         */
        public Title(String titleData, String subTitle, String imageId) {
            this.titleData = titleData;
            this.subTitle = subTitle;
            this.imageId = imageId;
        }

        public String getTitleData() {
            return titleData;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * Unannotated, so Gson matches it to a JSON key named exactly "imageUrl"; its only other
         * source is setImageUrl.
         */
        private String imageUrl;


        /**
         * Type has a getter only, so it is filled only by deserialization.
         */
        @SerializedName("type")
        private String type;

        public String getType() {
            return type;
        }

    }

    /**
     * Another non-static inner class, so Java serialization of a Template also writes its
     * enclosing TemplateData.
     */
    public class Template implements Serializable {

        @SerializedName("componentKitVersion")
        private Integer componentKitVersion;
        @SerializedName("templateId")
        private String templateId;
        @SerializedName("version")
        private Integer version;
        @SerializedName("workflowType")
        private String workflowType;
        /**
         * Both lists start as null, not empty, so getSectionMappings and getPreActions return null
         * whenever the JSON omits these keys and no setter was called.
         */
        @SerializedName("sectionMappings")
        private List<SectionMapping> sectionMappings = null;
        @SerializedName("preActions")
        private List<BaseSectionAction> preActions = null;

        public String getTemplateId() {
            return templateId;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public List<SectionMapping> getSectionMappings() {
            return sectionMappings;
        }

        public void setSectionMappings(List<SectionMapping> sectionMappings) {
            this.sectionMappings = sectionMappings;
        }

        public Integer getComponentKitVersion() {
            return componentKitVersion;
        }

        public void setComponentKitVersion(Integer componentKitVersion) {
            this.componentKitVersion = componentKitVersion;
        }

        public Integer getVersion() {
            return version;
        }

        public void setVersion(Integer version) {
            this.version = version;
        }

        public String getWorkflowType() {
            return workflowType;
        }

        public void setWorkflowType(String workflowType) {
            this.workflowType = workflowType;
        }
        public List<BaseSectionAction> getPreActions() {
            return preActions;
        }

        public void setPreActions(List<BaseSectionAction> preActions) {
            this.preActions = preActions;
        }


    }


    /**
     * Plain pairing of one section mapping with a workflow type string; unlike the other nested
     * types it has no JSON key mapping and does not implement Serializable.
     */
    public static class WorkflowMapping {

        private SectionMapping sectionMapping;

        public SectionMapping getSectionMapping() {
            return sectionMapping;
        }

        public void setSectionMapping(SectionMapping sectionMapping) {
            this.sectionMapping = sectionMapping;
        }


        private String worklowType;

        public void setWorklowType(String worklowType) {
            this.worklowType = worklowType;
        }



    }

    /**
     * One step of the template: the section to show, whether it is visible, optional, terminal or
     * active, its order, back policy, loader, bottom buttons and permissions.
     */
    public static class SectionMapping implements Serializable {

        /**
         * The JSON key is "mappingId", but the value is stored and exposed as the section id, and
         * it alone decides equality and hashing below.
         */
        @SerializedName("mappingId")
        private String sectionId;
        @SerializedName("sectionType")
        private String sectionType;
        @SerializedName("title")
        private Title title;
        @SerializedName("visible")
        private Boolean visible;
        @SerializedName("optional")
        private Boolean optional;
        @SerializedName("terminal")
        private Boolean terminal;
        @SerializedName("order")
        private Integer order;
        @SerializedName("active")
        private Boolean active;
        @SerializedName("backPolicy")
        private String backPolicy;
        @SerializedName("showNavigationBar")
        private Boolean showNavigationBar;

        @SerializedName("section")
        private Section section;
        @SerializedName("submitLoader")
        private BaseSubmitLoader submitLoader;
        @SerializedName("bottomButton")
        private BottomButton bottomButton;
        @SerializedName("bottomButtonTitle")
        private Title bottomButtonTitle;
        @SerializedName("permissionData")
        private PermissionData permissionData;

        @SerializedName("bottomButtonV2")
        private BottomButtonV2 bottomButtonV2;

        /**
         * Not annotated and not transient, so Gson and Java serialization both include it under
         * its field name; for Java serialization every stored value must itself be Serializable.
         */
        private Map<String, List<Object>> sectionRefreshCache = new HashMap<>();

        /**
         * Hands out the live map, so entries added by a caller are seen by
         * getSectionRefreshCacheItem and by every other holder of this mapping.
         */
        public Map<String, List<Object>> getSectionRefreshCacheMap() {
            return sectionRefreshCache;
        }

        /**
         * Returns null both when the key was never stored and when null was stored under it.
         */
        public List<Object> getSectionRefreshCacheItem(String key) {
            return sectionRefreshCache.get(key);
        }

        /**
         * A second call with the same key replaces the earlier list; nothing is merged. For
         * example storing ["a"] and then ["b"] under "k" leaves only ["b"].
         */
        public void setSectionRefreshCacheItem(String key, List<Object> values) {
            sectionRefreshCache.put(key, values);
        }

        public Title getBottomButtonTitle() {
            return bottomButtonTitle;
        }

        public void setBottomButtonTitle(Title bottomButtonTitle) {
            this.bottomButtonTitle = bottomButtonTitle;
        }

        public String getSectionId() {
            return sectionId;
        }

        public void setSectionId(String sectionId) {
            this.sectionId = sectionId;
        }

        public String getSectionType() {
            return sectionType;
        }

        public void setSectionType(String sectionType) {
            this.sectionType = sectionType;
        }

        public Title getTitle() {
            return title;
        }

        public void setTitle(Title title) {
            this.title = title;
        }

        public Boolean getVisible() {
            return visible;
        }

        public void setVisible(Boolean visible) {
            this.visible = visible;
        }

        public Boolean getOptional() {
            return optional;
        }

        public void setOptional(Boolean optional) {
            this.optional = optional;
        }

        public Boolean getTerminal() {
            return terminal;
        }

        public void setTerminal(Boolean terminal) {
            this.terminal = terminal;
        }

        public Integer getOrder() {
            return order;
        }

        public void setOrder(Integer order) {
            this.order = order;
        }

        public Boolean getActive() {
            return active;
        }

        public void setActive(Boolean active) {
            this.active = active;
        }

        public String getBackPolicy() {
            return backPolicy;
        }

        public void setBackPolicy(String backPolicy) {
            this.backPolicy = backPolicy;
        }

        public Section getSection() {
            return section;
        }

        public void setSection(Section section) {
            this.section = section;
        }

        public BaseSubmitLoader getSubmitLoader() {
            return submitLoader;
        }

        public BottomButton getBottomButton() {
            return bottomButton;
        }

        public BottomButtonV2 getBottomButtonV2() {
            return bottomButtonV2;
        }

        public PermissionData getPermissionData() {
            return permissionData;
        }

        public void setPermissionData(PermissionData permissionData) {
            this.permissionData = permissionData;
        }

        /**
         * A missing value means shown: a mapping parsed from JSON without "showNavigationBar" has
         * a null field, and this returns TRUE for it.
         */
        public Boolean showNavigationBar() {
            return Objects.requireNonNullElse(this.showNavigationBar, Boolean.TRUE);
        }

        /**
         * Null is stored as TRUE, so after setShowNavigationBar(null) the field is TRUE; only Gson
         * can leave the field null, and the getter covers that case.
         */
        public void setShowNavigationBar(Boolean showNavigationBar) {
            this.showNavigationBar = Objects.requireNonNullElse(showNavigationBar, Boolean.TRUE);
        }


        /**
         * Two mappings are equal when their section ids match, whatever their order, title or
         * flags, so in a set or map a later mapping with the same "mappingId" is treated as a
         * duplicate. This needs a non-null section id on this object.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof SectionMapping)) return false;
            SectionMapping other = (SectionMapping) obj;
            return this.getSectionId().equals(other.getSectionId());
        }

        /**
         * Built from the section id alone to agree with equals, so equal mappings hash alike. For
         * an id whose String hash is 5, the result is 31 * 17 + 5 = 532; large hashes wrap around
         * in int arithmetic. A non-null section id is required here as well.
         */
        @Override
        public int hashCode() {
            int code = 17;
            code = 31 * code + sectionId.hashCode();
            return code;
        }
    }


    /**
     * Content of one section: its id and the groups of fields it shows.
     */
    public static class Section implements Serializable {

        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Starts as null, not empty, so a section whose JSON lacks "fieldGroups" returns null from
         * getFieldGroups.
         */
        @SerializedName("fieldGroups")
        private List<FieldGroup> fieldGroups = null;

        public List<FieldGroup> getFieldGroups() {
            return fieldGroups;
        }

        public void setFieldGroups(List<FieldGroup> fieldGroups) {
            this.fieldGroups = fieldGroups;
        }

    }

    /**
     * A titled group of fields within a section, with display properties, a divider type and an
     * optional action shown as a button labelled by actionButtonText.
     */
    public static class FieldGroup implements Serializable {

        @SerializedName("id")
        private String id;
        @SerializedName("title")
        private Title title;
        /**
         * Starts as null, so getFields returns null when the JSON omits "fields"; callers must
         * check before iterating.
         */
        @SerializedName("fields")
        private List<SectionComponentData> fields = null;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Title getTitle() {
            return title;
        }

        public void setTitle(Title title) {
            this.title = title;
        }

        public List<SectionComponentData> getFields() {
            return fields;
        }

        public FieldGroupProperties getProperties() {
            return properties;
        }

        public void setProperties(FieldGroupProperties properties) {
            this.properties = properties;
        }

        public void setFields(List<SectionComponentData> fields) {
            this.fields = fields;
        }

        /**
         * Group-level display settings; null when the JSON has no "properties" key.
         */
        @SerializedName("properties")
        private FieldGroupProperties properties;

        public String getDividerType() {
            return dividerType;
        }

        public void setDividerType(String dividerType) {
            this.dividerType = dividerType;
        }

        /**
         * Kept as a raw string; which values are meaningful is decided by the code that draws the
         * divider.
         */
        @SerializedName("dividerType")
        private String dividerType;
        /**
         * Action and label are separate keys, so either can be present without the other and
         * callers must handle each being null.
         */
        @SerializedName("action")
        private BaseSectionAction action;
        @SerializedName("actionButtonText")
        private String actionButtonText;

        public BaseSectionAction getAction() {
            return action;
        }

        public void setAction(BaseSectionAction action) {
            this.action = action;
        }

        public String getActionButtonText() {
            return actionButtonText;
        }

        public void setActionButtonText(String actionButtonText) {
            this.actionButtonText = actionButtonText;
        }

    }

}
