/*
 * Stand-in for the Baidu map SDK's map (the SDK is not served here): it keeps the map's status
 * (centre, zoom), its markers, the location dot and the listeners; TextureMapView draws it and
 * hands it the user's gestures. An animated status change ends 300 ms later (once the view has its
 * size), then the listeners hear of it; one asked for meanwhile joins it. It opens on Beijing at
 * zoom 12.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** The reason of a change the user's gesture started. */
    public static final int REASON_GESTURE = 1;

    private final TextureMapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<MapStatusUpdate> pending = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private boolean myLocationEnabled;
    MyLocationData locationData;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusListener;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        redraw();
    }

    MyLocationData shownLocation() {
        return myLocationEnabled ? locationData : null;
    }

    /** Moves the map 300 ms later; a move asked for meanwhile takes over, ending together with it. */
    public void animateMapStatus(MapStatusUpdate update) {
        pending.add(update);
        view.removeCallbacks(animation);
        view.postDelayed(animation, 300);
    }

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            if (statusListener != null) {
                statusListener.onMapStatusChangeStart(status);
            }
            for (MapStatusUpdate update : pending) {
                MapStatus to = update.status;
                float zoom = Float.isNaN(to.zoom) ? status.zoom : Math.max(3, Math.min(21, to.zoom));
                status = new MapStatus(to.target != null ? to.target : status.target, zoom);
            }
            pending.clear();
            redraw();
            finish();
        }
    };

    /** Calls back once the view has its size. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    /** The stand-in draws no compass. */
    public void setCompassPosition(Point point) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        int at = markers.size();
        while (at > 0 && markers.get(at - 1).zIndex > marker.zIndex) {
            at--;
        }
        markers.add(at, marker);
        redraw();
        return marker;
    }

    public void addHeatMap(HeatMap heatMap) {
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        redraw();
    }

    /** The markers on the map in drawing order (the last on top): what the view shows. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    void remove(Marker marker) {
        markers.remove(marker);
        redraw();
    }

    void redraw() {
        view.invalidate();
    }

    /** The user drags the map by (dx, dy) pixels. */
    void pan(float dx, float dy, boolean first) {
        if (first && statusListener != null) {
            statusListener.onMapStatusChangeStart(status, REASON_GESTURE);
        }
        LatLng target = getProjection().fromScreenLocation(
                new Point(Math.round(view.getWidth() / 2f + dx), Math.round(view.getHeight() / 2f + dy)));
        status = new MapStatus(target, status.zoom);
        redraw();
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
        }
    }

    void finish() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    /** The user taps the point: the top marker under it, else the map. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Point at = projection.toScreenLocation(marker.getPosition());
            int w = marker.getIcon().getBitmap().getWidth();
            int h = marker.getIcon().getBitmap().getHeight();
            if (x >= at.x - w / 2f && x <= at.x + w / 2f && y >= at.y - h && y <= at.y) {
                if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
                    return;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }
}
