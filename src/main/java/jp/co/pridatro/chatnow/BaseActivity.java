/*
 * Base for the app's screens: its lifecycle callbacks start and stop crash reporting, analytics,
 * ads, the event bus and a custom-tab binding, and record the current activity in App. Image
 * selection chains activity results: gallery (1001) or camera (1021) output lands in one temp
 * file, is rescaled or re-saved, cropped (1002), then renamed and announced as an
 * ImageSelectedEvent. Events raised while paused are queued by setOnReady and run at the next
 * onResume. The picker size and id fields survive recreation through BaseActivity$$Icicle. A GCM
 * registration id is cached per app version code and fetched in the background when missing.
 */
package jp.co.pridatro.chatnow;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.customtabs.CustomTabsCallback;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.camera.CropImage;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;

import icepick.Icepick;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import jp.co.pridatro.chatnow.event.ImageSelectCanceledEvent;
import jp.co.pridatro.chatnow.event.ImageSelectedEvent;
import jp.co.pridatro.chatnow.event.PlacePickerResultEvent;
import jp.co.pridatro.chatnow.event.ShowInviteEvent;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;
import jp.co.imobile.sdkads.android.ImobileSdkAd;

import org.chromium.customtabsclient.shared.CustomTabsHelper;
import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.IO;
import org.ixvetec.common.Shared;

import timber.log.Timber;

/**
 * Subclasses only run under the App application class, because onCreate casts
 * getApplicationContext to App and fails otherwise.
 */
abstract public class BaseActivity extends ActionBarActivity {
	private static final int		DIALOG_PROGRESS				= 50000;
	private App						this_app;
	/**
	 * Runnables queued by setOnReady while the activity is not resumed; onResume runs them in
	 * order and empties the list.
	 */
	private List<Runnable>			onReadyList					= new ArrayList<Runnable>();
	/**
	 * True between onResume and onPause; setOnReady reads it to choose between running now and
	 * queueing.
	 */
	private boolean					isResumed;
	/**
	 * Requested crop size and target image id for the current pick. They are package-private so
	 * BaseActivity$$Icicle can save and restore them. Every entry point replaces a zero width or
	 * height with 640.
	 */
	int								_show_image_picker_require_width	= 0;
	int								_show_image_picker_require_height	= 0;
	int								_show_image_picker_id				= 0;
	/**
	 * Passed to the review request shown by show_review_popup_if_needed.
	 */
	protected abstract String getAppId();

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this_app = (App) this.getApplicationContext();
		Shared.init_env(this);

		Fabric.with(this, new Crashlytics());

		String user_id = Chat.getInstance().get_my_id();

		// Crash reports are tagged with the user id only when one is already stored.
		if (Shared.is_not_empty(user_id)) {
			Crashlytics.setUserIdentifier(user_id);
		}

		// Bound here and unbound in onDestroy, so each activity instance holds its own connection;
		// openCustomTab only works after the service connects.
		bindCustomTabService();

		FacebookSdk.sdkInitialize(getApplicationContext());
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		
	}
	
	@Override
	protected void onStop() {
		
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		
		super.onStop();
		
	}
	

	@Override
	protected void onSaveInstanceState(Bundle icepick_state) {
		try {
			// An IllegalStateException from either call is logged instead of crashing; if super
			// throws, the picker fields are not saved for that call.
			super.onSaveInstanceState(icepick_state);

			Icepick.saveInstanceState(this, icepick_state);
		}
		catch (IllegalStateException e) {
			Timber.w(e, "onSaveInstanceState");
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle icepick_state) {
		super.onRestoreInstanceState(icepick_state);
		
		Icepick.restoreInstanceState(this, icepick_state);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		Shared.init_env(this);

		// Set before the queued runnables run, so a runnable that calls setOnReady runs at once
		// instead of being added to the list being iterated.
		isResumed = true;

		// clear_references undoes this in onPause and onDestroy, but only if this activity is
		// still the current one.
		this_app.setCurrentActivity(this);

		// Paired with unregister in onPause, so this activity receives bus events only while
		// resumed.
		Events.getInstance().register(this);
		
		// Logs 'install' and 'app activate' App Events.
		AppEventsLogger.activateApp(this.getApplication());

		MultiAdView.on_resume();
		MultiAdView.init(this, Define.ADURL, ()-> {});

		ImobileSdkAd.startAll();

		// GCMの登録
		setupGCM();

		// Results delivered while paused run here, after the event bus registration above, so
		// their events reach this activity.
		for (Runnable runnable : onReadyList) {
			runnable.run();
		}
		// Clearing after the loop means each queued runnable runs once.
		onReadyList.clear();

        ((App)getApplication()).getTracker().setScreenName(this.getClass().getSimpleName());

        ((App)getApplication()).getTracker().send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	protected void onPause() {
		// Cleared first, so setOnReady calls from here on are queued until the next onResume.
		isResumed = false;

		clear_references();
		Events.getInstance().unregister(this);

		ImobileSdkAd.stopAll();

        // Logs 'app deactivate' App Event.
        AppEventsLogger.deactivateApp(this);
        
        super.onPause();
	}

	@Override
	protected void onDestroy() {
		clear_references();

		ImobileSdkAd.activityDestory();

		unbindCustomTabService();		

		super.onDestroy();
	}


	private void clear_references() {
		FragmentActivity current_activity = this_app.getCurrentActivity();
		if (current_activity != null) {
			// Compared with equals so that a newer activity that has already resumed is not unset
			// when this one pauses later.
			if (current_activity.equals(this)) {
				this_app.setCurrentActivity(null);
			}
		}
	}


	/**
	 * Acts only when the stored ad JSON enables reviews and a message connection is recorded. When
	 * count_show_review_dialog is 0, it shows either the review request or the invite dialog. The
	 * counter then advances and wraps at 8 for male profiles or 5 otherwise. Example: a non-male
	 * user stored at 4 becomes 5, is reset to 0, and the next call prompts.
	 */
	protected void show_review_popup_if_needed() {
		if (Shared.safe_get_bool(Data.getInstance().loadJSONObject("ad"), "is_review_enabled")) {
            if (Data.getInstance().loadBoolean("is_message_connected")) {
				int count = Data.getInstance().loadInt("count_show_review_dialog");
				if (count == 0) {
					// nextInt(10) < 5 gives roughly even odds between the review request and the
					// invite branch.
					if (new Random(System.currentTimeMillis()).nextInt(10) < 5) {
                        AppHelper.show_review_request(this, getAppId());
                    } else {
						// The invite dialog appears at most once, since either button sets
						// is_disable_invite. It also requires Shared.find_app to find a match for
						// the com.facebook. prefix.
						if (!Data.getInstance().loadBoolean("is_disable_invite")) {
							if (Shared.find_app(this.getApplicationContext(), "com.facebook.") != null) {
								Shared.send_event("招待依頼ポップアップ：表示");
								AlertDialog.Builder b = new AlertDialog.Builder(this);
								b.setTitle(this.getString(R.string.app_name));

								String gender = Shared.safe_get(Shared.safe_get_object(Data.getInstance().loadJSONObject("myprofile"), "user"), "gender");
								// Any gender other than male, including a missing profile value,
								// gets the second message.
								if ("male".equals(gender)) {
									b.setMessage(Shared._T("完全無料サクラ一切なし！の「ぎゃるる」を友達にも教えてあげよう！"));
								} else {
	                        		b.setMessage((Shared._T("完全無料で位置情報や個人情報セキュリティ完備のぎゃるるを、失恋した友達や彼氏のいない友達にも教えてあげましょう！")));
	                        	}
	                        	b.setPositiveButton(
	                        		Shared._T("OK"),
	                        		(dialog, which)-> {
										Shared.send_event("招待依頼ポップアップ：OK");

										Data.getInstance().save("is_disable_invite",
		                        				true);

										show_invite();
									});
								b.setNeutralButton(
		                        		Shared._T("後で"),
										(dialog, which)-> {
											Shared.send_event("招待依頼ポップアップ：Cancel");

											Data.getInstance().save("is_disable_invite",
													true);	});

								b.create().show();
							}
						}
					}
				}

				count++;
				// The gender is looked up again because the earlier lookup exists only inside the
				// invite branch.
				String gender = Shared.safe_get(Shared.safe_get_object(Data.getInstance().loadJSONObject("myprofile"), "user"), "gender");

				if (gender != null && gender.equals("male")) {
					if (count == 8) {
						count = 0;
					}
				} else {
					if (count == 5) {
						count = 0;
					}
				}

				Data.getInstance().save("count_show_review_dialog", count);
			}
		}
	}


	/**
	 * Only fires ShowInviteEvent; the invite screen is left to whichever registered handler
	 * receives it.
	 */
	public void show_invite() {
        Events.getInstance().fire(new ShowInviteEvent());
	}

	/**
	 * Goes through the gallery via show_library; show_camera is the camera entry point.
	 */
	public void show_image_picker(int image_id, int w, int h ) {
		_show_image_picker_require_width = (w==0)?640:w;
		_show_image_picker_require_height = (h==0)?640:h;
		_show_image_picker_id = image_id;

		show_library(_show_image_picker_id, _show_image_picker_require_width, _show_image_picker_require_height);
	}

	public void show_library(int image_id, int w, int h ) {
		_show_image_picker_require_width = (w==0)?640:w;
		_show_image_picker_require_height = (h==0)?640:h;
		_show_image_picker_id = image_id;

		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		intent.setType("image/*");

		// The temp file is cleared before launching. On result, its existence then tells whether
		// the picker app wrote to EXTRA_OUTPUT or returned only a content URI.
		File file = getTempFile();
		if (file.exists())
		{
			// Renamed to a timestamped .tmp name and then deleted, so the fixed path is free for
			// the picker's output.
			File dst = new File(file.getParentFile(), Long.toString(System.currentTimeMillis()) + ".tmp");
			file.renameTo(dst);
			dst.delete();
		}

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 1001);
	}

	public void show_camera(int image_id, int w, int h )
	{
		_show_image_picker_require_width = (w==0)?640:w;
		_show_image_picker_require_height = (h==0)?640:h;
		_show_image_picker_id = image_id;

		// The capture is expected in the temp file and is handled as request 1021.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		File file = getTempFile();
		if (file.exists())
		{
			File dst = new File(file.getParentFile(), Long.toString(System.currentTimeMillis()) + ".tmp");
			file.renameTo(dst);
			dst.delete();
		}

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 1021);
	}

    /**
     * Chat supplies the single temp image path; every picker, camera and crop step reads and
     * writes this one file.
     */
    public File getImageFile() {
        return Chat.getInstance().get_image_file(this);
    }

    private File getTempFile() {
        return getImageFile();
    }

	/**
	 * A picked place comes back as request 1023.
	 */
	protected void showLocationPicker() {
		try {
			PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
			Intent intent = builder.build(this);
			startActivityForResult(intent, 1023);
		} catch (GooglePlayServicesRepairableException e) {
			GooglePlayServicesUtil.getErrorDialog(e.getConnectionStatusCode(), this, 0);
		} catch (GooglePlayServicesNotAvailableException e) {
			Toast.makeText(this, "Google Play Services is not available.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Dispatches on request code: 1023 place picker, 1001 gallery, 1021 camera, 1002 crop. Results
	 * arrive before onResume while the bus is unregistered, so image outcomes are fired through
	 * setOnReady.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent in)
	{
		super.onActivityResult(requestCode, resultCode, in);

		Shared.trace("!!!!!!!!!!!!!!!onActivityResult:" + requestCode);
		
		System.gc();
		
		if (requestCode == 1023) {
			if (resultCode == RESULT_OK) {
				final Place place = PlacePicker.getPlace(in, this);

				// Geocoding blocks on I/O, so it runs on its own thread, and the
				// PlacePickerResultEvent is fired from that thread.
				Thread th = new Thread() {
					public void run() {
						super.run();

						Geocoder geocoder = new Geocoder(BaseActivity.this);
						try {
							List<android.location.Address> addresses = geocoder.getFromLocation(place.getLatLng().latitude, place.getLatLng().longitude, 1);
							if (!Shared.is_empty(addresses)) {
								android.location.Address address = addresses.get(0);
								// A Locale built from the country code lets
								// getDisplayCountry(Locale.US) give the English name, e.g. JP
								// gives Japan.
								Locale locale = new Locale("en", address.getCountryCode());

								Timber.d(address.getCountryCode());
								Timber.d(locale.getDisplayCountry(Locale.US));

								// The label is admin area then country, e.g. "Tokyo, Japan"; an
								// address with no admin area fires nothing.
								if (address.getAdminArea() != null) {
									Events.getInstance().fire(new PlacePickerResultEvent(address.getAdminArea()+", "+locale.getDisplayCountry(Locale.US), place.getLatLng()));
								}
							}
						}
						catch (IOException e) {
							Timber.w(e, "getFromLocation");
						}
					}
				};
				th.start();
			}
		}
		else if (requestCode == 1001) {

			if (resultCode == RESULT_OK) {
				File file = getTempFile();
				// No file means the gallery returned only a content URI, so the image is decoded
				// from it and written to the temp file here.
				if (!file.exists()) {
					Uri media_uri= in.getData();

					if (media_uri != null) {
						try {
							Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), media_uri);
			
							// MediaStore's orientation column gives the rotation in degrees, which
							// is applied before scaling.
							Cursor cursor = MediaStore.Images.Media.query(this.getContentResolver(), media_uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION});
							
							int orientation = 0;
							if (cursor != null) {
								cursor.moveToFirst();
								orientation = cursor.getInt(0);
							}
			
							Matrix matrix = new Matrix();
							
							if (orientation != 0) {
								matrix.postRotate((float)orientation);
							}
							
							int bw = bitmap.getWidth();
							int bh = bitmap.getHeight();
			
							// Scaling makes the shorter side equal the requested width. Example: a
							// 1280x960 photo with width 640 gets scale 640/960 ≈ 0.667, giving
							// about 853x640.
							int min = Math.min(bw, bh);
			
							float scale = (float)_show_image_picker_require_width / min;
			
							matrix.postScale(scale, scale);
			
							
							// The matrix holds rotation followed by scale, and createBitmap
							// applies both with filtering.
							Bitmap rotated_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, matrix, true);
			
							IO.save_bitmap(rotated_bitmap, file);
	
							// Both bitmaps are recycled at once to free their memory before the
							// crop screen starts.
							bitmap.recycle();
							rotated_bitmap.recycle();		
						}
						catch (Exception e) {
							Log.w("select photo", e);
						}
					}
				}
				else if (file.exists()){
					// The output of another app is reloaded and saved again through IO.save_bitmap
					// before cropping; one that does not decode goes to the crop screen as it is.
					Bitmap bitmap = IO.load_bitmap(file);
					
					if (bitmap != null) {
						IO.save_bitmap(bitmap, file);
					
						bitmap.recycle();	
					}
				}
				else {					
					Crashlytics.log("no image data");
				}

				// The crop screen starts whenever the temp file now exists; otherwise the flow
				// ends here.
				if (file.exists()) {
					Intent crop_intent = new Intent(this, CropImage.class);

					crop_intent.setType("image/*");
					crop_intent.putExtra("crop", "true");
					// The requested size serves both as the aspect ratio and as the output size,
					// e.g. 640 by 640 for a square crop.
					crop_intent.putExtra("aspectX", _show_image_picker_require_width);
					crop_intent.putExtra("aspectY", _show_image_picker_require_height);
					crop_intent.putExtra("outputX", _show_image_picker_require_width);
					crop_intent.putExtra("outputY", _show_image_picker_require_height);
					crop_intent.setData(Uri.fromFile(file));
					// The crop writes back over the same temp file it reads, and request 1002 then
					// picks it up.
					crop_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					crop_intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					
					startActivityForResult(crop_intent, 1002);
				}
			}
			else {
                setOnReady(()-> Events.getInstance().fire(new ImageSelectCanceledEvent()));
			}
		}
		else if (requestCode == 1021) {			
			// カメラから
			if (resultCode == RESULT_OK) {
				File file = getTempFile();
				// There is no URI fallback here: only the file written by the camera app is used,
				// and if it does not decode, no crop starts.
				Bitmap bitmap = IO.load_bitmap(file);
				
				if (bitmap != null) {
					IO.save_bitmap(bitmap, file);
					
					bitmap.recycle();	
	
					Intent crop_intent = new Intent(this, CropImage.class);
						
					crop_intent.setType("image/*");
					crop_intent.putExtra("crop", "true");
					crop_intent.putExtra("aspectX", _show_image_picker_require_width);
					crop_intent.putExtra("aspectY", _show_image_picker_require_height);
					crop_intent.putExtra("outputX", _show_image_picker_require_width);
					crop_intent.putExtra("outputY", _show_image_picker_require_height);
					crop_intent.setData(Uri.fromFile(file));
					crop_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					crop_intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					
					startActivityForResult(crop_intent, 1002);
				}
			}
			else {
				setOnReady(()-> Events.getInstance().fire(new ImageSelectCanceledEvent()));
			}
		}
		else if (requestCode == 1002) {
			if (resultCode == RESULT_OK) {
				File file = getTempFile();
				
				if (file.exists()) {
					// Renaming to a timestamped .jpg frees the fixed temp path for the next pick,
					// so a later pick cannot overwrite the file handed to the event.
					File dst = new File(file.getParentFile(), Long.toString(System.currentTimeMillis()) + ".jpg");
					file.renameTo(dst);

                    // The lambda reads _show_image_picker_id when it runs, which is after restore
                    // if the activity was recreated.
                    setOnReady(()-> Events.getInstance().fire(new ImageSelectedEvent(_show_image_picker_id, dst)));
				}
				else {
					setOnReady(()-> Events.getInstance().fire(new ImageSelectCanceledEvent()));
				}
			}
			else {
				setOnReady(()-> Events.getInstance().fire(new ImageSelectCanceledEvent()));
			}
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	/**
	 * GCM sender ID.
	 */
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Created lazily, both in setupGCM and on the background task.
	 */
	GoogleCloudMessaging gcm;
	String regid;
	private static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";

	/**
	 * Runs on every resume, but starts registration only when no id is stored for the current app
	 * version.
	 */
	private void setupGCM(){
		if (gcm == null) {
			gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
		}

		if (getRegistrationId(getApplicationContext()).isEmpty()) {
			registerInBackground();
		}
	}


	/**
	 * Gets the current registration ID for application on GCM service, if there is one.
	 *
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	final String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Timber.d( "Registration not found.");
			return "";
		}
		// An ID stored for another app version is not reused.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Timber.d("App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		// All subclasses share one preferences store named after MainActivity.
		return getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}
	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// NameNotFoundException is rethrown unchecked, so callers need no handling.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode in the application's
	 * shared preferences.
	 */
	private void registerInBackground() {
		// Starts with 100 retries.
		registerInBackground(100);
	}

	/**
	 * On each IOException the worker sleeps 5 seconds and then launches a new task with retry-1.
	 * This allows up to 101 attempts about 5 s apart. The id check at the top stops further
	 * attempts once one has stored an id.
	 */
	final void registerInBackground(final int retry){

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				if (getRegistrationId(getApplicationContext()).isEmpty()) {

					try {
						if (gcm == null) {
							gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
						}
						// Kept in a field because sendRegistrationIdToBackend reads it from there.
						regid = gcm.register(SENDER_ID);

						// Persist the regID - no need to register again.
						storeRegistrationId(getApplicationContext(), regid);

						sendRegistrationIdToBackend();

					} catch (IOException ex) {
						if (retry > 0) {
							try {
								Thread.sleep(5*1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							registerInBackground(retry-1);
						}
						else {
							Timber.w(ex, "doInBackground");
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {}

		}.execute(null, null, null);

	}


	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 *
	 * @param context application's context.
	 * @param regId registration ID
	 */
	final void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);
		Timber.i("Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		// commit writes synchronously; the caller is the background task.
		editor.commit();
	}

	/**
	 * Stores the registration ID in the app data.
	 */
	final void sendRegistrationIdToBackend() {
		Data.getInstance().save("gcm_reg_id", regid);
	}

	/**
	 * Called from lifecycle and result callbacks on the main thread; the list and flag have no
	 * locking.
	 */
	public void setOnReady(Runnable runnable) {
		if (isResumed) {
			runnable.run();
		}
		else {
			onReadyList.add(runnable);
		}
	}

	CustomTabsServiceConnection customTabConnection = null;
	CustomTabsSession customTabSession = null;

	public boolean openCustomTab(String url) {
		boolean result = false;

		// Any http or https URL qualifies, but only once the session is ready. A false return lets
		// callers open the URL some other way.
		if (url.startsWith("http")) {
			if (customTabSession != null) {
				CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(customTabSession);

				// スライドアニメーションの設定
				builder.setStartAnimations(this, R.anim.slide_right_in, R.anim.slide_left_out);
				builder.setExitAnimations(this, R.anim.slide_left_in, R.anim.slide_right_out);

				builder.setShowTitle(true);
				CustomTabsIntent customTabsIntent = builder.build();

				customTabsIntent.launchUrl(this, Uri.parse(url));

				result = true;
			}

		}

		return result;
	}

	private void bindCustomTabService() {
		// When no browser package supporting custom tabs is found, no binding is made and
		// openCustomTab keeps returning false.
		String package_name = CustomTabsHelper.getPackageNameToUse(this);
		if (!Shared.is_empty(package_name)) {

			customTabConnection = new CustomTabsServiceConnection() {
				@Override
				public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
					// The session is set asynchronously on connection, so openCustomTab called
					// right after onCreate can return false.
					customTabSession = customTabsClient.newSession(new CustomTabsCallback() {
						@Override
						public void onNavigationEvent(int navigationEvent, Bundle extras) {
							Timber.d("onNavigationEvent: Code = " + navigationEvent);
						}
					});
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {

				}
			};

			CustomTabsClient.bindCustomTabsService(this, package_name, customTabConnection);
		}


	}

	private void unbindCustomTabService() {

		// Skips unbinding when bindCustomTabService found no package to bind.
		if (customTabConnection != null) {
			unbindService(customTabConnection);
			customTabConnection = null;
			customTabSession = null;
		}
	}

}
