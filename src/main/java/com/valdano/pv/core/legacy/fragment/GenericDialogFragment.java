/*
 * Shows a reusable dialog with optional title, subtitle, custom content and up to two buttons,
 * reporting button taps to a Callback together with the fragment's tag. Content usually arrives
 * through the arguments Bundle set by newInstance: onViewCreated looks up the views, wires both
 * buttons, then fills them via updateView(Bundle), falling back to the field-based updateView()
 * when there are no arguments. onCreateView inflates the base layout and optionally puts a
 * subclass layout or binding into its custom container, and onResume sizes the window from display
 * metrics captured in onCreate. Each text view whose text is empty is hidden.
 */
package com.valdano.pv.core.legacy.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import com.valdano.pv.R;
import com.valdano.pv.core.util.PVUtil;

public class GenericDialogFragment extends DialogFragment {

    /**
     * Filled in onCreate from the activity's default display and read in onResume to size the
     * window width.
     */
    public DisplayMetrics displayMetrics;
    private View dialogView;
    private View actionBtnContainer, titleSubTitleContainer,hrDivider;
    private TextView btnNegative, btnPositive, tvTitle, tvSubTitle;
    private String title, subTitle, positiveButtonText, negativeButtonText;
    /**
     * Receives button taps; set explicitly via setCallback or found in onAttach, and left null if
     * neither host implements Callback, in which case taps do nothing.
     */
    private Callback callback = null;
    private ViewDataBinding binding = null;
    public Space space;

    /**
     * The tag passed on is the one the fragment was shown with, letting one host tell several
     * dialogs apart.
     */
    public void onPositiveBtn() {
        if (callback != null) {
            callback.onDialogPositiveClicked(getTag());
        }
    }

    public void onNegativeBtn() {
        if (callback != null) {
            callback.onDialogNegativeClicked(getTag());
        }
    }

    /**
     * Stores the bundle as fragment arguments, which Android keeps across recreation; the keys
     * read from it are those in updateView(Bundle).
     */
    public static GenericDialogFragment newInstance(Bundle data) {
        GenericDialogFragment f = new GenericDialogFragment();
        f.setArguments(data);
        return f;
    }

    /**
     * Applies the title, subtitle and button text fields; the title container, button container
     * and divider hide only when both of their texts are null or empty. Needs onViewCreated to
     * have found the views first.
     */
    public void updateView() {
        setTextView(tvTitle, title);
        setTextView(tvSubTitle, subTitle);
        titleSubTitleContainer.setVisibility((!TextUtils.isEmpty(title) || !TextUtils.isEmpty(subTitle)) ? View.VISIBLE : View.GONE);

        setTextView(btnPositive, positiveButtonText);
        setTextView(btnNegative, negativeButtonText);
        actionBtnContainer.setVisibility(TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(negativeButtonText) ?
                View.GONE : View.VISIBLE);
        hrDivider.setVisibility(TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(negativeButtonText) ?
                View.GONE : View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // An explicitly set callback wins; otherwise the activity is tried before the parent
        // fragment.
        if (callback != null)
            return;

        if (context instanceof Callback) {
            callback = (Callback) context;

        } else if (this.getParentFragment() instanceof Callback) {
            callback = (Callback) getParentFragment();
        }


    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public ViewDataBinding getBinding() {
        return this.binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title-less style with the curved dialog theme; requireActivity throws
        // IllegalStateException if the fragment has no activity.
        int style = DialogFragment.STYLE_NO_TITLE;
        this.setStyle(style, R.style.curveDialogTheme);
        displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialogView = inflater.inflate(R.layout.layout_generic_dialog, container, false);
        // A custom layout id takes precedence over a binding; with -1 and no binding, the custom
        // container is left as the base layout defines it.
        if (getCustomLayoutId() != -1) {
            setCustomView(getCustomLayoutId());
        } else if (getBinding() != null) {
            setCustomView(getBinding());
        }

        return dialogView;
    }

    /**
     * Replaces whatever is in the custom container with the binding's root view; only valid after
     * onCreateView has inflated dialogView.
     */
    public <V extends ViewDataBinding> void setCustomView(V binding) {
        ViewGroup customContainer = getCustomContainer();
        customContainer.removeAllViews();
        customContainer.addView(binding.getRoot());
    }

    public void setCustomView(int layoutId) {
        // The layout's root must be a ViewGroup or this cast throws ClassCastException; inflating
        // with a null parent means the root's layout_ attributes are not applied.
        ViewGroup customView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null, false);
        ViewGroup customContainer = getCustomContainer();
        customContainer.removeAllViews();
        customContainer.addView(customView);
    }

    /**
     * Looks the container up in dialogView on each call, so it throws NullPointerException if
     * called before onCreateView has set dialogView.
     */
    public FrameLayout getCustomContainer() {
        return dialogView.findViewById(R.id.custom_container);
    }

    /**
     * Returns -1, meaning no custom layout; an override returning a layout id makes onCreateView
     * inflate that layout into the custom container.
     */
    public int getCustomLayoutId() {
        return -1;
    }

    @Override
    public void onResume() {
        float ratio;
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is a fraction of the screen width captured in onCreate: 45% in landscape, 80%
            // otherwise, so a 1080-pixel-wide portrait screen gives an 864-pixel dialog; height
            // follows the content.
            ratio = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.45f : 0.80f;
            params.width = (int) (displayMetrics.widthPixels * ratio);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Views must be found before either updateView call, since both write into them.
        tvTitle = view.findViewById(R.id.tv_title);
        tvSubTitle = view.findViewById(R.id.tv_sub_title);

        btnPositive = view.findViewById(R.id.tv_positive);
        btnNegative = view.findViewById(R.id.tv_negative);

        actionBtnContainer = view.findViewById(R.id.ll_action_container);
        titleSubTitleContainer = view.findViewById(R.id.title_sub_title_container);
        hrDivider = view.findViewById(R.id.divider_hr);
        space = view.findViewById(R.id.space_between_title_subtitle);

        view.findViewById(R.id.tv_positive).setOnClickListener(v -> {
            this.onPositiveBtn();
        });

        view.findViewById(R.id.tv_negative).setOnClickListener(v -> {
            this.onNegativeBtn();
        });
        // Arguments take priority; the field-based updateView runs only when no bundle was
        // supplied.
        if (this.getArguments() != null) {
            updateView(this.getArguments());
        } else {
            updateView();
        }
    }

    public void updateView(Bundle bundle) {
        // A missing key yields null, which hides the matching view.
        String title = bundle.getString("TITLE");
        String htmlTitle = bundle.getString("HTML_TITLE");
        String subTitle = bundle.getString("SUB_TITLE");
        String htmlSubTitle = bundle.getString("HTML_SUB_TITLE");
        String positiveBtnText = bundle.getString("POSITIVE_BTN_TEXT");
        String negativeBtnText = bundle.getString("NEGATIVE_BTN_TEXT");

        // A non-empty HTML title or subtitle wins over the plain one.
        if (!PVUtil.isEmptyOrNull(htmlTitle)) {
            setHtmlFieldText(tvTitle, htmlTitle);
        } else {
            setTextView(tvTitle, title);
        }

        if (!PVUtil.isEmptyOrNull(htmlSubTitle)) {
            setHtmlFieldText(tvSubTitle, htmlSubTitle);
        } else {
            setTextView(tvSubTitle, subTitle);
        }

        // Visible when any of the four strings is non-empty, judged on the raw strings, so an HTML
        // string that renders to empty text keeps the container visible while the text view itself
        // hides.
        titleSubTitleContainer.setVisibility((!TextUtils.isEmpty(title) || !TextUtils.isEmpty(subTitle) || !TextUtils.isEmpty(htmlTitle) || !TextUtils.isEmpty(htmlSubTitle)) ? View.VISIBLE : View.GONE);

        setTextView(btnPositive, positiveBtnText);
        setTextView(btnNegative, negativeBtnText);
        // Accent is applied before red, so when both flags are true the button keeps the brand
        // background but its text ends up error-coloured instead of white.
        setPositiveAccent(btnPositive, bundle.getBoolean("POSITIVE_BUTTON_BACKGROUND_ACCENT", false));
        actionBtnContainer.setVisibility(TextUtils.isEmpty(positiveBtnText) && TextUtils.isEmpty(negativeBtnText) ? View.GONE : View.VISIBLE);
        hrDivider.setVisibility(TextUtils.isEmpty(positiveBtnText) && TextUtils.isEmpty(negativeBtnText) ? View.GONE : View.VISIBLE);
        setPositiveRed(btnPositive, bundle.getBoolean("KEY_SET_POSITIVE_BUTTON_RED", false));
    }

    /**
     * Changes colours only when true; false leaves the current colours as they are rather than
     * resetting them.
     */
    private void setPositiveAccent(TextView v, boolean isAccent) {
        if (isAccent) {
            v.setBackgroundColor(PVUtil.getColor(getContext(), R.color.brandColor));
            v.setTextColor(PVUtil.getColor(getContext(), R.color.colorWhiteFillPrimary));
        }
    }
    /**
     * Only the text colour changes, so any accent background set just before stays in place.
     */
    private void setPositiveRed(TextView v, boolean isAccent) {
        if (isAccent) {
            v.setTextColor(PVUtil.getColor(getContext(), R.color.error_color));
        }
    }


    /**
     * Visibility depends on the rendered text, so markup that renders to nothing hides the view.
     */
    private void setHtmlFieldText(TextView textView, String text) {
        Spanned spannable = PVUtil.getSpannable(text);
        textView.setText(spannable);
        textView.setVisibility(TextUtils.isEmpty(spannable) ? View.GONE : View.VISIBLE);
    }


    /**
     * TextUtils.isEmpty treats null and "" alike, so either one hides the view.
     */
    private void setTextView(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Implemented by the host activity, the parent fragment or any object given to setCallback;
     * each method receives the dialog's fragment tag.
     */
    public interface Callback {
        void onDialogPositiveClicked(String tag);

        void onDialogNegativeClicked(String tag);
    }

}
