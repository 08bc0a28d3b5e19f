/*
 * Sets up app-wide state when the process starts. It stores the device's secure Android ID and the
 * private SharedPreferences in the static fields of AppSettings.Shared, opens Realm with a default
 * configuration, and seeds any missing preference defaults. The preferences must be assigned
 * before setupItems runs, since that method reads them through the same static field. It then
 * installs a default uncaught-exception handler that turns a crash into a DeviceErrorReporting
 * object and posts it with Retrofit. After that it hands the exception to whichever handler was
 * installed before. onTerminate closes the default Realm instance.
 */
package net.rennevan.UKHamRepeater;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.PrintWriter;
import java.io.StringWriter;

import net.rennevan.UKHamRepeater.models.DeviceErrorReporting;
import net.rennevan.UKHamRepeater.models.GenericAPIReturn;
import net.rennevan.UKHamRepeater.models.GenericCompleted;
import net.rennevan.UKHamRepeater.support.AppSettings;
import net.rennevan.UKHamRepeater.support.AppSettingsEnum;
import net.rennevan.UKHamRepeater.support.RetroFitApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseApplication extends Application {
    //调试信息
    private static final String TAG = "App";

    @Override
    public void onCreate() {
        super.onCreate();

        //Application创建配置
        //获取手机唯一码
        AppSettings.Shared.MyAppDeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        //获取Shared
        AppSettings.Shared.sharedPreferences = getSharedPreferences(AppSettings.Shared.SharedPrefName, MODE_PRIVATE);

        //Realm数据库配置
        setupRealm();
        //写入默认偏好设置
        setupItems();

        //设置默认未捕获异常处理器，上报错误
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // previousHandler is read before this call. Reading it afterwards would return this new
        // handler, and passOn would then call itself again in a loop.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.i(TAG, "uncaughtException: Generic been called");

                // A fresh Retrofit service is built at crash time, aimed at the API URL held in
                // AppSettings.Shared. Gson converts the report object into the request body.
                RetroFitApi service = new Retrofit.Builder()
                        .baseUrl(AppSettings.Shared.MyAppApiURl)
                        // Callbacks run on OkHttp's thread, as a crashed main thread runs no more.
                        .callbackExecutor(Runnable::run)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(RetroFitApi.class);

                // The stack trace, including any chained causes, is printed into an in-memory
                // writer so that the whole trace can be sent as one string.
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                e.printStackTrace(printWriter);
                String exceptionAsString = stringWriter.toString();

                // The values passed are, in order: the full trace text, the application and
                // account ids, the exception's localized message (which may be null), the version
                // number and the app name.
                DeviceErrorReporting errorDetails = new DeviceErrorReporting(
                        exceptionAsString,
                        AppSettings.Shared.ApplicationId,
                        AppSettings.Shared.AccountId,
                        e.getLocalizedMessage(),
                        AppSettings.Shared.MyAppVersionNumber, AppSettings.Shared.MyAppName);

                Log.i(TAG, "uncaughtException: " + errorDetails.toString());

                // The report is only enqueued, so the handler returns without waiting for the
                // result. The callbacks log the outcome, then pass the exception on to the
                // previous handler, which ends the process as it would have without this one.
                Runnable passOn = () -> {
                    if (previousHandler != null) {
                        previousHandler.uncaughtException(t, e);
                    }
                };
                // The token is sent as a Bearer value. Both callbacks run passOn, so the previous
                // handler gets the exception whatever HTTP status the server returns, and also
                // when the request fails outright.
                service.PostErrorReport("Bearer " + AppSettings.Shared.TokenKey, errorDetails).
                        enqueue(new Callback<GenericAPIReturn<GenericCompleted>>() {

                            @Override
                            public void onResponse(Call<GenericAPIReturn<GenericCompleted>> call, Response<GenericAPIReturn<GenericCompleted>> response) {
                                Log.i(TAG, "onResponse: " + response.code());
                                passOn.run();
                            }

                            @Override
                            public void onFailure(Call<GenericAPIReturn<GenericCompleted>> call, Throwable t) {
                                Log.i(TAG, "onFailure: " + t.getLocalizedMessage());
                                passOn.run();
                            }
                        });


            }
        });
    }

    //创建Realm数据库
    private void setupRealm() {
        // Realm.init must run before any configuration is built or any instance is opened.
        Realm.init(this);
        // With deleteRealmIfMigrationNeeded, a stored database whose schema does not match schema
        // version 4 is deleted and recreated instead of migrated, so its records are lost.
        RealmConfiguration mConfig = new RealmConfiguration.Builder()
                .schemaVersion(4)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(mConfig);
        // Opening an instance here applies the configuration during start-up, so any needed
        // deletion happens at launch rather than on first use elsewhere.
        Realm.getInstance(mConfig);
    }

    //设置默认值
    private void setupItems(){
        // A single editor collects every missing default, and the apply() call at the end writes
        // them together.
        SharedPreferences.Editor editor = AppSettings.Shared.sharedPreferences.edit();

        //仅在尚未设置时写入默认值
        if (!AppSettings.Shared.sharedPreferences.contains(AppSettingsEnum.displayAds.toString())){
            editor.putBoolean(AppSettingsEnum.displayAds.toString(),true);
        }
        if (!AppSettings.Shared.sharedPreferences.contains(AppSettingsEnum.FirstRun.toString())){
            editor.putBoolean(AppSettingsEnum.FirstRun.toString(),true);
        }
        if (!AppSettings.Shared.sharedPreferences.contains(AppSettingsEnum.GoogleAdSettings.toString())){
            // GoogleAdSettings is the only integer default. Every other seeded key is a boolean
            // set to true.
            editor.putInt(AppSettingsEnum.GoogleAdSettings.toString(),2);
        }
        if (!AppSettings.Shared.sharedPreferences.contains(AppSettingsEnum.DStar.toString())){
            editor.putBoolean(AppSettingsEnum.DStar.toString(),true);
        }
        if (!AppSettings.Shared.sharedPreferences.contains(AppSettingsEnum.DV.toString())){
            editor.putBoolean(AppSettingsEnum.DV.toString(),true);
        }
        if (!AppSettings.Shared.sharedPreferences.contains(AppSettingsEnum.DMR.toString())){
            editor.putBoolean(AppSettingsEnum.DMR.toString(),true);
        }
        if (!AppSettings.Shared.sharedPreferences.contains(AppSettingsEnum.AV.toString())){
            editor.putBoolean(AppSettingsEnum.AV.toString(),true);
        }
        if (!AppSettings.Shared.sharedPreferences.contains(AppSettingsEnum.DMDMR.toString())){
            editor.putBoolean(AppSettingsEnum.DMDMR.toString(),true);
        }
        if (!AppSettings.Shared.sharedPreferences.contains(AppSettingsEnum.DMDSTAR.toString())){
            editor.putBoolean(AppSettingsEnum.DMDSTAR.toString(),true);
        }
        if (!AppSettings.Shared.sharedPreferences.contains(AppSettingsEnum.DMFUSION.toString())){
            editor.putBoolean(AppSettingsEnum.DMFUSION.toString(),true);
        }
        if (!AppSettings.Shared.sharedPreferences.contains(AppSettingsEnum.DUALMODE.toString())){
            editor.putBoolean(AppSettingsEnum.DUALMODE.toString(),true);
        }

        if (!AppSettings.Shared.sharedPreferences.contains(AppSettingsEnum.Band10M.toString())){
            editor.putBoolean(AppSettingsEnum.Band10M.toString(),true);
        }

        if (!AppSettings.Shared.sharedPreferences.contains(AppSettingsEnum.Band6M.toString())){
            editor.putBoolean(AppSettingsEnum.Band6M.toString(),true);
        }

        if (!AppSettings.Shared.sharedPreferences.contains(AppSettingsEnum.Band2M.toString())){
            editor.putBoolean(AppSettingsEnum.Band2M.toString(),true);
        }

        if (!AppSettings.Shared.sharedPreferences.contains(AppSettingsEnum.Band70cm.toString())){
            editor.putBoolean(AppSettingsEnum.Band70cm.toString(),true);
        }

        if (!AppSettings.Shared.sharedPreferences.contains(AppSettingsEnum.Band23cm.toString())){
            editor.putBoolean(AppSettingsEnum.Band23cm.toString(),true);
        }
        // apply() returns at once and writes to disk in the background. Keys that already existed
        // were never put into the editor, so values the user has changed stay as they are.
        editor.apply();
    }

    @Override
    public void onTerminate() {
        // Close Realm, when app 'terminates'
        Realm realm = Realm.getDefaultInstance();
        // The default instance is fetched and then closed, so the Realm resources are released
        // before the application shuts down.
        realm.close();

        super.onTerminate();

    }
}
