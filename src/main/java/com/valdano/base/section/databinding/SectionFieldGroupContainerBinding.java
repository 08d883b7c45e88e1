/*
 * Declares the binding type for a field group layout inside a FrameLayout root. The layout has a
 * header with an image, title, subtitle, collapse icon and action text, plus vertical,
 * flow-wrapping and horizontally scrolling containers for the group's content. The constructor
 * only stores the views a subclass resolves. The single variable, a TemplateData.FieldGroup, is
 * held in mData and set through the abstract setData.
 */
package com.valdano.base.section.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.TemplateData;

import obsavex.view.FlowLayout;

public abstract class SectionFieldGroupContainerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final LinearLayout collapsibleCardHeader;

  @NonNull
  public final ImageView collapsibleCardIcon;

  @NonNull
  public final TextView collaspeTextButton;

  @NonNull
  public final FrameLayout flLineContainer;

  /**
   * The FlowLayout type comes from obsavex.view, not the Android SDK.
   */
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

  @NonNull
  public final FrameLayout llSectionFieldGroupContainerParent;

  @NonNull
  public final TextView tvFieldGroupSubTitle;

  @NonNull
  public final TextView tvFieldGroupTitle;

  /**
   * The last value passed to setData; the subclass reads it when it writes the views, and it may
   * be null.
   */
  protected TemplateData.FieldGroup mData;

  protected SectionFieldGroupContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView cardImage, LinearLayout collapsibleCardHeader,
      ImageView collapsibleCardIcon, TextView collaspeTextButton, FrameLayout flLineContainer,
      FlowLayout flSectionFieldGroupContainerHorizontal, HorizontalScrollView horizontalScrollView,
      LinearLayout llSectionFieldGroupContainer,
      LinearLayout llSectionFieldGroupContainerHorizontal,
      LinearLayout llSectionFieldGroupContainerHorizontalScroll,
      FrameLayout llSectionFieldGroupContainerParent, TextView tvFieldGroupSubTitle,
      TextView tvFieldGroupTitle) {
    // The local field count is passed through; the subclass passes 0, as it watches no observable
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardImage = cardImage;
    this.collapsibleCardHeader = collapsibleCardHeader;
    this.collapsibleCardIcon = collapsibleCardIcon;
    this.collaspeTextButton = collaspeTextButton;
    this.flLineContainer = flLineContainer;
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
   * The subclass stores the group, marks it dirty and schedules a rebind, so views update on the
   * next pass rather than at once.
   */
  public abstract void setData(TemplateData.FieldGroup data);
}
