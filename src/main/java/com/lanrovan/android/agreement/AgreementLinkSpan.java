package com.lanrovan.android.agreement;

import android.text.style.ClickableSpan;

/**
 * A tappable part of the agreement text; each link gives its own onClick.
 */
public abstract class AgreementLinkSpan extends ClickableSpan {
}
