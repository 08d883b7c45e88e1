/*
 * Builds the disclaimer widget by inflating a container and adding one row view for each
 * DisclaimerValue, in list order. Each row's title, description and footer are filled separately;
 * text with URLs goes through setSpannableText, which removes the {{ }} markers and puts a
 * clickable span from the view model on each marked part. The finished binding is passed to the
 * style applicator, whose returned view is paired with the view model.
 */
package obsavex.parser;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;

import com.valdano.base.section.model.DisclaimerValue;
import com.valdano.base.section.model.DisclaimerValueContent;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import obsavex.R;
import obsavex.databinding.NcDisclaimerBinding;
import obsavex.databinding.NcDisclaimerRowItemBinding;
import obsavex.style.applicator.BaseWidgetStyleApplicator;
import obsavex.util.NCUtils;
import obsavex.viewmodel.BaseComponentVM;
import obsavex.viewmodel.DisclaimerWidgetVM;

public class DisclaimerWidgetParser extends ViewParser<DisclaimerWidgetVM, NcDisclaimerBinding> {

    @Override
    @Nullable
    public Pair<View, BaseComponentVM> createView(@NonNull Context context,
                                                  @NonNull DisclaimerWidgetVM vm,
                                                  ViewGroup parent,
                                                  @NonNull LifecycleOwner lifecycleOwner,
                                                  @NonNull BaseWidgetStyleApplicator<NcDisclaimerBinding, DisclaimerWidgetVM> styleApplicator) {
        // Inflated without a parent, so the parent argument is not used and the caller must attach
        // the returned view itself.
        NcDisclaimerBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.nc_disclaimer, null, false);
        viewDataBinding.setLifecycleOwner(lifecycleOwner);
        // init runs before getDisclaimerWidgetData is read, so the disclaimer data is read only
        // after the view model has been initialised.
        vm.init();

        List<DisclaimerValue> disclaimerValues = vm.getDisclaimerWidgetData().getDesclaimerValue();
        // Each row gets its own inflated binding; an empty list leaves the container with no rows.
        for(DisclaimerValue disclaimerValue : disclaimerValues){
            NcDisclaimerRowItemBinding itemRowBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.nc_disclaimer_row_item, null, false);
            setRowTitle(disclaimerValue,itemRowBinding,vm);
            setRowDescription(disclaimerValue,itemRowBinding,vm);
            setRowFooter(disclaimerValue,itemRowBinding,vm);
            viewDataBinding.container.addView(itemRowBinding.getRoot());
        }

        return new Pair<>(styleApplicator.applyStyle(viewDataBinding, vm), vm);
    }

    private void setRowFooter(DisclaimerValue disclaimerValue, NcDisclaimerRowItemBinding itemRowBinding, DisclaimerWidgetVM vm) {
        // The footer is made visible only when it exists; otherwise its visibility stays as the
        // layout declares.
        if(disclaimerValue.getFooter()!=null ) {
            itemRowBinding.tvFooter.setVisibility(View.VISIBLE);
            // An empty URL list means plain text, so any {{ }} markers would stay in the displayed
            // string.
            if(disclaimerValue.getFooter().getUrls().isEmpty()){
                itemRowBinding.tvFooter.setText(disclaimerValue.getFooter().getText());
            }else{
                setSpannableText(disclaimerValue.getFooter(), itemRowBinding.tvFooter,vm);
            }


        }
    }

    private void setRowDescription(DisclaimerValue disclaimerValue, NcDisclaimerRowItemBinding itemRowBinding, DisclaimerWidgetVM vm) {
        // A null description leaves the row's description view untouched.
        if(disclaimerValue.getDescription()!=null){
            if(disclaimerValue.getDescription().getUrls().isEmpty()){
                itemRowBinding.tvDescription.setText(disclaimerValue.getDescription().getText());
            }else{
                setSpannableText(disclaimerValue.getDescription(), itemRowBinding.tvDescription,vm);
            }
        }
    }

    private void setRowTitle(DisclaimerValue disclaimerValue, NcDisclaimerRowItemBinding itemRowBinding, DisclaimerWidgetVM vm) {
        // A null title leaves the row's title view untouched.
        if(disclaimerValue.getTitle()!=null){
            if(disclaimerValue.getTitle().getUrls().isEmpty()){
                itemRowBinding.tvTitle.setText(disclaimerValue.getTitle().getText());
            }else{
                setSpannableText(disclaimerValue.getTitle(), itemRowBinding.tvTitle,vm);
            }
        }
    }

    private void setSpannableText(DisclaimerValueContent disclaimerValueContent, TextView textView, DisclaimerWidgetVM vm) {
        String text = disclaimerValueContent.getText();
        // Each entry is searched for below wrapped in {{ and }}, so entries are expected to be the
        // exact text between one pair of braces, in order of appearance.
        List<String> subStringList = new ArrayList<>(NCUtils.getFormattedStringList(text,"{{","}}"));
        // Spans are measured against this brace-free string, not against the original text.
        String dataString = text.replace("{{","").replace("}}","");
        SpannableString disclaimerString = new SpannableString(dataString);
        int searchFrom = 0;
        for (int i = 0; i < subStringList.size(); i++) {
            // The i-th placeholder is linked to the i-th URL; placeholders beyond the URL list get
            // no span, and extra URLs are ignored.
            if(i < disclaimerValueContent.getUrls().size()) {
                // Each placeholder is found by its braces in the original text, after the previous
                // one, and its leading spaces are skipped. The end uses the trimmed length.
                String subString = subStringList.get(i);
                int marker = text.indexOf("{{" + subString + "}}", searchFrom);
                // Moves past the whole marker (text plus its four brace characters), so a repeated
                // placeholder matches its next occurrence. Example: "Read {{ terms }} now" gives
                // marker 5 and searchFrom 5 + 7 + 4 = 16.
                searchFrom = marker + subString.length() + 4;
                // Counts the characters before the marker once braces are removed, then skips
                // leading spaces. Continuing the example: 5 + 1 = 6, the 't' of "terms" in "Read
                // terms  now".
                int start = text.substring(0, marker).replace("{{","").replace("}}","").length()
                        + subString.indexOf(subString.trim());
                // End is exclusive, so the example span covers indexes 6 to 10, exactly "terms",
                // without the surrounding spaces.
                int end =  start + subString.trim().length();
                ClickableSpan clickableSpan = vm.getClickableSpan(disclaimerValueContent.getUrls().get(i));
                disclaimerString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach them.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(disclaimerString, TextView.BufferType.SPANNABLE);
    }

    @Override
    @NotNull
    public String getType() {
        return "DISCLAIMER";
    }

    /**
     * Returns a new parser on every call, not a shared one.
     */
    public static DisclaimerWidgetParser getInstance() {
        return new DisclaimerWidgetParser();
    }

}
