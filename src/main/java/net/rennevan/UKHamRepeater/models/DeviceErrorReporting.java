/*
 * Holds one error report with a stack trace, application and account ids, a local message, an
 * application version number and a package name. The public fields are set by the constructor.
 */
package net.rennevan.UKHamRepeater.models;

public class DeviceErrorReporting {
    public String StackTrace;
    public int ApplicationId;
    public int AccountId;
    public String LocalMessage;
    public int ApplicationVersion;
    public String PackageName;

    /**
     * Argument order is stack trace, application id, account id, message, version, package name.
     */
    public DeviceErrorReporting(String stackTrace, int ApplicationId, int AccountId,
                                String LocalMessage, int ApplicationVersion, String PackageName) {
        this.StackTrace = stackTrace;
        this.ApplicationId = ApplicationId;
        this.AccountId = AccountId;
        this.LocalMessage = LocalMessage;
        this.ApplicationVersion = ApplicationVersion;
        this.PackageName = PackageName;
    }

    /**
     * String fields are wrapped in single quotes; the int fields are printed bare.
     */
    @Override
    public String toString() {
        return "DeviceErrorReporting{" +
                "StackTrace='" + StackTrace + '\'' +
                ", ApplicationId=" + ApplicationId +
                ", AccountId=" + AccountId +
                ", LocalMessage='" + LocalMessage + '\'' +
                ", ApplicationVersion=" + ApplicationVersion +
                ", PackageName='" + PackageName + '\'' +
                '}';
    }
}
