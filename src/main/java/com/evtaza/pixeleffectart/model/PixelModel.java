/*
 * Immutable value built by EditingActivity from index-matched BLOCK_SIZES and THUMBS entries; its
 * block size goes to pixelate when the effect is tapped.
 */
package com.evtaza.pixeleffectart.model;

/**
 * One pixel effect: its thumbnail drawable and the size of its square blocks (1 keeps the photo).
 */
public class PixelModel {
    private final int pixelThumb;
    private final int blockSize;

    public PixelModel(int pixelThumb, int blockSize) {
        this.pixelThumb = pixelThumb;
        this.blockSize = blockSize;
    }

    public int getPixelThumb() {
        return pixelThumb;
    }

    public int getBlockSize() {
        return blockSize;
    }
}
