/*
 * A frame layout that shows a permission request page. On construction it logs a page view,
 * inflates the page layout, fills in the app icon and a tip with the app name, and tints the
 * button and top area. Tapping the continue button logs a click and asks PermissionManager to
 * request permissions for the permission page, passing the callback if one has been set. Both
 * setTheme overloads recolor the same two backgrounds, so calling either after construction
 * overrides the theme applied in initView.
 */
package com.alvovik.permisssion;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.PermissionManager;
import com.lanrovan.android.skyline.EventTracker;
import com.lanrovan.permission.R;

public class PermissionSDKView extends FrameLayout {
    /**
     * Read when the button is tapped, not at construction, so a callback set any time before the
     * tap is used; if it is null, the request is made without a callback.
     */
    private PermissionCallback permissionCallback;

    private final Context context;

    private View radiusView;
    private TextView goOnButton;

    public PermissionSDKView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PermissionSDKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        EventTracker.trackPage("authorize_page", "授权页", null);

        // Inflated with a null parent, so the layout root's own layout params are not applied when
        // it is added to this frame.
        addView(LayoutInflater.from(context).inflate(R.layout.activity_permission_sdk, null));

        ImageView imageView = (ImageView) findViewById(R.id.im_icon);
        imageView.setImageDrawable(AppInfoHelper.getAppIcon(getContext()));

        TextView textView = (TextView) findViewById(R.id.tip);
        textView.setText(AppInfoHelper.getAppName(context) + "需要下列权限");

        // Kept in fields because both setTheme overloads recolor these backgrounds later.
        radiusView = findViewById(R.id.radius);

        goOnButton = (TextView) findViewById(R.id.btn_goOn);
        goOnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent("click_continue_on_authorize_page");
                if (permissionCallback != null) {
                    PermissionManager.requestPermission(context, PermissionConstants.PERMISSION_PAGE, permissionCallback);
                } else {
                    PermissionManager.requestPermission(context, PermissionConstants.PERMISSION_PAGE);
                }
            }
        });

        // A custom theme takes precedence over the default one
        if (PermissionManager.getTheme() != null) {
            setTheme(PermissionManager.getTheme());
        } else {
            setTheme(PermissionManager.getDefaultTheme());
        }
    }

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    public void setTheme(PermissionTheme theme) {
        if (theme == null) {
            return;
        }

        // The theme's color resource is resolved once per view and set on both backgrounds, so the
        // button and the top area always match.
        GradientDrawable goOnButtonBg = (GradientDrawable) this.goOnButton.getBackground();
        goOnButtonBg.setColor(getResources().getColor(theme.getColorRes()));
        GradientDrawable topBg = (GradientDrawable) this.radiusView.getBackground();
        topBg.setColor(getResources().getColor(theme.getColorRes()));
    }

    public void setTheme(int color) {
        // Zero counts as unset and leaves the current colors. Any other value goes through
        // getColor, so it must be a color resource id, not a raw color value.
        if (color == 0) {
            return;
        }

        GradientDrawable goOnButtonBg = (GradientDrawable) this.goOnButton.getBackground();
        goOnButtonBg.setColor(getResources().getColor(color));
        GradientDrawable topBg = (GradientDrawable) this.radiusView.getBackground();
        topBg.setColor(getResources().getColor(color));
    }
}
