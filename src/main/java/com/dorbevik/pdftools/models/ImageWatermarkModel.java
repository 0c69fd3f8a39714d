package com.dorbevik.pdftools.models;

/**
 * The image watermark's settings. A height or width of 0 keeps the image's own size.
 */
public class ImageWatermarkModel {
    String imgPath;
    int scaleType;
    int imgHeight;
    int imgWidth;
    float imgScaleFactor = 1;
    int contentPlacement;
    int originPlace;
    int x_offset;
    int y_offset;
    int rotation;
    float opacity = 1;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getScaleType() {
        return scaleType;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public float getImgScaleFactor() {
        return imgScaleFactor;
    }

    public void setImgScaleFactor(float imgScaleFactor) {
        this.imgScaleFactor = imgScaleFactor;
    }

    public int getContentPlacement() {
        return contentPlacement;
    }

    public void setContentPlacement(int contentPlacement) {
        this.contentPlacement = contentPlacement;
    }

    public int getOriginPlace() {
        return originPlace;
    }

    public void setOriginPlace(int originPlace) {
        this.originPlace = originPlace;
    }

    public int getX_offset() {
        return x_offset;
    }

    public void setX_offset(int x_offset) {
        this.x_offset = x_offset;
    }

    public int getY_offset() {
        return y_offset;
    }

    public void setY_offset(int y_offset) {
        this.y_offset = y_offset;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
