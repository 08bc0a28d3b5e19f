/*
 * Envelope that API replies are parsed into, holding a success flag, a status message and a typed
 * payload T.
 */
package net.rennevan.UKHamRepeater.models;

import com.google.gson.annotations.SerializedName;

public class GenericAPIReturn<T> {
    @SerializedName("isSuccessful")
    public Boolean IsSuccessful;

    /**
     * The initializer runs through the implicit constructor, so the value stays "" when the key is
     * absent.
     */
    @SerializedName("statusMessage")
    public String StatusMessage = "";

    /**
     * Null when the reply has no payload; callers check this before use.
     */
    @SerializedName("payload")
    public T Payload;

    @Override
    public String toString() {
        return "GenericAPIReturn{" +
                "IsSuccessful=" + IsSuccessful +
                ", StatusMessage='" + StatusMessage + '\'' +
                ", Payload=" + Payload +
                '}';
    }
}
