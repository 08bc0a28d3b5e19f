/*
 * A link's details from the API: its id and the URL that MultiClubBottomDialog opens when it is
 * not empty.
 */
package net.rennevan.UKHamRepeater.models;

import com.google.gson.annotations.SerializedName;

public class LinkDetailsReturn {
    @SerializedName("id")
    public int Id;

    @SerializedName("linkURL")
    public String linkURL;
}
