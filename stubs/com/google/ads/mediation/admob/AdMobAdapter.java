// Stand-in for Google Mobile Ads' AdMob adapter (an ad service): the app only names it, as the
// network whose extras it sets.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
