/*
 * Declares the typed view holder for a document password bottom sheet. It holds seven non-null
 * view references and three bindable inputs: the collect details model, an incorrect-data string
 * and an incorrect-data-flow flag. The constructor only stores the views and leaves the three
 * setters abstract for a concrete subclass. The three inputs start null until their setters run.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valdano.base.section.model.MediaDataCollectDetail;
import com.valdano.base.ui.progressButton.ProgressButton;

public abstract class PvBottomsheetDocumentPasswordBinding extends ViewDataBinding {
  @NonNull
  public final ProgressButton btnAction;

  @NonNull
  public final AppCompatImageView cancel;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputLayout inputParent;

  @NonNull
  public final TextView inputTitle;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @Bindable
  protected MediaDataCollectDetail mCollectDetails;

  @Bindable
  protected String mIncorrectData;

  /**
   * A boxed Boolean, so it can hold null as well as true or false, and its setter accepts null.
   */
  @Bindable
  protected Boolean mIsIncorrectDataFlow;

  protected PvBottomsheetDocumentPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressButton btnAction, AppCompatImageView cancel,
      TextInputEditText editText, TextInputLayout inputParent, TextView inputTitle,
      AppCompatTextView tvSubTitle, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction = btnAction;
    this.cancel = cancel;
    this.editText = editText;
    this.inputParent = inputParent;
    this.inputTitle = inputTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  public abstract void setCollectDetails(@Nullable MediaDataCollectDetail collectDetails);

  public abstract void setIncorrectData(@Nullable String incorrectData);

  public abstract void setIsIncorrectDataFlow(@Nullable Boolean isIncorrectDataFlow);
}
