/*
 * Request body asking for a link's details. It holds the account and application ids, the link id
 * and a country; MultiClubBottomDialog sends the country as an empty string.
 */
package net.rennevan.UKHamRepeater.models;

public  class LoadLinkItem {
    public int Account;
    public int Application;
    public int  Id;
    public String Country;

    public LoadLinkItem(int Account, int Application, int  Id, String Country) {
        this.Account = Account;
        this.Application = Application;
        this.Id = Id;
        this.Country = Country;
    }
}
