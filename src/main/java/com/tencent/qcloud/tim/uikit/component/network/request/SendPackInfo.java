package com.tencent.qcloud.tim.uikit.component.network.request;

/**
 * What a red packet to send is: to one person (exclusive, in a chat or in a group) or a random
 * group packet shared out among count people.
 */
public class SendPackInfo {
    /** The receiver's user id on the server (exclusive packets). */
    public String receiverId;
    /** The amount as typed, e.g. "12.5". */
    public String amount;
    public String title;
    public String payPass;
    /** The group's id on the server (group packets). */
    public String groupId;
    /** How many may take a random group packet. */
    public int count;

    /**
     * Built only through the factories.
     */
    private SendPackInfo() {
    }

    /**
     * A packet for one person in a one-to-one chat.
     */
    public static SendPackInfo exclusive(String receiverLocalId, String amount, String title, String payPass) {
        SendPackInfo info = new SendPackInfo();
        info.receiverId = receiverLocalId;
        info.amount = amount;
        info.title = title;
        info.payPass = payPass;
        return info;
    }

    /**
     * A packet sent in a group that only the receiver may take.
     */
    public static SendPackInfo exclusive(String receiverLocalId, String groupId, String amount, String title,
                                         String payPass) {
        // The one-to-one packet, plus the group it is sent in.
        SendPackInfo info = exclusive(receiverLocalId, amount, title, payPass);
        info.groupId = groupId;
        return info;
    }

    /**
     * A group packet whose amount is shared out at random among count people.
     */
    public static SendPackInfo random(String amount, String title, String groupId, int count, String payPass) {
        // receiverId stays null.
        SendPackInfo info = new SendPackInfo();
        info.amount = amount;
        info.title = title;
        info.groupId = groupId;
        info.count = count;
        info.payPass = payPass;
        return info;
    }
}
