/*
 * Holds a response to a GDPR message: the message id, account and application ids, and a Boolean
 * status.
 */
package net.rennevan.UKHamRepeater.models;

public class DeviceUpdateGDPR {
    private int MessageId;
    private int AccountId;
    private int ApplicationId;
    /**
     * Boxed, so it may be null, unlike the three int ids.
     */
    private Boolean Status;

    /**
     * The message id comes first, then the account and application ids.
     */
    public DeviceUpdateGDPR(int messageId, int accountId, int applicationId, Boolean status) {
        MessageId = messageId;
        AccountId = accountId;
        ApplicationId = applicationId;
        Status = status;
    }

    public int getMessageId() {
        return MessageId;
    }

    public void setMessageId(int messageId) {
        MessageId = messageId;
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

    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        Status = status;
    }
}
