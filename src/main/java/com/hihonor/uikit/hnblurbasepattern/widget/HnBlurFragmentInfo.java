/*
 * Mutable record pairing a position with a blur-area view and a blur flag. isFragmentHeadView
 * treats any area that is not an HnBlurTopContainer as a head view.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.view.View;

public class HnBlurFragmentInfo {
    private boolean blur;

    private View blurArea;

    private int position;

    public HnBlurFragmentInfo(int position, View blurArea) {
        this.position = position;
        this.blurArea = blurArea;
    }

    public View getBlurArea() {
        return blurArea;
    }

    public int getPosition() {
        return position;
    }

    public boolean isBlur() {
        return blur;
    }

    public boolean isFragmentHeadView() {
        // A null area also gives true, since instanceof is false for null.
        return blurArea instanceof HnBlurTopContainer == false;
    }

    public void setBlur(boolean blur) {
        this.blur = blur;
    }

    public void setBlurArea(View blurArea) {
        this.blurArea = blurArea;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
