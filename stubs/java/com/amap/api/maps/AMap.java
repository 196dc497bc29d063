// Stand-in for AMap's AMap, written from the app's calls.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.OverlayHost;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's AMap: the map model behind a MapView. It keeps the camera, the markers,
 * ground overlays and polylines, the gesture settings and the listeners; the MapView draws what it
 * holds. There is no base map: only the overlays the app adds are seen.
 */
public class AMap {

    /** Map clicks, with the tapped point. */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    /** Marker clicks; returning false lets the map show the marker's info window itself. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Camera moves: each step, and the position where a move came to rest. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    /** Makes the view shown over a marker; getInfoContents is asked when getInfoWindow gives none. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Told when an animated camera move ends or is cut short by another move. */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** Zoom range of the map. */
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    /** How often the my-location layer asks for a position, in milliseconds. */
    private static final long MY_LOCATION_INTERVAL = 2000;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();

    final List<GroundOverlayOptions> groundOverlays = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Marker> markers = new ArrayList<>();

    /** A new map looks at the centre of Beijing. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.908823, 116.39747), 10, 0, 0);
    private float maxZoom = MAX_ZOOM;
    private LatLngBounds statusLimits;

    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private AMapGestureListener gestureListener;
    private InfoWindowAdapter infoWindowAdapter;

    Marker infoWindowMarker;
    View infoWindowView;

    private Runnable pendingAnimation;
    private CancelableCallback pendingCallback;

    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private AMapLocationClient myLocationClient;
    AMapLocation myLocation;

    private final OverlayHost overlayHost = new OverlayHost() {
        @Override
        public void onOverlayChanged() {
            mapView.invalidate();
        }

        @Override
        public void removeOverlay(Object overlay) {
            if (overlay == infoWindowMarker) {
                hideInfoWindow(infoWindowMarker);
            }
            markers.remove(overlay);
            polylines.remove(overlay);
            mapView.invalidate();
        }

        @Override
        public void showInfoWindow(Marker marker) {
            AMap.this.showInfoWindow(marker);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            AMap.this.hideInfoWindow(marker);
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return marker == infoWindowMarker;
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.getWidth(), mapView.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Jumps the camera at once. The listener hears onCameraChange now and onCameraChangeFinish
     * from the main looper, as the real map reports once it has drawn.
     */
    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        setCamera(update.applyTo(camera));
        final CameraPosition position = camera;
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(position);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    /**
     * Moves the camera once the duration has passed on the main looper, then reports the change
     * and finish to the listener and the callback. A later move cancels a pending one.
     */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        cancelAnimation();
        final CameraUpdate target = update;
        pendingCallback = callback;
        pendingAnimation = new Runnable() {
            @Override
            public void run() {
                pendingAnimation = null;
                pendingCallback = null;
                setCamera(target.applyTo(camera));
                CameraPosition position = camera;
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(position);
                    onCameraChangeListener.onCameraChangeFinish(position);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        // Unlike the real map, which moves the camera in steps over the duration, this stub jumps
        // once when the delay ends.
        handler.postDelayed(pendingAnimation, durationMs);
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        setCamera(camera);
    }

    /**
     * Keeps the camera so that the view stays inside the bounds (centred on them along an axis
     * where the view is larger than they are).
     */
    public void setMapStatusLimits(LatLngBounds bounds) {
        statusLimits = bounds;
        setCamera(camera);
    }

    /**
     * Labels of the base map. The stand-in has no base map, so there is nothing to show or hide.
     */
    public void showMapText(boolean shown) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        gestureListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, overlayHost);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public void addGroundOverlay(GroundOverlayOptions options) {
        groundOverlays.add(options);
        mapView.invalidate();
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, overlayHost);
        polylines.add(polyline);
        mapView.invalidate();
        return polyline;
    }

    /**
     * The markers whose position lies inside the view.
     */
    public List<Marker> getMapScreenMarkers() {
        Projection projection = getProjection();
        List<Marker> onScreen = new ArrayList<>();
        for (Marker marker : markers) {
            android.graphics.Point point = projection.toScreenLocation(marker.getPosition());
            if (point.x >= 0 && point.y >= 0 && point.x <= mapView.getWidth() && point.y <= mapView.getHeight()) {
                onScreen.add(marker);
            }
        }
        return onScreen;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        mapView.invalidate();
    }

    /**
     * Shows the user's position with the style's icon, from a location client of its own; with
     * LOCATION_TYPE_FOLLOW the camera moves to each new position.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (enabled) {
            if (myLocationClient == null) {
                myLocationClient = new AMapLocationClient(mapView.getContext().getApplicationContext());
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setInterval(MY_LOCATION_INTERVAL);
                myLocationClient.setLocationOption(option);
                myLocationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        onMyLocation(location);
                    }
                });
            }
            myLocationClient.startLocation();
        } else {
            myLocationClient.stopLocation();
            myLocation = null;
            mapView.invalidate();
        }
    }

    MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    private void onMyLocation(AMapLocation location) {
        if (location.getErrorCode() != 0) {
            return;
        }
        myLocation = location;
        if (myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_FOLLOW) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(latLng, camera.zoom, camera.tilt, camera.bearing)));
        } else {
            mapView.invalidate();
        }
    }

    void showInfoWindow(Marker marker) {
        if (infoWindowMarker != null) {
            hideInfoWindow(infoWindowMarker);
        }
        // Without an adapter this stub shows nothing, while the real map shows a default window
        // with the marker's title and snippet.
        if (infoWindowAdapter == null) {
            return;
        }
        View view = infoWindowAdapter.getInfoWindow(marker);
        if (view == null) {
            view = infoWindowAdapter.getInfoContents(marker);
        }
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        infoWindowMarker = marker;
        infoWindowView = view;
        mapView.addInfoWindow(view);
    }

    void hideInfoWindow(Marker marker) {
        if (marker != infoWindowMarker) {
            return;
        }
        View view = infoWindowView;
        infoWindowMarker = null;
        infoWindowView = null;
        mapView.removeView(view);
    }

    /**
     * A tap at (x, y): the topmost clickable marker under it gets the click, or else the map.
     */
    void onTap(float x, float y) {
        Marker marker = mapView.markerAt(x, y);
        if (marker != null) {
            boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
            if (!consumed) {
                showInfoWindow(marker);
            }
        } else if (onMapClickListener != null) {
            onMapClickListener.onMapClick(getProjection().fromScreen(x, y));
        }
    }

    AMapGestureListener getGestureListener() {
        return gestureListener;
    }

    /**
     * A gesture moved the camera: it is set now and reported as a step of the move.
     */
    void gestureMove(CameraPosition position) {
        cancelAnimation();
        setCamera(position);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
        }
    }

    /**
     * A gesture has ended its move.
     */
    void gestureFinish() {
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    boolean scrollGesturesEnabled() {
        return uiSettings.scrollGesturesEnabled;
    }

    boolean zoomGesturesEnabled() {
        return uiSettings.zoomGesturesEnabled;
    }

    void resume() {
        if (myLocationEnabled) {
            myLocationClient.startLocation();
        }
    }

    void pause() {
        if (myLocationEnabled) {
            myLocationClient.stopLocation();
        }
    }

    void destroy() {
        cancelAnimation();
        if (myLocationClient != null) {
            myLocationClient.stopLocation();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Camera restored from saved state, without reports.
     */
    void restoreCamera(CameraPosition position) {
        setCamera(position);
    }

    private void cancelAnimation() {
        if (pendingAnimation != null) {
            handler.removeCallbacks(pendingAnimation);
            pendingAnimation = null;
            CancelableCallback callback = pendingCallback;
            pendingCallback = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    /**
     * Sets the camera within the zoom range and the status limits, and redraws.
     */
    private void setCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(maxZoom, position.zoom));
        LatLng target = position.target;
        if (statusLimits != null) {
            double size = Projection.worldSize(zoom);
            double x = clamp(Projection.worldX(target.longitude, size),
                    Projection.worldX(statusLimits.southwest.longitude, size),
                    Projection.worldX(statusLimits.northeast.longitude, size),
                    mapView.getWidth() / 2.0);
            double y = clamp(Projection.worldY(target.latitude, size),
                    Projection.worldY(statusLimits.northeast.latitude, size),
                    Projection.worldY(statusLimits.southwest.latitude, size),
                    mapView.getHeight() / 2.0);
            target = new LatLng(Projection.latitude(y, size), Projection.longitude(x, size));
        }
        camera = new CameraPosition(target, zoom, position.tilt, position.bearing);
        mapView.onCameraSet();
    }

    /**
     * Keeps a centre coordinate so that half a view either side stays within [min, max]; a span
     * narrower than the view gets its middle.
     */
    private static double clamp(double value, double min, double max, double halfView) {
        if (max - min <= 2 * halfView) {
            return (min + max) / 2;
        }
        return Math.max(min + halfView, Math.min(max - halfView, value));
    }
}
