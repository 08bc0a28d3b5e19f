/*
 * Holds the login details a device sends: username, password, platform, application name,
 * application version number and country. The getters and setters cover every field.
 */
package net.rennevan.UKHamRepeater.models;

public class DeviceCredentials {
    private String Username;
    private String Password;
    private String Platform;
    private String Application;
    /**
     * A plain int, so it can never be null, unlike the String fields.
     */
    private int ApplicationVersion;
    private String Country;

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        this.Country = country;
    }

    /**
     * Country is the last argument; the version number comes just before it.
     */
    public DeviceCredentials(String username, String password, String platform, String application,
                             int applicationVersion, String country) {
        this.Username = username;
        this.Password = password;
        this.Platform = platform;
        this.Application = application;
        this.ApplicationVersion = applicationVersion;
        this.Country = country;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) { this.Username = username; }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String platform) {
        this.Platform = platform;
    }

    public String getApplication() {
        return Application;
    }

    public void setApplication(String application) {
        this.Application = application;
    }

    public int getApplicationVersion() {
        return ApplicationVersion;
    }

    public void setApplicationVersion(int applicationVersion) {
        this.ApplicationVersion = applicationVersion;
    }
}
