/*
 * One repeater as parsed by Gson from API JSON. It holds the band, callsign, location, channel,
 * mode, locator, tone, coordinates, output and input frequencies, web address and link id.
 */
package net.rennevan.UKHamRepeater.models;

import com.google.gson.annotations.SerializedName;

public class Repeater {
    @SerializedName("band")
    public String Band;

    @SerializedName("callsign")
    public String Callsign;

    @SerializedName("location")
    public String Location;

    @SerializedName("channel")
    public String Channel;

    @SerializedName("mode")
    public String Mode;

    @SerializedName("locator")
    public String Locator;

    @SerializedName("ctssTone")
    public String CTSSTone;

    /**
     * Named Long, which hides java.lang.Long only where a plain name is read as a value; type uses
     * still refer to the class.
     */
    @SerializedName("long")
    public float Long;

    @SerializedName("lat")
    public float Lat;

    /**
     * The frequencies and coordinates are floats, which read as 0 when their key is absent.
     */
    @SerializedName("output")
    public float Output;

    @SerializedName("input")
    public float Input;

    @SerializedName("webURL")
    public String WebURL;

    /**
     * The id that the link lookup sends in LoadLinkItem to fetch this repeater's link URL.
     */
    @SerializedName("linkId")
    public int LinkId;

    /**
     * Quotes the String fields in single quotes and prints the numbers bare, in declaration order.
     */
    @Override
    public String toString() {
        return "Repeater{" +
                "Band='" + Band + '\'' +
                ", Callsign='" + Callsign + '\'' +
                ", Location='" + Location + '\'' +
                ", Channel='" + Channel + '\'' +
                ", Mode='" + Mode + '\'' +
                ", Locator='" + Locator + '\'' +
                ", CTSSTone='" + CTSSTone + '\'' +
                ", Long=" + Long +
                ", Lat=" + Lat +
                ", Output=" + Output +
                ", Input=" + Input +
                ", WebURL='" + WebURL + '\'' +
                ", LinkId=" + LinkId +
                '}';
    }
}
