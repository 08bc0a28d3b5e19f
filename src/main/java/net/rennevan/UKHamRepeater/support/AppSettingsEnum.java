/*
 * Sixteen constants: FirstRun, two ad names, eight from DStar to DUALMODE, five bands.
 */
package net.rennevan.UKHamRepeater.support;

public enum AppSettingsEnum {
    FirstRun,
    displayAds,
    GoogleAdSettings,
    DStar,
    DV,
    DMR,
    AV,
    DMDMR,
    DMDSTAR,
    DMFUSION,
    DUALMODE,
    Band10M,
    Band6M,
    Band2M,
    Band70cm,
    Band23cm;
}
