/*
 * Holds the details of an ad click: network, ad type, country, application and account ids, and
 * whether the ad was personalized. The fields are boxed Integer and Boolean, so any of them may be
 * null.
 */
package net.rennevan.UKHamRepeater.models;

public class AdNetworkClick {
    private String AdNetwork;
    private String AdType;
    private String Country;
    private Integer Application;
    private Integer Account;

    private Boolean Personalized;

    /**
     * Parameter order differs from field order: application comes before personalized and country,
     * and the account id comes last. Account is set only here and has no getter or setter.
     */
    public AdNetworkClick(String adNetwork, String adType, Integer application,
                          Boolean personalized, String country, Integer Account) {
        this.AdNetwork = adNetwork;
        this.AdType = adType;
        this.Application = application;
        this.Personalized = personalized;
        this.Country = country;
        this.Account = Account;
    }

    public String getAdNetwork() {
        return AdNetwork;
    }

    public void setAdNetwork(String adNetwork) {
        this.AdNetwork = adNetwork;
    }

    public String getAdType() {
        return AdType;
    }

    public void setAdType(String adType) {
        this.AdType = adType;
    }

    public Integer getApplication() {
        return Application;
    }

    public void setApplication(Integer application) {
        this.Application = application;
    }

    public Boolean getPersonalized() {
        return Personalized;
    }

    public void setPersonalized(Boolean personalized) {
        this.Personalized = personalized;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        this.Country = country;
    }
}
