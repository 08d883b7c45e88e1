package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valdano.base.section.model.SectionActionHandler;
import com.valdano.pv.R;
import com.valdano.pv.core.model.response.SummaryData;
import com.valdano.pv.core.widget.summaryWidget.SummaryComponentData;
import com.valdano.pv.core.widget.summaryWidget.SummaryWidgetVm;

/**
 * Base type for the nc_kyc_summary_widget layout. It holds the views callers reach directly and
 * the four layout variables. NcKycSummaryWidgetBindingImpl supplies the setters and decides when
 * the views refresh.
 */
public abstract class NcKycSummaryWidgetBinding extends ViewDataBinding {
    @NonNull
    public final Group groupSummaryView;
    @NonNull
    public final ProgressBar pbSteps;
    @NonNull
    public final RecyclerView rvSteps;
    @NonNull
    public final AppCompatTextView tvStepsPercentage;
    @NonNull
    public final AppCompatTextView tvSubTitle;
    @NonNull
    public final AppCompatTextView tvTitle;
    /**
     * These hold the last values passed to the setters. They are protected so the subclass can
     * read them when it rebinds. Any of them may be null, and the subclass checks each one before
     * reading from it.
     */
    protected SummaryComponentData.NetworkErrorDetail mNeworkErrorDetail;
    protected SectionActionHandler mSectionActionHandler;
    protected SummaryWidgetVm mVm;
    protected SummaryData mData;

    /**
     * Internal use only. Do not call. The processor will call it.
     */
    protected NcKycSummaryWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        Group groupSummaryView, ProgressBar pbSteps, RecyclerView rvSteps,
                                        AppCompatTextView tvStepsPercentage, AppCompatTextView tvSubTitle,
                                        AppCompatTextView tvTitle) {
        // _localFieldCount is the number of observable fields the subclass tracks. It is 3 for
        // this widget.
        super(_bindingComponent, _root, _localFieldCount);
        this.groupSummaryView = groupSummaryView;
        this.pbSteps = pbSteps;
        this.rvSteps = rvSteps;
        this.tvStepsPercentage = tvStepsPercentage;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    /**
     * Inflates the view and obtains the binding.
     *
     * @param inflater  The LayoutInflater used to inflate the view.
     * @param root      The root view to attach it to.
     * @param attachToRoot Whether or not to attach it to the root.
     * @return The generated binding.
     */
    @NonNull
    public static NcKycSummaryWidgetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
                                                    boolean attachToRoot) {
        // Uses the default binding component. Pass a component explicitly through the overload
        // below to use a different one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view and obtains the binding.
     *
     * @param inflater  The LayoutInflater used to inflate the view.
     * @param root      The root view to attach it to.
     * @param attachToRoot Whether or not to attach it to the root.
     * @return The binding for the given args.
     * @deprecated Used internally.
     */
    @Deprecated
    @NonNull
    public static NcKycSummaryWidgetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                    Object bindingComponent) {
        // Always inflates nc_kyc_summary_widget, so the binding returned matches that layout.
        return inflateInternal(inflater, R.layout.nc_kyc_summary_widget, root, attachToRoot, bindingComponent);
    }

    /**
     * There is one abstract setter per layout variable, and each accepts null.
     */
    public abstract void setNeworkErrorDetail(SummaryComponentData.NetworkErrorDetail value);

    public abstract void setSectionActionHandler(SectionActionHandler value);

    public abstract void setVm(SummaryWidgetVm value);

    public abstract void setData(SummaryData value);

}
