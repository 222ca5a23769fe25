/*
 * Fixed colour schemes for the nav bar, one per WebViewOptions.BarColor, chosen by
 * NavBarImpl.createStyle and read by applyStyle for background, icon tint, title colour and
 * divider. Red and blue give a coloured background with white icons and title and no divider;
 * white gives a white background, blue icons, black title and a visible divider.
 */
package com.android.wacai.webview.app.nav;

import android.content.res.Resources;
import android.graphics.Color;

import com.android.wacai.webview.R;
import com.lanrovan.lib.common.app.AppContextProvider;

class NavBarStyles {
    interface Style {
        int getBackgroundColor();
        int getIconColor();
        int getDividerColor();
        boolean isDividerVisible();
        int getTitleColor();
    }

    static class RedStyle implements Style {
        /**
         * Parsed when the style is created and used as the background colour.
         */
        private int color = Color.parseColor("#d94b40");

        @Override
        public int getBackgroundColor() {
            return color;
        }

        @Override
        public int getIconColor() {
            return Color.WHITE;
        }

        @Override
        public boolean isDividerVisible() {
            return false;
        }

        @Override
        public int getDividerColor() {
            // The divider colour is read from app resources through AppContextProvider on each
            // call, so the application context must be available then; all three styles return
            // this same resource colour.
            Resources resources = AppContextProvider.getInstance().getContext().getResources();
            return resources.getColor(R.color.webv_detail_divider);
        }

        @Override
        public int getTitleColor() {
            return Color.WHITE;
        }
    }

    static class BlueStyle implements Style {
        private int color = Color.parseColor("#0097FF");

        @Override
        public int getBackgroundColor() {
            return color;
        }

        @Override
        public int getIconColor() {
            return Color.WHITE;
        }

        @Override
        public boolean isDividerVisible() {
            return false;
        }

        @Override
        public int getDividerColor() {
            Resources resources = AppContextProvider.getInstance().getContext().getResources();
            return resources.getColor(R.color.webv_detail_divider);
        }

        @Override
        public int getTitleColor() {
            return Color.WHITE;
        }
    }

    static class WhiteStyle implements Style {
        /**
         * Here the blue value is the icon tint, not the background.
         */
        private int color = Color.parseColor("#0097FF");

        @Override
        public int getBackgroundColor() {
            return Color.WHITE;
        }

        @Override
        public int getIconColor() {
            return color;
        }

        @Override
        public boolean isDividerVisible() {
            return true;
        }

        @Override
        public int getDividerColor() {
            Resources resources = AppContextProvider.getInstance().getContext().getResources();
            return resources.getColor(R.color.webv_detail_divider);
        }

        @Override
        public int getTitleColor() {
            return Color.BLACK;
        }
    }
}
