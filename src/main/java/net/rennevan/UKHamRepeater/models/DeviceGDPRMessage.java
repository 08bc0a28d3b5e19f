/*
 * A GDPR message from the API, holding its id and text, read by Gson from "messageId" and
 * "message".
 */
package net.rennevan.UKHamRepeater.models;

import com.google.gson.annotations.SerializedName;

public class DeviceGDPRMessage {

    @SerializedName("messageId")
    public int MessageId;

    @SerializedName("message")
    public String Message;
}
