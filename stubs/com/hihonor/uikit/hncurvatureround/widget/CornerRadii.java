/*
 * Stand-in for the maker's UI-library CornerRadii (com.hihonor.uikit.hncurvatureround): the radius of
 * each corner of a shape and, per corner, the free-room scale of its two sides.
 */
package com.hihonor.uikit.hncurvatureround.widget;

public class CornerRadii {
    private float topLeft;

    private float topRight;

    private float bottomRight;

    private float bottomLeft;

    private float topLeftScale = 1f;

    private float topRightScale = 1f;

    private float bottomRightScale = 1f;

    private float bottomLeftScale = 1f;

    public float getTopLeft() {
        return topLeft;
    }

    public void setTopLeft(float topLeft) {
        this.topLeft = topLeft;
    }

    public float getTopRight() {
        return topRight;
    }

    public void setTopRight(float topRight) {
        this.topRight = topRight;
    }

    public float getBottomRight() {
        return bottomRight;
    }

    public void setBottomRight(float bottomRight) {
        this.bottomRight = bottomRight;
    }

    public float getBottomLeft() {
        return bottomLeft;
    }

    public void setBottomLeft(float bottomLeft) {
        this.bottomLeft = bottomLeft;
    }

    public float getTopLeftScale() {
        return topLeftScale;
    }

    public void setTopLeftScale(float scale) {
        this.topLeftScale = scale;
    }

    public float getTopRightScale() {
        return topRightScale;
    }

    public void setTopRightScale(float scale) {
        this.topRightScale = scale;
    }

    public float getBottomRightScale() {
        return bottomRightScale;
    }

    public void setBottomRightScale(float scale) {
        this.bottomRightScale = scale;
    }

    public float getBottomLeftScale() {
        return bottomLeftScale;
    }

    public void setBottomLeftScale(float scale) {
        this.bottomLeftScale = scale;
    }
}
