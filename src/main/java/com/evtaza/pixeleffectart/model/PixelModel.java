package com.evtaza.pixeleffectart.model;

/**
 * One pixel effect: its thumbnail drawable and the size of its square blocks (1 keeps the photo).
 */
public class PixelModel {
    private final int pixeleThumb;
    private final int blockSize;

    public PixelModel(int pixeleThumb, int blockSize) {
        this.pixeleThumb = pixeleThumb;
        this.blockSize = blockSize;
    }

    public int getPixeleThumb() {
        return pixeleThumb;
    }

    public int getBlockSize() {
        return blockSize;
    }
}
