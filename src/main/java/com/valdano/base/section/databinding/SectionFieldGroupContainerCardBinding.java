/*
 * Declares the binding type for the card form of the field group layout. It has the same header
 * with image, title, subtitle, collapse icon and action text, and the same vertical, flow and
 * scrolling containers. The root is a SectionCardView, and there is no line container. A subclass
 * resolves the views and passes them to the constructor, and the FieldGroup variable is stored in
 * mData and set through the abstract setData.
 */
package com.valdano.base.section.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.TemplateData;

import obsavex.view.FlowLayout;
import obsavex.view.SectionCardView;

public abstract class SectionFieldGroupContainerCardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final LinearLayout collapsibleCardHeader;

  @NonNull
  public final ImageView collapsibleCardIcon;

  @NonNull
  public final TextView collaspeTextButton;

  @NonNull
  public final FlowLayout flSectionFieldGroupContainerHorizontal;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final LinearLayout llSectionFieldGroupContainer;

  @NonNull
  public final LinearLayout llSectionFieldGroupContainerHorizontal;

  @NonNull
  public final LinearLayout llSectionFieldGroupContainerHorizontalScroll;

  /**
   * The root here is a SectionCardView, where the non-card binding has a FrameLayout.
   */
  @NonNull
  public final SectionCardView llSectionFieldGroupContainerParent;

  @NonNull
  public final TextView tvFieldGroupSubTitle;

  @NonNull
  public final TextView tvFieldGroupTitle;

  /**
   * The group last passed to setData, read by the subclass when it binds; it may be null.
   */
  protected TemplateData.FieldGroup mData;

  protected SectionFieldGroupContainerCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView cardImage, LinearLayout collapsibleCardHeader,
      ImageView collapsibleCardIcon, TextView collaspeTextButton,
      FlowLayout flSectionFieldGroupContainerHorizontal, HorizontalScrollView horizontalScrollView,
      LinearLayout llSectionFieldGroupContainer,
      LinearLayout llSectionFieldGroupContainerHorizontal,
      LinearLayout llSectionFieldGroupContainerHorizontalScroll,
      SectionCardView llSectionFieldGroupContainerParent, TextView tvFieldGroupSubTitle,
      TextView tvFieldGroupTitle) {
    // Each view reference is stored once here and cannot be reassigned, since the fields are
    // final.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardImage = cardImage;
    this.collapsibleCardHeader = collapsibleCardHeader;
    this.collapsibleCardIcon = collapsibleCardIcon;
    this.collaspeTextButton = collaspeTextButton;
    this.flSectionFieldGroupContainerHorizontal = flSectionFieldGroupContainerHorizontal;
    this.horizontalScrollView = horizontalScrollView;
    this.llSectionFieldGroupContainer = llSectionFieldGroupContainer;
    this.llSectionFieldGroupContainerHorizontal = llSectionFieldGroupContainerHorizontal;
    this.llSectionFieldGroupContainerHorizontalScroll = llSectionFieldGroupContainerHorizontalScroll;
    this.llSectionFieldGroupContainerParent = llSectionFieldGroupContainerParent;
    this.tvFieldGroupSubTitle = tvFieldGroupSubTitle;
    this.tvFieldGroupTitle = tvFieldGroupTitle;
  }

  /**
   * The only variable of this binding, matching the setData of the non-card binding, which stores
   * the group, marks it dirty and schedules a rebind.
   */
  public abstract void setData(TemplateData.FieldGroup data);
}
