/*
 * Holds the optional left and right button labels and classifies them, where null or empty counts
 * as missing. AgreementDialog shows two buttons only when both labels are present.
 */
package com.lanrovan.android.agreement;

public class DialogButtons {
    String leftText;
    String rightText;

    public DialogButtons(String txtLeft, String txtRight) {
        leftText = txtLeft;
        rightText = txtRight;
    }

    public boolean hasNoTexts() {
        return (leftText == null || leftText.isEmpty()) && (rightText == null || rightText.isEmpty());
    }

    public boolean hasBothTexts() {
        return (leftText != null && !leftText.isEmpty()) && (rightText != null && !rightText.isEmpty());
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    /**
     * Used by AgreementDialog to supply the default right label when both labels are missing.
     */
    public void setRightText(String txtRight) {
        rightText = txtRight;
    }
}
