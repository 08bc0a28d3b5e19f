/*
 * Body for the SetDisplayPersonalizedAds request; a Gson converter writes its three public fields
 * as JSON keys under these exact names.
 */
package net.rennevan.UKHamRepeater.models;

public class SetDisplayPersonalizedAds {

    public SetDisplayPersonalizedAds(int Account, int applicationId, Boolean displayPersonalizedAds) {
        this.AccountId = Account;
        this.ApplicationId = applicationId;
        this.DisplayPersonalizedAds = displayPersonalizedAds;
    }

    public int AccountId;
    public int ApplicationId;
    public Boolean DisplayPersonalizedAds;
}
