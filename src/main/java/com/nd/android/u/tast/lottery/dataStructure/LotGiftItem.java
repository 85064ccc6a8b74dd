package com.nd.android.u.tast.lottery.dataStructure;

/** A prize of the turn as the prize strip shows it: its name, picture and how many won it. */
public class LotGiftItem {
    public String name;
    public String imageId;
    /**
     * The count of the prize's winning records when the strip was last loaded.
     */
    public int winnerCount;
}
