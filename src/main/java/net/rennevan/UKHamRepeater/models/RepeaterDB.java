/*
 * Realm-stored record of one repeater: GetRepeaters builds one per API item, replaces the whole
 * cached set in a single transaction, then hands the same list to the view model. Fields are
 * public and every getter and setter reads or writes its field with no checks, so any value,
 * including null in the reference fields, is stored as given.
 */
package net.rennevan.UKHamRepeater.models;

import io.realm.RealmObject;

public class RepeaterDB extends RealmObject {

    public String Band;
    public String Callsign;
    public String Location;
    public String Channel;

    public String Mode;
    public String Locator;
    public String CTSSTone;

    /**
     * Boxed Double, so longitude and latitude can be null, unlike the primitive Output, Input and
     * LinkId, which default to 0 when unset.
     */
    public Double Long;
    public Double Lat;

    public float Output;
    public float Input;
    public String WebURL;
    public int LinkId;


    public String getBand() {
        return Band;
    }

    public void setBand(String band) {
        Band = band;
    }

    public String getCallsign() {
        return Callsign;
    }

    public void setCallsign(String callsign) {
        Callsign = callsign;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public String getMode() {
        return Mode;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    public String getLocator() {
        return Locator;
    }

    public void setLocator(String locator) {
        Locator = locator;
    }

    public String getCTSSTone() {
        return CTSSTone;
    }

    public void setCTSSTone(String CTSSTone) {
        this.CTSSTone = CTSSTone;
    }

    /**
     * Inside this class the simple name Long refers to this field, so java.lang.Long would need
     * its full name here.
     */
    public Double getLong() {
        return Long;
    }

    public void setLong(Double aLong) {
        Long = aLong;
    }

    public Double getLat() {
        return Lat;
    }

    public void setLat(Double lat) {
        Lat = lat;
    }

    public float getOutput() {
        return Output;
    }

    public void setOutput(float output) {
        Output = output;
    }

    public float getInput() {
        return Input;
    }

    public void setInput(float input) {
        Input = input;
    }

    public String getWebURL() {
        return WebURL;
    }

    public void setWebURL(String webURL) {
        WebURL = webURL;
    }

    public int getLinkId() {
        return LinkId;
    }

    public void setLinkId(int linkId) {
        LinkId = linkId;
    }

}
