/*
 * Builds a search bar from an inflated layout: an EditText, a clear button, a divider, a scalable
 * background view and an icon that serves as both search hint and back button. Typing sends the
 * trimmed text to a SearchCallback and toggles the clear button. Gaining or losing focus animates
 * the background over 300 ms, fades the divider and swaps the icon, and losing focus also empties
 * the box. Every listener calls the callback without a null check, so setSearchWidgetCallback must
 * run before the user can type, focus or tap the icon.
 */
package com.valdano.pv.core.widget.searchablelist;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.valdano.base.ui.progressButton.ProgressButton;
import com.valdano.pv.R;

import obsavex.util.NCUtils;
import obsavex.util.Util;

public class SearchView extends FrameLayout {

    /**
     * Icon state restored when focus is lost or the icon is tapped while unfocused: true shows the
     * search icon, false the back arrow.
     */
    private boolean showSearchIcon = true;
    private ImageView ivSearchHintButton;

    private EditText etSearchBox;
    private View vSearchBoxBackground, vClearSearch;
    private View searchViewDivider;

    private SearchCallback searchWidgetCallback;

    /**
     * One shape drawable, recoloured on every frame of the background animation and set as the
     * background view's background.
     */
    private GradientDrawable etBackgroupdShape;
    private Context context;
    private Animation rotateAnimation;

    /**
     * While false, tapping the icon during typing clears focus and hides the keyboard instead of
     * taking the icon-reset branch.
     */
    private boolean enableSingleBackPress = false;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Fires onSearchViewInitialized immediately, so the callback must be ready when passed, and a
     * null argument throws here.
     */
    public void setSearchWidgetCallback(SearchCallback searchWidgetCallback) {
        this.searchWidgetCallback = searchWidgetCallback;
        searchWidgetCallback.onSearchViewInitialized();
    }

    private void initView() {
        View v = View.inflate(context, R.layout.msc_search_widget, this);
        bindViews(v);
        bindListeners();
        initViews();
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.nc_rotate_image);
    }

    private void bindViews(View v) {
        etSearchBox = v.findViewById(R.id.et_search_box);
        vClearSearch = v.findViewById(R.id.tv_clear_search);
        searchViewDivider = v.findViewById(R.id.v_search_view_divider);
        vSearchBoxBackground = v.findViewById(R.id.v_search_box_background);
        ivSearchHintButton = v.findViewById(R.id.cp_back_arrow);
        setSearchIcon(true);
    }

    private void initViews() {
        // The cast requires the drawable resource to resolve to a GradientDrawable, otherwise a
        // ClassCastException is thrown during construction.
        etBackgroupdShape = (GradientDrawable) NCUtils.getDrawable(getContext(), R.drawable.background_pv_nc_search);
        etSearchBox.setHint("Search");
        // With saving disabled the EditText does not restore its own text after state restoration,
        // so no earlier query reappears and runs the watcher.
        etSearchBox.setSaveEnabled(false);
    }

    private void bindListeners() {

        // Setting empty text runs the TextWatcher, which reports an empty string to the callback
        // and toggles the clear button.
        vClearSearch.setOnClickListener(v -> {

            onSearchCleared();
        });

        // Both branches end by notifying onSearchBackPress. Clearing focus while the box holds it
        // also triggers the focus listener below, which empties the text and resets the icon.
        ivSearchHintButton.setOnClickListener(v -> {
            if (etSearchBox.isFocused() && !enableSingleBackPress) {
                clearFocus();
                hideKeyboard();
            } else {
                clearFocus();
                setSearchIcon(showSearchIcon);
            }
            searchWidgetCallback.onSearchBackPress();
        });

        etSearchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The reported text is trimmed, so "  ab " arrives as "ab" and whitespace-only
                // input arrives as an empty string.
                String searchText = getSearchText() == null ? "" : getSearchText();
                searchWidgetCallback.onSearchTextChanged(searchText);
                toggleClearButton(Util.isEmptyOrNull(searchText));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Gaining focus runs colorBackgroundPrimary to white, Y scale 1 to 1.5 and X scale 1 to
        // 1.1. Losing focus plays exactly the reverse.
        etSearchBox.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                animateBackground(
                        ContextCompat.getColor(context, R.color.colorBackgroundPrimary),
                        ContextCompat.getColor(context, android.R.color.white),
                        1f, 1.5f, 1f, 1.1f
                );
                animateAlpha(searchViewDivider, 0f, 1f);
                searchViewDivider.setVisibility(View.VISIBLE);
                setSearchIcon(false);
            } else {
                // Emptying the box first means the callback gets onSearchTextChanged with an empty
                // string before onSearchFocusChanged(false), so a query never outlives focus.
                clearSearchBox();
                animateBackground(
                        ContextCompat.getColor(context, android.R.color.white),
                        ContextCompat.getColor(context, R.color.colorBackgroundPrimary),
                        1.5f, 1f, 1.1f, 1f
                );
                animateAlpha(searchViewDivider, 1f, 0f);
                searchViewDivider.setVisibility(View.GONE);
                setSearchIcon(showSearchIcon);
            }
            searchWidgetCallback.onSearchFocusChanged(etSearchBox.isFocused());
        });

    }

    private void onSearchCleared() {
        etSearchBox.setText("");
    }

    /**
     * The parameter shadows the field of the same name: true shows the search outline icon, false
     * the back arrow.
     */
    private void setSearchIcon(boolean showSearchIcon) {
        if (showSearchIcon) {
            ivSearchHintButton.setImageResource(R.drawable.ic_pv_outline_search);
        } else {
            ivSearchHintButton.setImageResource(R.drawable.ic_pv_outline_arrow_back);
        }
    }

    public void setTitle(String title) {

    }

    private void animateAlpha(View target, float from, float to) {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(from, to);
        alphaAnimator.setDuration(300L);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addUpdateListener(animator -> target.setAlpha((Float) animator.getAnimatedValue()));
        alphaAnimator.start();
    }

    /**
     * Colours are interpolated per HSV component, not per RGB channel. At animated fraction 0.25,
     * a value component going from 0.8 to 1.0 becomes 0.8 + 0.2 × 0.25 = 0.85.
     */
    private void animateBackground(int colorFrom, int colorTo, float startYScale, float endYScale, float startXScale, float endXScale) {

        float[] fromColorHSV = new float[3];
        float[] toColorHSV = new float[3];

        Color.colorToHSV(colorFrom, fromColorHSV);
        Color.colorToHSV(colorTo, toColorHSV);

        ValueAnimator colorAnimation = ValueAnimator.ofFloat(0f, 1f);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float[] newColorHSV = new float[3];

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                for (int i = 0; i < 3; i++) {
                    newColorHSV[i] = fromColorHSV[i] + (toColorHSV[i] - fromColorHSV[i]) * valueAnimator.getAnimatedFraction();
                }

                applyBackgroundColor(Color.HSVToColor(newColorHSV));
            }
        });

        // Only the background view is scaled, so the EditText and its text keep their size while
        // the box behind them grows.
        ValueAnimator yAnimator = ValueAnimator.ofFloat(startYScale, endYScale);
        ValueAnimator xAnimator = ValueAnimator.ofFloat(startXScale, endXScale);
        yAnimator.addUpdateListener(valueAnimator -> vSearchBoxBackground.setScaleY((Float) valueAnimator.getAnimatedValue()));
        xAnimator.addUpdateListener(valueAnimator -> vSearchBoxBackground.setScaleX((Float) valueAnimator.getAnimatedValue()));

        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration overrides all children, so the colour and the x and y scales finish
        // together after 300 ms.
        animatorSet.setDuration(300L);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(colorAnimation, xAnimator, yAnimator);
        animatorSet.start();


    }

    private void applyBackgroundColor(int color) {
        etBackgroupdShape.setColor(color);
        vSearchBoxBackground.setBackground(etBackgroupdShape);
    }

    /**
     * The visibility checks turn repeat calls into no-ops, so typing more characters does not
     * restart the reveal and a second clear does not replay the hide.
     */
    public void toggleClearButton(boolean hideClear) {
        if (hideClear) {
            if (vClearSearch.getVisibility() == View.VISIBLE) {
                ProgressButton.Companion.createCircularHide(vClearSearch, 300L, null, true, 1f).start();
            }
        } else {
            if (vClearSearch.getVisibility() != View.VISIBLE) {
                ProgressButton.Companion.createCircularReveal(vClearSearch, 300L, null).start();
            }
        }
    }

    /**
     * Events arrive from four places: initialization from setSearchWidgetCallback, text from the
     * watcher, back presses from the icon and focus from the EditText's focus listener.
     */
    public interface SearchCallback {

        void onSearchViewInitialized();

        void onSearchTextChanged(String s);

        void onSearchBackPress();

        void onSearchFocusChanged(boolean hasFocus);

    }

    public void hideKeyboard() {
        if (getContext() != null && etSearchBox != null) {
            NCUtils.hideKeyboardFrom(getContext(), etSearchBox);
        }
    }


    /**
     * setText runs the TextWatcher, so the callback receives the trimmed text. The cursor is then
     * placed after the last character.
     */
    public void setSearchText(String text) {
        etSearchBox.setText(text);
        etSearchBox.setSelection(etSearchBox.getText().length());
    }

    public String getSearchText() {
        return etSearchBox.getText().toString().trim();
    }

    /**
     * Has the same effect as the clear button: the watcher reports an empty string.
     */
    public void clearSearchBox() {
        etSearchBox.setText("");
    }

    public void setSearchHint(String text) {
        etSearchBox.setHint(text);
    }
}
