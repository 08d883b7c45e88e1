/*
 * Declares the binding for a document choice row: it holds the image, select-mark and name views
 * plus the document item that setItem stores for a rebind.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.mediaUploadWidget.DocumentTypes;

public abstract class ItemDocumentSelectionBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivDocumentImage;
    @NonNull
    public final ImageView ivSelect;
    @NonNull
    public final TextView tvDocumentName;
    /**
     * The document shown by the row; it may be null, and subclasses read it when refreshing the
     * views.
     */
    @Bindable
    protected DocumentTypes mItem;
    protected ItemDocumentSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivDocumentImage,
        ImageView ivSelect, TextView tvDocumentName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivDocumentImage = ivDocumentImage;
        this.ivSelect = ivSelect;
        this.tvDocumentName = tvDocumentName;
    }
    public abstract void setItem(@Nullable DocumentTypes Item);
}
