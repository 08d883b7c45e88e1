package obsavex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the bottom-sheet list's close icon, headline, description and list.
 */
public abstract class NcBottomListBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvBottomSheet;

  @NonNull
  public final TextView tvHeadline;

  protected NcBottomListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView description, ImageView ivClose, RecyclerView rvBottomSheet, TextView tvHeadline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.ivClose = ivClose;
    this.rvBottomSheet = rvBottomSheet;
    this.tvHeadline = tvHeadline;
  }
}
