/*
 * Fills a RecyclerView list of dropdown options from a list of DropdownComponentData.Value, with
 * one inflated row per item. Each bound row shows the option's display name, shows its description
 * only when it has one, and shows a check icon only on the option whose code equals the selected
 * code passed to the constructor. Taps go to the ClickCallback with the row's position and value.
 * The adapter never changes the selection itself, so a caller must rebuild or update it to move
 * the check mark.
 */
package obsavex.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdano.base.section.model.DropdownComponentData;

import java.util.List;

import obsavex.R;

public class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.BottomSheetViewHolder> {

    /**
     * getItemCount and onBindViewHolder both read this list directly, so it must be non-null.
     */
    private List<DropdownComponentData.Value> values;
    private ClickCallback callback;
    private String currentSelectedCode;

    @NonNull
    @Override
    public BottomSheetAdapter.BottomSheetViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nc_dropdown_row, parent, false);
        return new BottomSheetAdapter.BottomSheetViewHolder(v);
    }

    public BottomSheetAdapter(List<DropdownComponentData.Value> values, String currentSelectedCode, ClickCallback callback) {
        this.values = values;
        this.callback = callback;
        this.currentSelectedCode = currentSelectedCode;
    }

    @Override
    public void onBindViewHolder(BottomSheetAdapter.BottomSheetViewHolder holder, int position) {

        final DropdownComponentData.Value value = values.get(position);
        holder.textView.setText(value.getDisplayCodeName());
        // Both branches set visibility because a recycled holder keeps whatever state it had for
        // the row it showed before.
        if (!TextUtils.isEmpty(value.getDescription())) {
            holder.textViewDescription.setVisibility(View.VISIBLE);
            holder.textViewDescription.setText(value.getDescription());
        } else {
            holder.textViewDescription.setVisibility(View.GONE);
        }

        // With no selected code, every row hides its check icon. With a selected code, only the
        // exact code match shows it.
        if (currentSelectedCode != null) {
            if (value.getCode().equals(currentSelectedCode)) {
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> callback.onClick(position, value));
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    public interface ClickCallback {
        void onClick(int position, DropdownComponentData.Value value);
    }

    static class BottomSheetViewHolder extends RecyclerView.ViewHolder {

        TextView textView, textViewDescription;
        ImageView imageView;

        BottomSheetViewHolder(View v) {
            super(v);
            textView = v.findViewById(R.id.tvText);
            imageView = v.findViewById(R.id.selectedOptionImageView);
            textViewDescription = v.findViewById(R.id.tvDropDownDescription);
        }
    }
}
