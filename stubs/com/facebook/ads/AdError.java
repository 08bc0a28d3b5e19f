// Stand-in for Facebook Audience Network's AdError (an ad service); the stand-in never fails.
package com.facebook.ads;

public class AdError {
}
