/*
 * Contract for turning template data into a section's view tree: each operation takes field groups
 * or a section mapping and adds views into a container the caller passes in, apart from the one
 * that returns the container view.
 */
package com.valdano.base.section.inflator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.valdano.base.section.handler.SectionHandler;
import com.valdano.base.section.model.TemplateData;

import java.util.List;

public interface ISectionViewInflator {

    View getSectionContainerView(TemplateData.SectionMapping sectionMapping);

    void setFieldGroupContainerBackgroundColor(String contentMargin);

    void addFieldGroupsToSectionContainer(List<TemplateData.FieldGroup> fieldGroupList, ViewGroup fieldGroupContainerView);

    void addBottomStickyViews(ViewGroup fieldGroupContainerView, @NonNull List<TemplateData.FieldGroup> fieldGroups, String s, boolean stickyBackgroundColor);

    /**
     * Takes two raw-typed handlers; the sticky-checkbox inflator passes the second item of the
     * bottom view pair to the first and the binding to the second.
     */
    void addBottomView(ViewGroup sectionContainerView, TemplateData.SectionMapping sectionMapping, SectionHandler sectionBottomViewComponentHandler, SectionHandler sectionHandler);

    void addTopStickyViews(ViewGroup sectionContainer, @NonNull List<TemplateData.FieldGroup> topStickyFieldGroupList, String contentMargin, boolean isHeader);

    void addFloatingViews(ViewGroup sectionScrollView, @NonNull List<TemplateData.FieldGroup> floatingFieldGroupList, LinearLayout linLayoutContainer);
}
