/*
 * Receives which dialog button was tapped, as Dialog.BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.lanrovan.android.agreement;

import android.app.Dialog;

public interface DialogClickListener {
    void onButtonClick(Dialog dialog, int which);
}
