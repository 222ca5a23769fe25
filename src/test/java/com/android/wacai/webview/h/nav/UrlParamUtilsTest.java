/*
 * Checks two URL helpers: removeQueryParam drops a named parameter together with the separator
 * beside it and leaves a URL without that parameter as it is, while parseClientNav gives TRUE for
 * the value 1 and FALSE for 0, under either parameter name, and NONE for a null Uri.
 */
package com.android.wacai.webview.h.nav;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.android.wacai.webview.h.nav.UrlParamUtils.ClientNavFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlParamUtilsTest {

    @Test
    public void removeQueryParamTidiesTheSeparatorsLeftBehind() {
        // When the removed parameter comes first, its trailing ampersand goes too, so the next
        // parameter follows the question mark directly.
        assertEquals("index.pg?page=knowledge",
                UrlParamUtils.removeQueryParam("index.pg?popup=1&page=knowledge", "popup"));
        assertEquals("a?b=2", UrlParamUtils.removeQueryParam("a?b=2&popup=1", "popup"));
        assertEquals("a?b=2", UrlParamUtils.removeQueryParam("a?b=2", "popup"));
    }

    @Test
    public void clientNavIsTrueOnlyForOne() {
        assertEquals(ClientNavFlag.TRUE, UrlParamUtils.parseClientNav(Uri.parse("http://x/?wacaiclientNav=1")));
        assertEquals(ClientNavFlag.FALSE, UrlParamUtils.parseClientNav(Uri.parse("http://x/?lanrovanClientNav=0")));
        assertEquals(ClientNavFlag.NONE, UrlParamUtils.parseClientNav(null));
    }
}
