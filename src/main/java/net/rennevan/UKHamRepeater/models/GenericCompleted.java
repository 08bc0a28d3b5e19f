/*
 * A reply holding only a "completed" flag, which stays null when the key is absent.
 */
package net.rennevan.UKHamRepeater.models;

import com.google.gson.annotations.SerializedName;

public class GenericCompleted {
    @SerializedName("completed")
    public Boolean Completed;
}
