package com.dalnedor.photosquare.emoji.model;

/**
 * One sticker category of the strip: its thumbnail and the number of stickers in its asset folder.
 */
public class StickerItem {
    public int resId;
    public int count;

    public StickerItem(int resId, int count) {
        this.resId = resId;
        this.count = count;
    }
}
