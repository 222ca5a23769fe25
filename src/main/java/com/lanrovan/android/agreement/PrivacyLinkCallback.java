/*
 * Receives the URL of a tapped link in the privacy text.
 */
package com.lanrovan.android.agreement;

public interface PrivacyLinkCallback {

    void onLinkClick(String url);
}
