/*
 * Obtains a single device location through Google Play services' fused location API and reports it
 * to one success or failure callback on a shared instance. start() connects a GoogleApiClient.
 * onConnected then reads and caches the last known location, requests high-accuracy updates and
 * arms a main-thread timeout. Whichever of onLocationChanged or the timeout fires first calls
 * finish(), which notifies the listener and then stop()s to tear everything down.
 * get_last_location() instead answers from the cached or last known location, connecting a client
 * only to fetch it, and every real fix is saved to Data and turned into geohash props.
 */
package jp.co.pridatro.chatnow;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import jp.co.pridatro.gyarurudata.Env;

import org.ixvetec.common.Data;
import org.ixvetec.common.GeoHashUtils;
import org.ixvetec.common.Shared;

import timber.log.Timber;

@SuppressWarnings("all")
public class SimpleLocationManager implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener
{
    /**
     * Eagerly created singleton, so every caller shares its listeners and client; a new start()
     * cancels whatever request was in progress.
     */
    private static final SimpleLocationManager instance = new SimpleLocationManager();
    private GoogleApiClient location_client;
    private OnSucceededListener succeeded;
    private OnFailedListener failed;
    /**
     * Cached fix reused by get_last_location() and checked by onConnected(); it is set from real
     * fixes or from saved coordinates and stop() never clears it.
     */
    private Location last_location;
    /**
     * Callback for a get_last_location() connection; when set, onConnected() answers it and stops
     * instead of requesting updates.
     */
    private OnSucceededListener succeeded_last_location;
    private Runnable timeout_handler;
    /**
     * How long onConnected() waits for an update before falling back to the last known location;
     * 10000 means ten seconds.
     */
    private long timeout_milliseconds = 10000;
    /**
     * Bound to the main looper so the timeout runs on the UI thread; stop() nulls it and
     * setup_timeout_handler() recreates it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface OnSucceededListener{
        void on_succeeded(Location location);
    }
    public interface OnFailedListener{
        void on_failed();
    }

    public static SimpleLocationManager getInstance(){
        return instance;
    }

    public void set_timeout_milliseconds(long milliseconds) {
        this.timeout_milliseconds = milliseconds;
    }

    public long get_timeout_milliseconds() {
        return timeout_milliseconds;
    }

    /**
     * Returns true as soon as the fused, gps or network provider is enabled, checked in that
     * order, and false only when all three are off.
     */
    public boolean isAvailable(Context context) {
        LocationManager manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean success;
        success = manager.isProviderEnabled("fused");
        if(success){
            return true;
        }
        success = manager.isProviderEnabled("gps");
        if(success){
            return true;
        }
        success = manager.isProviderEnabled("network");
        return success;
    }

    public synchronized void start(Context context, OnSucceededListener succeeded, OnFailedListener failed) {
        // Tears down any earlier request before the new listeners are stored, since stop() would
        // otherwise wipe them.
        this.stop();
        this.succeeded = succeeded;
        this.failed = failed;
        // チェック
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Without usable Play services no client is built and the failure listener is called at
        // once through finish(null).
        if(result != ConnectionResult.SUCCESS){
            this.finish(null);
            return;
        }
        // Location Client修得
        location_client = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks)this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener)this)
                .build();
        // The outcome arrives asynchronously in onConnected() or onConnectionFailed().
        location_client.connect();
    }

    public synchronized void get_last_location(Context context, OnSucceededListener succeeded){
        // The fused API is asked only when nothing is cached and a client exists.
        if(this.last_location == null && this.location_client != null){
            this.last_location = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(this.location_client);
        }
        if(this.last_location != null){
            // A cached or freshly read fix is returned synchronously, leaving the listeners of a
            // running start() untouched.
            succeeded.on_succeeded(this.last_location);
        }else{
            // Otherwise any running request is cancelled before the callback is stored, and a new
            // client connects so onConnected() can answer it, possibly with null.
            this.stop();
            this.succeeded_last_location = succeeded;
            location_client = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks)this)
                    .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener)this)
                    .addApi(LocationServices.API)
                    .build();
            location_client.connect();
        }
    }

    private void setup_timeout_handler() {
        timeout_handler = () -> {
            Timber.d("find location timeout");
            // stop() nulls the client, so a timeout that fires after teardown does nothing.
            if (location_client == null) return; // 既に終了
            // On timeout the last known fused location is reported; if that is null, finish()
            // calls the failure listener instead.
            this.finish(LocationServices.FusedLocationApi.getLastLocation(location_client));
        };
        if(this.handler == null) this.handler = new Handler(Looper.getMainLooper());
        this.handler.postDelayed(timeout_handler, timeout_milliseconds);
    }

    /**
     * Notifies at most one of the two listeners and then calls stop(), so each request reports
     * only once.
     */
    private void finish(Location location) {
        if(location == null){
            // 取得失敗
            if(failed != null){
                failed.on_failed();
            }
        }else{
            // 取得成功
            if(succeeded != null){
                succeeded.on_succeeded(location);
            }
        }
        this.stop();
    }

    public synchronized void stop() {
        this.failed = null;
        this.succeeded = null;
        this.succeeded_last_location = null;
        // ハンドラ破棄
        if(handler != null && timeout_handler != null){
            handler.removeCallbacks(timeout_handler);
        }
        timeout_handler = null;
        handler = null;
        // ロケーションクライアント破棄
        if(location_client != null){
            // Updates are removed only while the client is connected.
            if(location_client.isConnected()){
                LocationServices.FusedLocationApi.removeLocationUpdates(location_client, this);
            }
            location_client.disconnect();
            location_client = null;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Timber.d("onConnected");
        if(location_client != null) {
            // With nothing cached, the last known location is read first; a start() request has no
            // succeeded_last_location and so goes on to live updates afterwards.
            if(this.last_location == null) {
                // 最終位置を取得
                Location location = LocationServices.FusedLocationApi.getLastLocation(location_client);
                // Copied locally because stop() below clears the field before the callback runs.
                OnSucceededListener succeeded_last_location = this.succeeded_last_location;
                if(location == null) {
                    final String latitude_s = Data.getInstance().loadString("last_latitude");
                    final String longitude_s = Data.getInstance().loadString("last_longitude");
                    // Falls back to coordinates saved by an earlier fix; Double.parseDouble throws
                    // if the stored text is not a number.
                    if(Shared.is_not_empty(latitude_s) && Shared.is_not_empty(longitude_s)) {
                        location = new Location("dummyprovider");
                        location.setLatitude(Double.parseDouble(latitude_s));
                        location.setLongitude(Double.parseDouble(longitude_s));
                    }
                }else {
                    // 最終位置を保存する
                    saveLastLocation(location);
                }
                // Both branches end a get_last_location() request here, passing either the fix or
                // null.
                if(location != null){
                    last_location = location;
                    if(succeeded_last_location != null) {
                        this.stop();
                        succeeded_last_location.on_succeeded(last_location);
                        return;
                    }
                }else{
                    if(succeeded_last_location != null) {
                        this.stop();
                        succeeded_last_location.on_succeeded(null);
                        return;
                    }
                }
            }
            // Location Client開始
            LocationRequest request = LocationRequest.create();
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            request.setInterval(10000L);
            request.setFastestInterval(1000L);
            LocationServices.FusedLocationApi.requestLocationUpdates(location_client, request, this);
            // タイムアウトハンドラ生成
            setup_timeout_handler();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Timber.d("onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Timber.d("onConnectionFailed: %s", result.toString());
        if(location_client != null) {
            // Kept before finish(null) because its stop() clears the field; a start() request gets
            // on_failed, while a get_last_location() request gets on_succeeded(null).
            OnSucceededListener succeeded_last_location = this.succeeded_last_location;
            this.finish(null);
            if(succeeded_last_location != null) {
                succeeded_last_location.on_succeeded(null);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Timber.d("onLocationChanged");
        if(location == null) return;
        // Location Client更新停止
        if(location_client != null) {
            // Updates are removed at once, so no further fix re-enters finish() while it runs.
            LocationServices.FusedLocationApi.removeLocationUpdates(location_client, this);
        }
        // 位置取得完了
        saveLastLocation(location);
        this.last_location = location;
        this.finish(location);
    }

    /**
     * Reads the saved coordinates and publishes the first 4 and 5 geohash characters as props GH4
     * and GH5. Nothing is set if either coordinate is missing, and a shorter hash skips any prefix
     * it cannot fill.
     */
    public static void attachProp(){
        final String latitude_s = Data.getInstance().loadString("last_latitude");
        final String longitude_s = Data.getInstance().loadString("last_longitude");

        if(Shared.is_not_empty(latitude_s) && Shared.is_not_empty(longitude_s)) {
            double latitude = Double.parseDouble(latitude_s);
            double longitude = Double.parseDouble(longitude_s);
            String gh = GeoHashUtils.encode(latitude, longitude);
            if(gh.length() >= 4){
                Env.getInstance().setProp("GH4", gh.substring(0, 4));
            }
            if(gh.length() >= 5){
                Env.getInstance().setProp("GH5", gh.substring(0, 5));
            }
        }
    }

    private void saveLastLocation(Location location){
        // Stored as decimal strings, the form that attachProp() and onConnected() parse back.
        Data.getInstance().save("last_latitude", String.valueOf(location.getLatitude()));
        Data.getInstance().save("last_longitude", String.valueOf(location.getLongitude()));

        attachProp();
    }
}
