/*
 * Shows a map centred on the store coordinates passed in the starting intent's "lat" and "lng"
 * extras, with a marker on the store and an overlay for the user's own position. Three buttons act
 * on it: one pans back to the store, and the other two set gointo and call checkGPSSetting, which
 * either pans to the user's GPS fix or opens a Google Maps directions link from the user to the
 * store. If GPS is off, a dialog offers the system location settings. The location overlay and
 * GpsUtil listener are released in onDestroy.
 */
package com.talrevex.loyalty;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.function.CreateDialog;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.dratara.util.GpsUtil;
import com.talrevex.dozo.R;

import java.util.List;

public class Activity_News_Map extends MapActivity {

	private MapActivity mActivity;
	private View viewNewsMap;
	/**
	 * Created in setMap, enabled only once a GPS fix is found, and disabled in onDestroy.
	 */
	private MyLocationOverlay mylayer;
	private double dLat;
	private double dLng;
	/**
	 * Set by the button just released: true pans to the user, false opens directions.
	 */
	private boolean gointo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		viewNewsMap = LayoutSet.viewNewsMap(mActivity);
		setContentView(viewNewsMap);
		initViewNewsMapListener();
		Bundle bMap = mActivity.getIntent().getExtras();
		// Bundle.getDouble returns 0.0 for a missing key; setMap must run after both values are
		// read, since it centres on them.
		dLat = bMap.getDouble("lat");
		dLng = bMap.getDouble("lng");
		setMap();
	}

	@Override
	protected void onDestroy() {
		// mylayer is set in setMap during onCreate, so it exists by the time onDestroy runs.
		mylayer.disableMyLocation();
		GpsUtil.removeLocationListener();
		super.onDestroy();
	}

	// 確認GPS連接
	private void checkGPSSetting() {
		if (GpsUtil.checkGPSSetting(mActivity)) {
			GpsUtil.getLocation(mActivity);
			// Read after getLocation, which decides whether the user's coordinates are used or an
			// error is shown.
			if (GpsUtil.state) {
				mylayer.enableMyLocation();
				if (gointo) {
					MapView mMapView = (MapView) viewNewsMap
							.findViewById(R.id.news_map_mapview);
					MapController mcMap = mMapView.getController();
					// GeoPoint takes microdegrees, so a latitude of 25.5 becomes 25500000.
					GeoPoint toPoint = new GeoPoint(
							(int) (GpsUtil.userlatitude * 1E6),
							(int) (GpsUtil.userlongitude * 1E6));
					mcMap.animateTo(toPoint);
				} else {
					// 如果有連接GPS的話畫出路徑圖
					Intent mIntent = new Intent(
							android.content.Intent.ACTION_VIEW, Uri
									.parse("http://maps.google.com/maps?f=d"
											+ "&saddr="
											+ String
													.valueOf(GpsUtil.userlatitude)
											+ ","
											+ String
													.valueOf(GpsUtil.userlongitude)
											+ "&daddr=" + String.valueOf(dLat)
											+ "," + String.valueOf(dLng)
											+ "&hl=tw"));
					// Hands the directions link, with the user as start and the store as
					// destination, to whatever app handles the view intent.
					startActivity(mIntent);
				}
			} else {
				Toast.makeText(mActivity, "無法取得你所在位置", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			/* 導至GPS設定對話盒確定監聽 */
			DialogInterface.OnClickListener positiveButtonlistener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 開啟系統GPS設定頁面
					Intent mIntent = new Intent();
					mIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// Opens the system location settings so the user can turn GPS on and press the
					// button again.
					startActivityForResult(mIntent, 0);
				}
			};
			/* 導至GPS設定對話盒取消監聽 */
			DialogInterface.OnClickListener negativeButtonlistener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			// The last argument is true here, while the exit dialog in the news screen passes
			// false.
			CreateDialog
					.getAlertTwoButtonDialog(
							mActivity,
							"此功能需要GPS設備，請前往設定開啟GPS",
							null,
							"前往設定",
							"取消",
							positiveButtonlistener,
							negativeButtonlistener, true)
					.show();
		}
	}

	// mapview監聽
	private void initViewNewsMapListener() {
		final Button buttonUserLocation = (Button) viewNewsMap
				.findViewById(R.id.news_aboutmap_button_userlocation);
		final Button buttonStoreLocation = (Button) viewNewsMap
				.findViewById(R.id.news_aboutmap_button_storelocation);
		final Button buttonPlanning = (Button) viewNewsMap
				.findViewById(R.id.news_aboutmap_button_planning);

		View.OnTouchListener mPlanningBtnTouch = new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					buttonPlanning
							.setBackgroundResource(R.drawable.planning_button_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					buttonPlanning
							.setBackgroundResource(R.drawable.planning_button);
					// Chooses directions before checkGPSSetting reads the flag.
					gointo = false;
					checkGPSSetting();
				} else {
					buttonPlanning
							.setBackgroundResource(R.drawable.planning_button);
				}
				return false;
			}
		};
		buttonPlanning.setOnTouchListener(mPlanningBtnTouch);

		View.OnTouchListener mUserLocationBtnTouch = new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					buttonUserLocation
							.setBackgroundResource(R.drawable.now_button_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					buttonUserLocation
							.setBackgroundResource(R.drawable.now_button);
					gointo = true;
					checkGPSSetting();
				} else {
					buttonUserLocation
							.setBackgroundResource(R.drawable.now_button);
				}
				return false;
			}
		};
		buttonUserLocation.setOnTouchListener(mUserLocationBtnTouch);

		View.OnTouchListener mStoreLocationBtnTouch = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					buttonStoreLocation
							.setBackgroundResource(R.drawable.confirm_button_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					buttonStoreLocation
							.setBackgroundResource(R.drawable.confirm_button);
					/* 將地圖移到店家的位置 */
					MapView mMapView = (MapView) viewNewsMap
							.findViewById(R.id.news_map_mapview);
					MapController mcMap = mMapView.getController();
					// Pans back to the store point from the intent, without touching GPS.
					GeoPoint toPoint = new GeoPoint((int) (dLat * 1E6), (int) (dLng * 1E6));
					mcMap.animateTo(toPoint);
				} else {
					buttonStoreLocation
							.setBackgroundResource(R.drawable.confirm_button);
				}
				return false;
			}
		};
		buttonStoreLocation.setOnTouchListener(mStoreLocationBtnTouch);

	}

	private void init() {
		mActivity = this;

	}

	// 將維度和經度轉成地圖上可顯示的型式，並畫出標記
	private void setMap() {
		MapView mMapView = (MapView) viewNewsMap
				.findViewById(R.id.news_map_mapview);
		/* 設定使用者所在位置 */
		mylayer = new MyLocationOverlay(mActivity, mMapView);
		List<Overlay> overlays = mMapView.getOverlays();
		overlays.add(mylayer);
		mMapView.setBuiltInZoomControls(true);
		MapController mcMap = mMapView.getController();
		// Zoom 21 is the closest level, showing the streets around the store.
		mcMap.setZoom(21);
		GeoPoint toPoint = new GeoPoint((int) (dLat * 1E6), (int) (dLng * 1E6));
		mcMap.animateTo(toPoint);
		MapOverlay mymapoverlay = new MapOverlay(getResources().getDrawable(
				R.drawable.location_icon));
		// Empty title and snippet, so the marker only marks the spot.
		OverlayItem myoverlayitem = new OverlayItem(toPoint, "", "");
		mymapoverlay.addOverlayItem(myoverlayitem);
		mMapView.getOverlays().add(mymapoverlay);
		// Sets the centre directly after the animated move, so the map ends on the store point.
		mMapView.getController().setCenter(toPoint);
	}

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this; false because no route is drawn inside this map.
		return false;
	}
}
