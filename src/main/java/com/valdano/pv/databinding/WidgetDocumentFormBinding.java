package com.valdano.pv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.documentForm.DocumentFormVM;

/**
 * Binding of widget_document_form: the title, the input box (its container) with the document number
 * input, and the message under it, bound to a DocumentFormVM as vm.
 */
public abstract class WidgetDocumentFormBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout documentLayout;

  @NonNull
  public final AppCompatTextView documentTitle;

  @NonNull
  public final AppCompatEditText etDocumentNumber;

  @NonNull
  public final TextView tvDocumentMessage;

  @Bindable
  protected DocumentFormVM mVm;

  /**
   * Views arrive in this fixed order, and the subclass must pass them in the same order.
   */
  protected WidgetDocumentFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout documentLayout, AppCompatTextView documentTitle, AppCompatEditText etDocumentNumber,
      TextView tvDocumentMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.documentLayout = documentLayout;
    this.documentTitle = documentTitle;
    this.etDocumentNumber = etDocumentNumber;
    this.tvDocumentMessage = tvDocumentMessage;
  }

  public abstract void setVm(@Nullable DocumentFormVM vm);

  @Nullable
  public DocumentFormVM getVm() {
    return mVm;
  }
}
