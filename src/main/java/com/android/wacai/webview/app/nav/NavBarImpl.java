/*
 * A navigation bar view for a web page screen that inflates its layout and then turns
 * WebViewOptions into visible state: title and subtitle, bar colour style, back and close icons,
 * toolbar buttons that run a native callback or a script, tints and divider. Options passed to
 * configure are merged into one stored option object, but configure changes no view until enable()
 * runs, and enable() replays the merged set. A style change may animate the background through
 * TintAnimationListener, which calls back into setActionBarColor, and that method also tints the
 * status bar. Showing and hiding the bar slide the parent view rather than this bar.
 */
package com.android.wacai.webview.app.nav;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.wacai.webview.BaseWebView;
import com.android.wacai.webview.BlankPage;
import com.android.wacai.webview.R;
import com.android.wacai.webview.WebViewOptions;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewUi;
import com.android.wacai.webview.bridge.ActionDispatcher;
import com.android.wacai.webview.bridge.ColorEvaluator;
import com.android.wacai.webview.util.DensityUtil;
import com.android.lanrovan.webview.util.ImageLoaderHolder;
import com.android.wacai.webview.widget.ColorMaskImageView;
import com.android.wacai.webview.widget.StatusBarTinter;

public class NavBarImpl extends LinearLayout implements WebViewUi, WebViewHolder {
    private WebViewContext webViewContext;
    /**
     * Package-visible so CloseClickListener can consult it; returning true stops the close button
     * from finishing the Activity, and null means close always finishes.
     */
    rx.functions.Func0<Boolean> closeInterceptor;

    /**
     * Accumulated options: every configure call merges its argument into this object, and
     * enable(), applyStyle and applyButtons read from it.
     */
    private WebViewOptions option = new WebViewOptions();

    // UIs
    private ViewGroup actionBarContainer;
    private ViewGroup buttonContainer;
    private View divider;
    private TextView titleMain;
    private TextView subTitle;
    private ColorMaskImageView backIcon;
    private ColorMaskImageView closeIcon;

    /**
     * Current bar style, null until a recognised barColor is applied; it gives the starting colour
     * for animated changes and the fallback icon tint for new toolbar buttons.
     */
    private NavBarStyles.Style style;
    private boolean tintStatusBar = true;
    // Options are only applied to the views after enable() has been called
    private boolean disabled = true;
    /**
     * When non-null this title wins over any page title passed to setTitle or setTitleInternal.
     */
    private String maintainedTitle;
    /**
     * Created lazily by getHelper and then reused.
     */
    private ActionDispatcher helper;

    public NavBarImpl(Context context) {
        super(context);
        initView();
    }

    public NavBarImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavBarImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NavBarImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    public void setWebViewContext(WebViewContext context) {
        webViewContext = context;
    }

    /**
     * Every constructor ends here, so the child views exist before any setter or configure call
     * runs.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.webv_actionbar, this);
        bindViews();
    }

    private void bindViews() {
        buttonContainer = (ViewGroup) findViewById(R.id.wv_web_btn_container);
        titleMain = (TextView) findViewById(R.id.wv_titleMain);
        subTitle = (TextView) findViewById(R.id.wv_titleSub);
        divider = findViewById(R.id.action_divider);

        actionBarContainer = (ViewGroup) findViewById(R.id.abContainer);
        // The bar content starts hidden; configure with showNavBar true is what makes it visible.
        actionBarContainer.setVisibility(GONE);

        View backContainer = findViewById(R.id.back_container);
        // Back is wired once here, while the close listener is attached only when applyCloseButton
        // shows the close button.
        backContainer.setOnClickListener(BackClickListener.create(this));
        backIcon = com.lanrovan.lib.common.view.ViewUtils.findView(backContainer, R.id.wv_iv_back);
        closeIcon = com.lanrovan.lib.common.view.ViewUtils.findView(NavBarImpl.this, R.id.wv_iv_close);
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is reached; returns null for a
     * null context or a base that is no Activity, so callers must check for null.
     */
    Activity findActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) return (Activity) context;
        if (context instanceof ContextWrapper) return findActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    /**
     * Precedence: a maintained title is always re-applied and the argument ignored; otherwise null
     * titles and strings matching Patterns.WEB_URL are dropped, so a page reporting its URL as its
     * title leaves the previous title in place.
     */
    public void setTitleInternal(CharSequence title, boolean useTwoLine) {
        if (maintainedTitle != null) {
            applyTitle(maintainedTitle, useTwoLine);
            return;
        }

        if (title == null) {
            return;
        }

        if (Patterns.WEB_URL.matcher(title).matches()) {
            return;
        }

        applyTitle(title, useTwoLine);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Skipped while a maintained title is set, so page titles cannot overwrite one coming from
        // options.
        if (maintainedTitle == null) setTitleInternal(title, true);
    }

    public WebViewOptions getOption() {
        return option;
    }

    public void setMaintainTitle(String title) {
        // Storing first means setTitleInternal re-applies this value; passing null clears the lock
        // and applies nothing, since the null title is then dropped.
        this.maintainedTitle = title;
        setTitleInternal(title, true);
    }

    private void setMaintainedTitle(String title, boolean useTwoLine) {
        this.maintainedTitle = title;
        setTitleInternal(title, useTwoLine);
    }

    @Override
    public ActionDispatcher getHelper() {
        // Built with the webViewContext current at the first call; the cached instance is returned
        // afterwards even if setWebViewContext later changes the context.
        if (helper == null) {
            helper = new ActionDispatcher(this, webViewContext);
        }
        return helper;
    }

    @Override
    public void enable() {
        // The flag must be cleared before configure, which returns early while disabled; passing
        // option itself skips the merge and applies everything gathered so far.
        disabled = false;
        configure(webViewContext, option);
    }

    @Override
    public void configure(WebViewContext context, WebViewOptions options) {

        // The merge happens even while disabled, so options sent early are kept; the identity
        // check avoids merging the stored object into itself when enable() replays it.
        if (options != option) {
            option.merge(options);
        }

        if (disabled) {
            return;
        }

        // Every check below reads the argument rather than the merged option, so a later call only
        // touches fields it sets. showNavBar false hides either with the parent slide or at once,
        // depending on animateHide.
        if (options.showNavBar != null) {
            if (options.showNavBar) {
                showActionBar();
            } else if (options.animateHide) {
                hideActionBar();
            } else {
                com.lanrovan.lib.common.view.ViewUtils.hide(actionBarContainer);
            }
        }

        if (options.barColor != null) {
            applyStyle(options.barColor, options.backgroundColor, options.animateStyle);
        }

        // Example: title "Loans" with subtitle "Detail" becomes "Loans-Detail" shown on two lines;
        // with no subtitle useTwoLine is false, so "A-B" stays on one line. Either way it becomes
        // the maintained title, blocking later page titles.
        if (options.title != null) {
            if (!TextUtils.isEmpty(options.subtitle)) {
                setMaintainedTitle(options.title + "-" + options.subtitle, true);
            } else {
                setMaintainedTitle(options.title, false);
            }
        }

        // Runs after the title is applied, so an explicit size overrides the 16, 13 or 18 that
        // applyTitle picks.
        if (options.titleSize > 0) {
            titleMain.setTextSize(options.titleSize);
        }

        if (options.subTitleSize > 0) {
            subTitle.setTextSize(options.subTitleSize);
        }

        if (options.leftIcon != null) {
            applyBackButton(options);
        }

        if (options.rightIcon != null) {
            applyCloseButton(options);
        }

        if (options.items != null) {
            // context is dereferenced only here, so it must be non-null whenever items is set.
            applyButtons(options.items, context.getWebView());
        }

        // Integer.MIN_VALUE is treated as not set, here and for dividerColor; the tint reaches
        // icons and toolbar button text.
        if (options.iconColor != Integer.MIN_VALUE) {
            applyTint(this, options.iconColor);
        }

        if (WebViewOptions.isSet(options.titleColor)) {
            // Applied to this whole view, so every TextView in the bar takes the colour, toolbar
            // button labels included.
            applyTitleColor(this, options.titleColor);
        }

        if (options.showDivider != null) {
            // Comes after applyStyle, so explicit divider settings override the style's own
            // visibility and colour.
            divider.setVisibility(options.showDivider ? VISIBLE : GONE);
        }

        if (options.dividerColor != Integer.MIN_VALUE) {
            divider.setBackgroundColor(options.dividerColor);
        }
    }

    private void applyTitle(CharSequence title, boolean useTwoLine) {
        // The blank page's name is not shown as a title
        if (TextUtils.equals(BlankPage.getFileName(), title)) {
            return;
        }

        // Only String titles are handled, so other CharSequence types are ignored. Example:
        // "Loans-Detail" with useTwoLine gives main "Loans" and sub "Detail"; "A-B-C" shows only
        // "A" and "B".
        if (!TextUtils.isEmpty(title) && title instanceof String && titleMain != null && subTitle != null) {
            String[] strings = ((String) title).split("-");
            if (useTwoLine && strings.length >= 2) {
                titleMain.setTextSize(16);
                subTitle.setTextSize(13);

                titleMain.setText(strings[0].trim());
                subTitle.setText(strings[1].trim());
                subTitle.setVisibility(VISIBLE);
            } else {
                // The one-line branch keeps the whole text, dashes included, and leaves subTitle's
                // size as it was.
                titleMain.setTextSize(18);
                titleMain.setText(((String) title).trim());
                subTitle.setVisibility(GONE);
            }
        }
    }

    private void applyStyle(WebViewOptions.BarColor color, int background, boolean animate) {
        // The previous style is kept to serve as the animation's starting colour.
        NavBarStyles.Style oldStyle = style;
        NavBarStyles.Style newStyle = createStyle(color);
        // A bar colour other than RED, WHITE or BLUE yields null and leaves the bar unchanged.
        if (newStyle == null) {
            return;
        }
        style = newStyle;

        applyTint(this, style.getIconColor());
        ViewGroup titleContainer = (ViewGroup) findViewById(R.id.titleContainer);
        applyTitleColor(titleContainer, style.getTitleColor());

        // Icons are reset to the default drawables and the stored custom icons are then re-applied
        // from option, so a style change keeps custom back and close images.
        backIcon.setImageResource(R.drawable.webv_btn_back2);
        closeIcon.setImageResource(R.drawable.webv_close);
        if (option.leftIcon != null) applyBackButton(option);
        if (option.rightIcon != null) applyCloseButton(option);

        // Integer.MIN_VALUE means no explicit background, so the style's own colour is used.
        if (background == Integer.MIN_VALUE) {
            background = style.getBackgroundColor();
        }

        int statusBarAlpha = 0;
        // Only the white style passes a nonzero alpha to the status bar tinter.
        if (style.getClass() == NavBarStyles.WhiteStyle.class) {
            statusBarAlpha = 112;
        }

        // The first style is always applied at once. Later animated changes start from the
        // previous style's default background, not from any explicit background used before; with
        // animateColor false the final colour is set immediately instead of per frame.
        if (oldStyle != null && animate) {
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new ColorEvaluator(), oldStyle.getBackgroundColor(), background)
                    .setDuration(800L);
            if ((option.animateColor == null || option.animateColor)) {
                valueAnimator.addUpdateListener(TintAnimationListener.create(this, statusBarAlpha));
            } else {
                setActionBarColor(background, statusBarAlpha);
            }
            valueAnimator.start();
        } else {
            setActionBarColor(background, statusBarAlpha);
        }

        divider.setVisibility(style.isDividerVisible() ? VISIBLE : GONE);
        divider.setBackgroundColor(style.getDividerColor());
    }

    void setActionBarColor(int color, int statusBarAlpha) {
        actionBarContainer.setBackgroundColor(color);
        // The status bar is tinted only when getContext() is itself an Activity, not a wrapper,
        // and the colour is nonzero, so 0 leaves the status bar alone.
        if (tintStatusBar && getContext() instanceof Activity && color != 0) {
            StatusBarTinter.tint((Activity) getContext(), color, statusBarAlpha);
        }
    }

    private NavBarStyles.Style createStyle(WebViewOptions.BarColor color) {
        NavBarStyles.Style style = null;
        if (color == WebViewOptions.BarColor.RED) {
            style = new NavBarStyles.RedStyle();
        } else if (color == WebViewOptions.BarColor.WHITE) {
            style = new NavBarStyles.WhiteStyle();
        } else if (color == WebViewOptions.BarColor.BLUE) {
            style = new NavBarStyles.BlueStyle();
        }
        return style;
    }

    /**
     * Icons anywhere under root are masked, but text colour goes only to views inside the button
     * container, so titles keep their own colour.
     */
    private void applyTint(ViewGroup root, int tintColor) {
        tintIcons(root, tintColor);
        ViewGroup btnRoot = (ViewGroup) findViewById(R.id.wv_web_btn_container);
        applyTextColor(btnRoot, tintColor);
    }

    private void tintIcons(ViewGroup root, int tintColor) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ColorMaskImageView) {
                ((ColorMaskImageView) child).setMaskColor(tintColor);
            }
            if (child instanceof ViewGroup) {
                tintIcons((ViewGroup) child, tintColor);
            }
        }
    }

    /**
     * Depth-first walk setting every TextView at any depth; applyTitleColor walks the same way.
     */
    private void applyTextColor(ViewGroup root, int textColor) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(textColor);
            }
            if (child instanceof ViewGroup) {
                applyTextColor((ViewGroup) child, textColor);
            }
        }
    }

    private void applyTitleColor(ViewGroup root, int textColor) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(textColor);
            }
            if (child instanceof ViewGroup) {
                applyTitleColor((ViewGroup) child, textColor);
            }
        }
    }

    private void applyCloseButton(WebViewOptions options) {
        View close = com.lanrovan.lib.common.view.ViewUtils.findView(NavBarImpl.this, R.id.close_container);
        // A null visible leaves the close button untouched. When shown, resId takes precedence
        // over url, and with neither the current image stays; the click listener is attached on
        // each show.
        if (options.rightIcon.visible != null) {
            if (options.rightIcon.visible) {
                com.lanrovan.lib.common.view.ViewUtils.show(close);
                close.setOnClickListener(CloseClickListener.create(this));
                if (options.rightIcon.resId != 0) {
                    closeIcon.setImageResource(options.rightIcon.resId);
                } else if (!TextUtils.isEmpty(options.rightIcon.url)) {
                    ImageLoaderHolder.getInstance().loadImage(closeIcon, options.rightIcon.url);
                    closeIcon.setContentDescription(options.rightIcon.url);
                }
            } else {
                com.lanrovan.lib.common.view.ViewUtils.hide(close);
            }
        }
    }

    private void applyBackButton(WebViewOptions options) {
        View backContainer = com.lanrovan.lib.common.view.ViewUtils.findView(NavBarImpl.this, R.id.back_container);
        // Same rules as applyCloseButton, but no listener is set here because the back click
        // handler was wired in bindViews.
        if (options.leftIcon.visible != null) {
            if (options.leftIcon.visible) {
                com.lanrovan.lib.common.view.ViewUtils.show(backContainer);
                ColorMaskImageView backIcon = (ColorMaskImageView) backContainer.findViewById(R.id.wv_iv_back);
                if (options.leftIcon.resId != 0) {
                    backIcon.setImageResource(options.leftIcon.resId);
                } else if (!TextUtils.isEmpty(options.leftIcon.url)) {
                    ImageLoaderHolder.getInstance().loadImage(backIcon, options.leftIcon.url);
                    backIcon.setContentDescription(options.leftIcon.url);
                }
            } else {
                com.lanrovan.lib.common.view.ViewUtils.hide(backContainer);
            }
        }
    }

    private void applyButtons(WebViewOptions.ToolbarItem[] buttons, BaseWebView webView) {

        if (buttonContainer != null) {
            // Cleared first so each call replaces the whole set; an empty array therefore removes
            // all buttons.
            buttonContainer.removeAllViews();
        }

        if (buttons == null || buttons.length == 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (WebViewOptions.ToolbarItem button : buttons) {
            LinearLayout.LayoutParams layoutParams = null;

            View buttonView = null;

            WebViewOptions.ToolbarItem.ItemKind kind = button.getKind();
            // Kinds other than IMAGE and TEXT produce no view and are skipped.
            switch (kind) {
                case IMAGE: {
                    buttonView = inflater.inflate(getWebImageBtnRes(), null);
                    // A resource id wins over iconUrl. Image buttons are 44dp wide and text
                    // buttons wrap their text, both at full bar height.
                    if (button.iconRes != 0) {
                        ((ImageView) buttonView).setImageResource(button.iconRes);
                    } else {
                        ImageLoaderHolder.getInstance().loadImage(((ImageView) buttonView), button.iconUrl);
                    }
                    layoutParams = new LinearLayout.LayoutParams(
                            DensityUtil.dp2px(getContext(), 44f)
                            , ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    break;
                }
                case TEXT: {
                    buttonView = inflater.inflate(getWebTextBtnRes(), null);
                    ((TextView) buttonView).setText(button.text);
                    layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT
                            , ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    break;
                }
                default:
                    break;
            }

            if (buttonView != null) {
                buttonContainer.addView(buttonView, layoutParams);
                // Each button gets its own listener bound to its item and the web view, which runs
                // the native onClick or else the item's script.
                buttonView.setOnClickListener(ButtonClickListener.create(button, webView));
            }
        }

        // Newly inflated buttons are tinted to match: explicit iconColor first, else the current
        // style's icon colour, else they keep the layout's colour.
        if (WebViewOptions.isSet(option.iconColor)) {
            applyTint(this, option.iconColor);
        } else if (style != null) {
            applyTint(this, style.getIconColor());
        }
    }

    private int getWebImageBtnRes() {
        return R.layout.webv_web_image_btn;
    }

    private int getWebTextBtnRes() {
        return R.layout.webv_web_text_btn;
    }

    private void showActionBar() {
        com.lanrovan.lib.common.view.ViewUtils.show(actionBarContainer);

        // The parent must be a View; showing and hiding move that parent, not this bar.
        final View root = (View) getParent();
        // A negative y means hideActionBar slid the parent up; its height returns to MATCH_PARENT
        // and it slides back to 0 over 500 ms.
        if (root.getY() < 0) {
            ViewGroup.LayoutParams params = root.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            root.setLayoutParams(params);
            root.animate().y(0L).setDuration(500L).start();
        }
    }

    private void hideActionBar() {
        final View root = (View) getParent();

        // Nothing to do if the bar is already gone or the parent is already moved up.
        if (actionBarContainer.getVisibility() == GONE || root.getY() < 0) {
            return;
        }

        // Before layout the height is 0, so there is nothing to slide by and the bar is just
        // hidden.
        if (getHeight() == 0) {
            com.lanrovan.lib.common.view.ViewUtils.hide(actionBarContainer);
            return;
        }

        if (root.getY() < 0) {
            return;
        }

        // Move the parent up by the bar's height and grow it so the content still fills the screen
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // Example: parent 1800 px tall, bar 144 px: the parent becomes 1944 px and animates to y =
        // -144, so its bottom edge stays at 1800.
        params.height = root.getHeight() + getHeight();
        root.setLayoutParams(params);
        root.animate().y(-getHeight()).setDuration(500L).start();
    }
}
