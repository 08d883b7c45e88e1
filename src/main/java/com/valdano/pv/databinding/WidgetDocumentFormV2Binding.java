package com.valdano.pv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.documentFormV2.DocumentFormV2VM;

/**
 * Binding of widget_document_form_v2: the title, the input box (its container) with the row that the
 * parser fills with one input a character, and the message under it, bound to a DocumentFormV2VM as vm.
 */
public abstract class WidgetDocumentFormV2Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout documentLayout;

  @NonNull
  public final AppCompatTextView documentTitle;

  @NonNull
  public final LinearLayout etDocumentNumber;

  @NonNull
  public final AppCompatTextView tvDocumentMessage;

  @Bindable
  protected DocumentFormV2VM mVm;

  /**
   * Views arrive in this fixed order, and the subclass must pass them in the same order.
   */
  protected WidgetDocumentFormV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout documentLayout, AppCompatTextView documentTitle, LinearLayout etDocumentNumber,
      AppCompatTextView tvDocumentMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.documentLayout = documentLayout;
    this.documentTitle = documentTitle;
    this.etDocumentNumber = etDocumentNumber;
    this.tvDocumentMessage = tvDocumentMessage;
  }

  public abstract void setVm(@Nullable DocumentFormV2VM vm);

  @Nullable
  public DocumentFormV2VM getVm() {
    return mVm;
  }
}
