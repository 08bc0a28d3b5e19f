/*
 * Holds the device authentication result returned by the API, filled by Gson using the
 * @SerializedName keys. It carries the account and application ids, the account and application
 * active flags, the current version number, the ad and personalized-ad flags, the GDPR flag, an
 * account message and a token. Getters and setters expose each field.
 */
package net.rennevan.UKHamRepeater.models;

import com.google.gson.annotations.SerializedName;

/**
 * With no no-argument constructor, Gson fills the fields directly, without calling the constructor
 * below.
 */
public class DeviceAuthenticated {
    /**
     * Each field is bound to the lower camel case JSON key above it; if the server renames a key,
     * the field keeps its default value.
     */
    @SerializedName("accountId")
    private int AccountId;

    /**
     * The Boolean fields stay null when their key is absent, so unboxing them into a boolean
     * throws a NullPointerException.
     */
    @SerializedName("accountActive")
    private Boolean AccountActive;

    /**
     * The int fields read as 0 when their key is absent, which cannot be told apart from a real 0.
     */
    @SerializedName("currentVersionNo")
    private int CurrentVersionNo;

    @SerializedName("displayPersonalizedAds")
    private Boolean DisplayPersonalizedAds;

    @SerializedName("accountMessage")
    private String AccountMessage;

    @SerializedName("gdprRequired")
    private Boolean GDPRRequired;

    @SerializedName("displayAds")
    private Boolean DisplayAds;

    @SerializedName("applicationActive")
    private Boolean ApplicationActive;

    @SerializedName("applicationId")
    private int ApplicationId;

    @SerializedName("token")
    private String Token;

    /**
     * Arguments follow the field order; the personalized-ads flag comes before the message, and
     * the GDPR flag comes after it.
     */
    public DeviceAuthenticated(int accountId, Boolean accountActive, int currentVersionNo,
                               Boolean displayPersonalizedAds, String accountMessage, Boolean GDPRRequired,
                               Boolean displayAds, Boolean applicationActive, int applicationId, String token) {
        AccountId = accountId;
        AccountActive = accountActive;
        CurrentVersionNo = currentVersionNo;
        DisplayPersonalizedAds = displayPersonalizedAds;
        AccountMessage = accountMessage;
        this.GDPRRequired = GDPRRequired;
        DisplayAds = displayAds;
        ApplicationActive = applicationActive;
        ApplicationId = applicationId;
        Token = token;
    }

    public int getAccountId() {
        return AccountId;
    }

    public void setAccountId(int accountId) {
        AccountId = accountId;
    }

    public Boolean getAccountActive() {
        return AccountActive;
    }

    public void setAccountActive(Boolean accountActive) {
        AccountActive = accountActive;
    }

    public int getCurrentVersionNo() {
        return CurrentVersionNo;
    }

    public void setCurrentVersionNo(int currentVersionNo) {
        CurrentVersionNo = currentVersionNo;
    }

    public Boolean getDisplayPersonalizedAds() {
        return DisplayPersonalizedAds;
    }

    public void setDisplayPersonalizedAds(Boolean displayPersonalizedAds) {
        DisplayPersonalizedAds = displayPersonalizedAds;
    }

    public String getAccountMessage() {
        return AccountMessage;
    }

    public void setAccountMessage(String accountMessage) {
        AccountMessage = accountMessage;
    }

    public Boolean getGDPRRequired() {
        return GDPRRequired;
    }

    public void setGDPRRequired(Boolean GDPRRequired) {
        this.GDPRRequired = GDPRRequired;
    }

    public Boolean getDisplayAds() {
        return DisplayAds;
    }

    public void setDisplayAds(Boolean displayAds) {
        DisplayAds = displayAds;
    }

    public Boolean getApplicationActive() {
        return ApplicationActive;
    }

    public void setApplicationActive(Boolean applicationActive) {
        ApplicationActive = applicationActive;
    }

    public int getApplicationId() {
        return ApplicationId;
    }

    public void setApplicationId(int applicationId) {
        ApplicationId = applicationId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    /**
     * Lists all ten fields in declaration order, with the message and token wrapped in single
     * quotes.
     */
    @Override
    public String toString() {
        return "DeviceAuthenticated{" +
                "AccountId=" + AccountId +
                ", AccountActive=" + AccountActive +
                ", CurrentVersionNo=" + CurrentVersionNo +
                ", DisplayPersonalizedAds=" + DisplayPersonalizedAds +
                ", AccountMessage='" + AccountMessage + '\'' +
                ", GDPRRequired=" + GDPRRequired +
                ", DisplayAds=" + DisplayAds +
                ", ApplicationActive=" + ApplicationActive +
                ", ApplicationId=" + ApplicationId +
                ", Token='" + Token + '\'' +
                '}';
    }
}
