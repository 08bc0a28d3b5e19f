/*
 * Retrofit description of the backend endpoints, turned into a client by Retrofit.create as
 * GetRepeaters does. Each call resolves its relative path against the configured base URL and
 * yields a GenericAPIReturn wrapping the typed payload; request bodies go through whatever
 * converter the client was built with.
 */
package net.rennevan.UKHamRepeater.support;

import java.util.List;

import net.rennevan.UKHamRepeater.models.AdNetworkClick;
import net.rennevan.UKHamRepeater.models.DeviceAuthenticated;
import net.rennevan.UKHamRepeater.models.DeviceCredentials;
import net.rennevan.UKHamRepeater.models.DeviceErrorReporting;
import net.rennevan.UKHamRepeater.models.DeviceGDPRMessage;
import net.rennevan.UKHamRepeater.models.DeviceUpdateGDPR;
import net.rennevan.UKHamRepeater.models.GenericAPIReturn;
import net.rennevan.UKHamRepeater.models.GenericAccountAndApplication;
import net.rennevan.UKHamRepeater.models.GenericCompleted;
import net.rennevan.UKHamRepeater.models.LinkDetailsReturn;
import net.rennevan.UKHamRepeater.models.LoadLinkItem;
import net.rennevan.UKHamRepeater.models.Repeater;
import net.rennevan.UKHamRepeater.models.SetDisplayPersonalizedAds;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RetroFitApi {

    /**
     * Login is the only call without an Authorization parameter; it sends fixed Accept and
     * User-Agent headers and a credentials body instead.
     */
    @Headers({
            "Accept: application/vnd.github.v3.full+json",
            "User-Agent: Android"
    })
    @POST("account/authenticate")
    Call<GenericAPIReturn<DeviceAuthenticated>> LoginDevice(@Body DeviceCredentials Model);

    /**
     * Each authenticated call takes the full header value, so callers must add the scheme
     * themselves, as in "Bearer " plus the token.
     */
    @POST("device/DeviceErrorReporting")
    Call<GenericAPIReturn<GenericCompleted>> PostErrorReport(@Header("Authorization") String AuthKey, @Body DeviceErrorReporting ErrorModel);

    /**
     * The ApplicationId argument replaces the path segment, so 7 requests
     * device/GetCurrentDeviceGDPRMessage/7.
     */
    @GET("device/GetCurrentDeviceGDPRMessage/{ApplicationId}")
    Call<GenericAPIReturn<DeviceGDPRMessage>> GetCurrentDeviceGDPRMessage(@Header("Authorization") String AuthKey, @Path("ApplicationId") int ApplicationId);

    @POST("device/MarkDeviceMessageAsRead")
    Call<GenericAPIReturn<GenericCompleted>> MarkDeviceMessageAsRead(@Header("Authorization") String AuthKey, @Body GenericAccountAndApplication Model);

    @POST("device/SetGDPRStatus")
    Call<GenericAPIReturn<GenericCompleted>> SetGDPRStatus(@Header("Authorization") String AuthKey, @Body DeviceUpdateGDPR Model);

    @POST("device/SetDisplayPersonalizedAds")
    Call<GenericAPIReturn<GenericCompleted>> SetDisplayPersonalizedAds(@Header("Authorization") String AuthKey, @Body SetDisplayPersonalizedAds Model);

    /**
     * Impressions and clicks post the same AdNetworkClick body type to different paths.
     */
    @POST("device/AdNetworkImpression")
    Call<GenericAPIReturn<GenericCompleted>> AdNetworkImpression(@Header("Authorization") String AuthKey, @Body AdNetworkClick Model);

    @POST("device/AdNetworkClick")
    Call<GenericAPIReturn<GenericCompleted>> AdNetworkClick(@Header("Authorization") String AuthKey, @Body AdNetworkClick Model);

    @POST("Links")
    Call<GenericAPIReturn<LinkDetailsReturn>> GetLinkURL(@Header("Authorization") String AuthKey, @Body LoadLinkItem Model);

    /**
     * Takes no body or parameters beyond the header and returns the whole list in one response;
     * GetRepeaters calls it.
     */
    @GET("RepeaterMapUK")
    Call<GenericAPIReturn<List<Repeater>>> GetAllRepeaters(@Header("Authorization") String AuthKey);
}
