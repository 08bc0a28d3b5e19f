/*
 * Pairs an account id with an application id as plain ints, which therefore cannot be null, with
 * getters and setters. The constructor takes the account id first.
 */
package net.rennevan.UKHamRepeater.models;

public class GenericAccountAndApplication {
    private int AccountId;
    private int ApplicationId;

    public GenericAccountAndApplication(int AccountId, int ApplicationId) {
        this.AccountId = AccountId;
        this.ApplicationId = ApplicationId;
    }

    public int getAccountId() {
        return AccountId;
    }

    public void setAccountId(int accountId) {
        AccountId = accountId;
    }

    public int getApplicationId() {
        return ApplicationId;
    }

    public void setApplicationId(int applicationId) {
        ApplicationId = applicationId;
    }
}
