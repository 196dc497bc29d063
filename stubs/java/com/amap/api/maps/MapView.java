// Stand-in for AMap's MapView, written from the app's calls.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for AMap's MapView: the view of one {@link AMap}. It draws the ground overlays
 * (stretched over their bounds), the polylines, the marker icons and the user's position where
 * they project, holds the info-window view over its marker as a child (so its buttons take
 * clicks), and turns touches into taps, drags and double taps on the map.
 */
public class MapView extends FrameLayout {

    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

    /** Background where no overlay covers the view. */
    private static final int LAND_COLOR = 0xFFF2EFE9;

    /** Two taps closer in time than this are a double tap. */
    private static final long DOUBLE_TAP_TIMEOUT = 300;

    /** A marker frame lasts period refreshes of this many milliseconds. */
    private static final long REFRESH_MS = 16;

    private final AMap map;
    private final int touchSlop;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private boolean onInfoWindow;
    private long lastTapTime;
    private float lastTapX;
    private float lastTapY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Restores the camera that onSaveInstanceState kept, if any.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        double[] saved = savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (saved != null) {
            map.restoreCamera(new CameraPosition(new LatLng(saved[0], saved[1]),
                    (float) saved[2], (float) saved[3], (float) saved[4]));
        }
    }

    public void onResume() {
        map.resume();
    }

    public void onPause() {
        map.pause();
    }

    public void onDestroy() {
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{camera.target.latitude, camera.target.longitude,
                camera.zoom, camera.tilt, camera.bearing});
    }

    void addInfoWindow(View view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The camera changed: overlays and the info window move with it.
     */
    void onCameraSet() {
        invalidate();
        if (map != null && map.infoWindowView != null) {
            requestLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The status limits depend on the view's size.
        map.restoreCamera(map.getCameraPosition());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View window = map.infoWindowView;
        Marker marker = map.infoWindowMarker;
        if (window == null || marker == null || window.getParent() != this) {
            return;
        }
        // The window's bottom centre sits on the top centre of the marker's icon.
        Point point = map.getProjection().toScreenLocation(marker.getPosition());
        BitmapDescriptor icon = currentIcon(marker);
        int iconWidth = icon == null ? 0 : icon.getWidth();
        int iconHeight = icon == null ? 0 : icon.getHeight();
        int iconCenterX = Math.round(point.x + (0.5f - marker.getAnchorU()) * iconWidth);
        int iconTop = Math.round(point.y - marker.getAnchorV() * iconHeight);
        int width = window.getMeasuredWidth();
        int height = window.getMeasuredHeight();
        int windowLeft = iconCenterX - width / 2;
        int windowTop = iconTop - height;
        window.layout(windowLeft, windowTop, windowLeft + width, windowTop + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stub fills the view with one flat colour where the real MapView draws base-map
        // tiles, so only the app's own overlays are ever seen.
        canvas.drawColor(LAND_COLOR);
        Projection projection = map.getProjection();
        for (GroundOverlayOptions overlay : map.groundOverlays) {
            Bitmap bitmap = overlay.getImage() == null ? null : overlay.getImage().getBitmap();
            LatLngBounds bounds = overlay.getBounds();
            if (bitmap == null || bounds == null) {
                continue;
            }
            Point sw = projection.toScreenLocation(bounds.southwest);
            Point ne = projection.toScreenLocation(bounds.northeast);
            canvas.drawBitmap(bitmap, null, new RectF(sw.x, ne.y, ne.x, sw.y), bitmapPaint);
        }
        for (Polyline polyline : map.polylines) {
            List<LatLng> points = polyline.getPoints();
            if (points.size() < 2) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                Point p = projection.toScreenLocation(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            linePaint.setColor(polyline.getColor());
            linePaint.setStrokeWidth(polyline.getWidth());
            canvas.drawPath(path, linePaint);
        }
        for (Marker marker : markersInDrawingOrder()) {
            BitmapDescriptor icon = currentIcon(marker);
            if (icon == null || icon.getBitmap() == null) {
                continue;
            }
            RectF rect = iconRect(projection, marker, icon);
            canvas.drawBitmap(icon.getBitmap(), rect.left, rect.top, bitmapPaint);
        }
        // Nothing in this draw pass asks for another frame. A marker with several icons therefore
        // shows a new icon only when something else redraws the view, whereas the real map cycles
        // them by itself each period.
        drawMyLocation(canvas, projection);
    }

    private void drawMyLocation(Canvas canvas, Projection projection) {
        if (map.myLocation == null) {
            return;
        }
        MyLocationStyle style = map.getMyLocationStyle();
        LatLng latLng = new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude());
        Point p = projection.toScreenLocation(latLng);
        float radius = (float) (map.myLocation.getAccuracy() / projection.metersPerPixel(latLng.latitude));
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(style.getRadiusFillColor());
        canvas.drawCircle(p.x, p.y, radius, circlePaint);
        if (style.getStrokeWidth() > 0) {
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(style.getStrokeWidth());
            circlePaint.setColor(style.getStrokeColor());
            canvas.drawCircle(p.x, p.y, radius, circlePaint);
        }
        BitmapDescriptor icon = style.getMyLocationIcon();
        if (icon != null && icon.getBitmap() != null) {
            canvas.drawBitmap(icon.getBitmap(), p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, bitmapPaint);
        }
    }

    /**
     * Lower zIndex first; among equals, the one added first.
     */
    private List<Marker> markersInDrawingOrder() {
        List<Marker> ordered = new ArrayList<>(map.markers);
        Collections.sort(ordered, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return ordered;
    }

    /**
     * The icon a marker shows now: with several icons, one per period.
     */
    private static BitmapDescriptor currentIcon(Marker marker) {
        List<BitmapDescriptor> icons = marker.getIcons();
        if (icons == null || icons.isEmpty()) {
            return null;
        }
        long frameMs = Math.max(1, marker.getPeriod()) * REFRESH_MS;
        return icons.get((int) ((SystemClock.uptimeMillis() / frameMs) % icons.size()));
    }

    private static RectF iconRect(Projection projection, Marker marker, BitmapDescriptor icon) {
        Point p = projection.toScreenLocation(marker.getPosition());
        float left = p.x - marker.getAnchorU() * icon.getWidth();
        float top = p.y - marker.getAnchorV() * icon.getHeight();
        return new RectF(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    /**
     * The topmost clickable marker whose icon covers (x, y), or null.
     */
    Marker markerAt(float x, float y) {
        Projection projection = map.getProjection();
        List<Marker> ordered = markersInDrawingOrder();
        for (int i = ordered.size() - 1; i >= 0; i--) {
            Marker marker = ordered.get(i);
            BitmapDescriptor icon = currentIcon(marker);
            if (!marker.isClickable() || icon == null) {
                continue;
            }
            if (iconRect(projection, marker, icon).contains(x, y)) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Down/up without moving is a tap (two in quick succession a double tap, which zooms in one
     * level); moving past the touch slop drags the map while scroll gestures are enabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        AMapGestureListener gestures = map.getGestureListener();
        if (onInfoWindow && event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on the info window that none of its views took stays with the window.
                View window = map.infoWindowView;
                onInfoWindow = window != null && window.getParent() == this
                        && x >= window.getLeft() && x < window.getRight() && y >= window.getTop() && y < window.getBottom();
                if (onInfoWindow) {
                    return true;
                }
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                dragging = false;
                if (gestures != null) {
                    gestures.onDown(x, y);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float dx = lastX - x;
                    float dy = lastY - y;
                    lastX = x;
                    lastY = y;
                    if (gestures != null) {
                        gestures.onScroll(dx, dy);
                    }
                    if (map.scrollGesturesEnabled()) {
                        Projection projection = map.getProjection();
                        LatLng target = projection.fromScreen(getWidth() / 2.0 + dx, getHeight() / 2.0 + dy);
                        CameraPosition camera = map.getCameraPosition();
                        map.gestureMove(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (gestures != null) {
                    gestures.onUp(x, y);
                }
                if (dragging) {
                    dragging = false;
                    map.gestureFinish();
                    return true;
                }
                long now = event.getEventTime();
                boolean doubleTap = now - lastTapTime < DOUBLE_TAP_TIMEOUT
                        && Math.hypot(x - lastTapX, y - lastTapY) < touchSlop * 4;
                lastTapTime = doubleTap ? 0 : now;
                lastTapX = x;
                lastTapY = y;
                if (doubleTap) {
                    if (gestures != null) {
                        gestures.onDoubleTap(x, y);
                    }
                    if (map.zoomGesturesEnabled()) {
                        CameraPosition camera = map.getCameraPosition();
                        map.gestureMove(new CameraPosition(camera.target, camera.zoom + 1, camera.tilt, camera.bearing));
                        map.gestureFinish();
                    }
                } else {
                    if (gestures != null) {
                        gestures.onSingleTap(x, y);
                    }
                    map.onTap(x, y);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.gestureFinish();
                }
                return true;
            // Second-finger events arrive here and are ignored. Unlike the real MapView, this stub
            // has no pinch zoom or rotation, and zooming by touch works only through the double
            // tap.
            default:
                return true;
        }
    }
}
