package com.torsavio.chatroom.impl.liverewardgift;

/** One gift to animate over the push: who sent how many of which gift, its icon and price. */
public class AnimMessage {

    /**
     * LPAnimationManager looks this id up for a shown name, and shows the id itself when the
     * lookup fails.
     */
    private final String userId;
    private final int giftNum;
    private final String giftName;
    private final String giftIcon;
    private final double giftPrice;

    public AnimMessage(String userId, int giftNum, String giftName, String giftIcon, double giftPrice) {
        this.userId = userId;
        this.giftNum = giftNum;
        this.giftName = giftName;
        this.giftIcon = giftIcon;
        this.giftPrice = giftPrice;
    }

    public String getUserId() {
        return userId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public double getGiftPrice() {
        return giftPrice;
    }
}
