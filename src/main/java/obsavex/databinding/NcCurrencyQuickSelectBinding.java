package obsavex.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.ui.view.FlexboxLayout;
import com.valdano.base.ui.view.amountInput.AmountEditText;

import obsavex.viewmodel.CurrencyQuickSelectVm;

/**
 * Holds the quick-select amount widget's views, set once by the subclass constructor in parameter
 * order, and its two variables: the view model and the amount field's hint.
 */
public abstract class NcCurrencyQuickSelectBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout amountContainer;

  @NonNull
  public final TextView description;

  @NonNull
  public final AmountEditText etAmount;

  @NonNull
  public final TextView etPrefix;

  @NonNull
  public final FlexboxLayout flexLayout;

  @NonNull
  public final LinearLayout llAmountLayout;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TextView tvAmountErrorMessage;

  @NonNull
  public final AppCompatTextView tvAmountInWords;

  @Bindable
  protected CurrencyQuickSelectVm mVm;

  @Bindable
  protected String mHint;

  protected NcCurrencyQuickSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout amountContainer, TextView description, AmountEditText etAmount,
      TextView etPrefix, FlexboxLayout flexLayout, LinearLayout llAmountLayout,
      AppCompatTextView title, TextView tvAmountErrorMessage, AppCompatTextView tvAmountInWords) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountContainer = amountContainer;
    this.description = description;
    this.etAmount = etAmount;
    this.etPrefix = etPrefix;
    this.flexLayout = flexLayout;
    this.llAmountLayout = llAmountLayout;
    this.title = title;
    this.tvAmountErrorMessage = tvAmountErrorMessage;
    this.tvAmountInWords = tvAmountInWords;
  }

  public abstract void setVm(@Nullable CurrencyQuickSelectVm vm);

  @Nullable
  public CurrencyQuickSelectVm getVm() {
    return mVm;
  }

  public abstract void setHint(@Nullable String hint);

  @Nullable
  public String getHint() {
    return mHint;
  }
}
