/*
 * Declares the views and variables of the full_page_search_widget_dialog layout as fifteen
 * non-null view references filled by a subclass constructor, plus two nullable variables, a
 * SectionActionHandler and a FullScreenSearchWidgetDialogVM. The setters for both variables are
 * abstract, so storing them and triggering a rebind is left to the subclass. The static bind
 * methods attach a binding to a view tree that has already been inflated, and the one-argument
 * form uses DataBindingUtil's default component.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.valdano.base.section.model.SectionActionHandler;
import com.valdano.pv.R;
import com.valdano.pv.core.widget.fullScreenSearchWidget.FullScreenSearchWidgetDialogVM;

public abstract class FullPageSearchWidgetDialogBinding extends ViewDataBinding {
    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView backBtnFullScreen;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView clearBtn;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout editTextToolWidget;
    @NonNull
    public final EditText editTextTopBar;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout employerSearchShimmering;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout fullPageSearchLayout;
    @NonNull
    public final ProgressBar loadingPB;
    @NonNull
    public final CardView notFoundCard;
    @NonNull
    public final LinearLayout notFoundFullScreenCard;
    @NonNull
    public final TextView notFoundText;
    @NonNull
    public final RecyclerView recyclerview;
    @NonNull
    public final ShimmerFrameLayout shimmer;
    @NonNull
    public final View shimmer1;
    @NonNull
    public final CardView validationCard;
    // variables
    @Nullable
    protected SectionActionHandler mSectionActionHandler;
    @Nullable
    protected FullScreenSearchWidgetDialogVM mVm;

    /**
     * _localFieldCount is the number of observable slots the subclass tracks, and it is passed on
     * unchanged to ViewDataBinding.
     */
    protected FullPageSearchWidgetDialogBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView backBtnFullScreen
        , androidx.appcompat.widget.AppCompatImageView clearBtn
        , androidx.constraintlayout.widget.ConstraintLayout constraintLayout
        , androidx.constraintlayout.widget.ConstraintLayout editTextToolWidget
        , EditText editTextTopBar
        , androidx.constraintlayout.widget.ConstraintLayout employerSearchShimmering
        , androidx.constraintlayout.widget.ConstraintLayout fullPageSearchLayout
        , ProgressBar loadingPB
        , CardView notFoundCard
        , LinearLayout notFoundFullScreenCard
        , TextView notFoundText
        , RecyclerView recyclerview
        , ShimmerFrameLayout shimmer
        , View shimmer1
        , CardView validationCard
    ) {
        // The superclass call has to come first. Each view field is final, so it must be assigned
        // exactly once here.
        super(_bindingComponent, _root, _localFieldCount);
        this.backBtnFullScreen = backBtnFullScreen;
        this.clearBtn = clearBtn;
        this.constraintLayout = constraintLayout;
        this.editTextToolWidget = editTextToolWidget;
        this.editTextTopBar = editTextTopBar;
        this.employerSearchShimmering = employerSearchShimmering;
        this.fullPageSearchLayout = fullPageSearchLayout;
        this.loadingPB = loadingPB;
        this.notFoundCard = notFoundCard;
        this.notFoundFullScreenCard = notFoundFullScreenCard;
        this.notFoundText = notFoundText;
        this.recyclerview = recyclerview;
        this.shimmer = shimmer;
        this.shimmer1 = shimmer1;
        this.validationCard = validationCard;
    }
    /**
     * Subclasses store the handler and decide how it reaches the bound views.
     */
    public abstract void setSectionActionHandler(@Nullable SectionActionHandler SectionActionHandler);
    public abstract void setVm(@Nullable FullScreenSearchWidgetDialogVM Vm);

    @NonNull
    public static FullPageSearchWidgetDialogBinding bind(@NonNull View view) {
        // DataBindingUtil.getDefaultComponent returns null when no default component has been set,
        // and the two-argument overload accepts that null.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FullPageSearchWidgetDialogBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells the data binding mapper which binding class to build for this view.
        // The result is cast to this abstract type, so a view from another layout cannot produce
        // this binding.
        return (FullPageSearchWidgetDialogBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.full_page_search_widget_dialog);
    }
}
