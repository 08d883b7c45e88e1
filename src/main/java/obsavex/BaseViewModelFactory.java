/*
 * Creates the view model for one section component by matching the class a screen requests against
 * a fixed chain of known view model classes. ViewModelProvider calls create. The first matching
 * branch builds that class from the references given to the constructor. The section data and
 * field data factory go to every view model. The Gson instance and action handler go only to the
 * view models whose constructors take them. A class that matches no branch ends in an exception.
 */
package obsavex;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.valdano.base.section.model.ProgressTimelineComponentData;
import com.valdano.base.section.model.SectionActionHandler;
import com.valdano.base.section.model.SectionComponentData;

import obsavex.viewmodel.CheckboxVM;
import obsavex.viewmodel.CurrencyQuickSelectVm;
import obsavex.viewmodel.DateV2VM;
import obsavex.viewmodel.DateVM;
import obsavex.viewmodel.DisclaimerWidgetVM;
import obsavex.viewmodel.DocumentNumberFieldVm;
import obsavex.viewmodel.DropDownV2VM;
import obsavex.viewmodel.DropDownVM;
import obsavex.viewmodel.ErrorVM;
import obsavex.viewmodel.FormV2VM;
import obsavex.viewmodel.FormVM;
import obsavex.viewmodel.GenericImageVM;
import obsavex.viewmodel.LabelVm;
import obsavex.viewmodel.LinearProgressBarVM;
import obsavex.viewmodel.MultiButtonFlowWidgetVM;
import obsavex.viewmodel.MultiLinkCheckBoxWidgetVm;
import obsavex.viewmodel.ProgressTimelineVM;
import obsavex.viewmodel.RadioButtonVM;
import obsavex.viewmodel.RichCheckboxVM;
import obsavex.viewmodel.SelectionInformationWithButtonVM;
import obsavex.viewmodel.StyleLabelVM;

/**
 * One factory instance serves one section component, since every view model it builds shares the
 * same component data.
 */
public class BaseViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Handed to every branch. ProgressTimelineVM receives it cast to
     * ProgressTimelineComponentData.
     */
    private final SectionComponentData sectionComponentData;
    /**
     * Passed only to DisclaimerWidgetVM, GenericImageVM, DateV2VM, DropDownV2VM and FormV2VM.
     * Protected, so subclasses can reach it as well.
     */
    protected final SectionActionHandler sectionActionHandler;
    /**
     * Given only to DropDownVM, ProgressTimelineVM and DropDownV2VM. The other view models never
     * receive it.
     */
    private Gson gson;
    /**
     * Passed to every view model this factory creates.
     */
    private BaseFieldDataFactory fieldDataFactory;

    /**
     * Only stores the references without checking them. Nothing is built until create is called,
     * so a null argument surfaces only inside the view model that uses it.
     */
    public BaseViewModelFactory(SectionComponentData sectionComponentData, SectionActionHandler sectionActionHandler, Gson gson, BaseFieldDataFactory fieldDataFactory) {
        this.sectionComponentData = sectionComponentData;
        this.sectionActionHandler = sectionActionHandler;
        this.gson = gson;
        this.fieldDataFactory = fieldDataFactory;
    }

    /**
     * Each check is true when the requested class is the listed class or one of its supertypes.
     * The first fitting branch therefore wins, and the order of the chain matters: asking for
     * ViewModel itself matches the FormVM branch first. The (T) casts are unchecked. They hold
     * because each branch builds exactly the class it tested for.
     */
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // initiate and return the required viewModel object
        if (modelClass.isAssignableFrom(FormVM.class)) {
            return (T) new FormVM(sectionComponentData, fieldDataFactory);
        } else if (modelClass.isAssignableFrom(ErrorVM.class)) {
            return (T) new ErrorVM(sectionComponentData, fieldDataFactory);
        } else if (modelClass.isAssignableFrom(DropDownVM.class)) {
            return (T) new DropDownVM(sectionComponentData,gson,fieldDataFactory);
        } else if (modelClass.isAssignableFrom(DateVM.class)) {
            return (T) new DateVM(sectionComponentData, fieldDataFactory);
        } else if (modelClass.isAssignableFrom(CheckboxVM.class)){
            return (T) new CheckboxVM(sectionComponentData, fieldDataFactory);
        } else if (modelClass.isAssignableFrom(LabelVm.class)){
            return (T) new LabelVm(sectionComponentData, fieldDataFactory);
        } else if (modelClass.isAssignableFrom(DisclaimerWidgetVM.class)){
            return (T) new DisclaimerWidgetVM(sectionComponentData, fieldDataFactory, sectionActionHandler);
        } else if (modelClass.isAssignableFrom(StyleLabelVM.class)) {
            return (T) new StyleLabelVM(sectionComponentData, fieldDataFactory);
        } else if (modelClass.isAssignableFrom(GenericImageVM.class)){
            return (T) new GenericImageVM(sectionComponentData, fieldDataFactory, sectionActionHandler);
        } else if (modelClass.isAssignableFrom(LinearProgressBarVM.class)) {
            return (T) new LinearProgressBarVM(sectionComponentData, fieldDataFactory);
        } else if (modelClass.isAssignableFrom(RichCheckboxVM.class)) {
            return (T) new RichCheckboxVM(sectionComponentData, fieldDataFactory);
        } else if (modelClass.isAssignableFrom(MultiLinkCheckBoxWidgetVm.class)) {
            return (T) new MultiLinkCheckBoxWidgetVm(sectionComponentData, fieldDataFactory);
        } else if (modelClass.isAssignableFrom(RadioButtonVM.class)) {
            return (T) new RadioButtonVM(sectionComponentData, fieldDataFactory);
        } else if (modelClass.isAssignableFrom(ProgressTimelineVM.class)) {
            // If ProgressTimelineVM is requested while the section data is not a
            // ProgressTimelineComponentData, this cast throws ClassCastException before the view
            // model is constructed.
            return (T) new ProgressTimelineVM(((ProgressTimelineComponentData)sectionComponentData),gson, fieldDataFactory);
        } else if (modelClass.isAssignableFrom(MultiButtonFlowWidgetVM.class)) {
            return (T) new MultiButtonFlowWidgetVM(sectionComponentData, fieldDataFactory);
        } else if (modelClass.isAssignableFrom(DateV2VM.class)) {
            return (T) new DateV2VM(sectionComponentData, fieldDataFactory, sectionActionHandler);
        } else if (modelClass.isAssignableFrom(DropDownV2VM.class)) {
            return (T) new DropDownV2VM(sectionComponentData, gson, fieldDataFactory, sectionActionHandler);
        } else if (modelClass.isAssignableFrom(FormV2VM.class)) {
            return (T) new FormV2VM(sectionComponentData, fieldDataFactory, sectionActionHandler);
        } else if (modelClass.isAssignableFrom(DocumentNumberFieldVm.class)) {
            return (T) new DocumentNumberFieldVm(sectionComponentData, fieldDataFactory);
        } else if (modelClass.isAssignableFrom(CurrencyQuickSelectVm.class)) {
            return (T) new CurrencyQuickSelectVm(sectionComponentData, fieldDataFactory);
        } else if (modelClass.isAssignableFrom(SelectionInformationWithButtonVM.class)) {
            return (T) new SelectionInformationWithButtonVM(sectionComponentData, fieldDataFactory);
        } else {
            // Reached when no listed class fits the request. A new view model type therefore needs
            // its own branch above this line, before any branch whose class it could also match.
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
