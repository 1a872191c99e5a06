/*
 * Stand-in for the Baidu map SDK's map view (the SDK and its map renderer are not served here): a
 * plain view that draws the land in the custom style's "land" colour (when the custom style is
 * on), a grid that moves with the map, the markers and the location dot. A drag pans the map, a
 * tap taps a marker or the map, a double tap zooms in.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class TextureMapView extends View {

    private static boolean customEnable;
    private static int customLand;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private boolean dragging;

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                map.pan(dx, dy, !dragging);
                dragging = true;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                map.tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                map.animateMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + 1));
                return true;
            }
        });
    }

    public static void setMapCustomEnable(boolean enable) {
        customEnable = enable;
    }

    /** The custom style file: a JSON list of {featureType, stylers: {color: "#RRGGBB[AA]"}}; "land" is read. */
    public static void setCustomMapStylePath(String path) {
        customLand = 0;
        try {
            JSONArray styles = new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            for (int i = 0; i < styles.length(); i++) {
                JSONObject style = styles.getJSONObject(i);
                String color = style.getJSONObject("stylers").optString("color");
                if ("land".equals(style.optString("featureType")) && color.length() >= 7) {
                    customLand = Color.parseColor(color.substring(0, 7));
                }
            }
        } catch (Exception e) {
            // no readable style: the default land
        }
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in has no zoom buttons. */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            map.finish();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(customEnable && customLand != 0 ? customLand : 0xFFF2EFE9);
        Projection projection = map.getProjection();
        Point origin = projection.toScreenLocation(new com.baidu.mapapi.model.LatLng(0, 0));
        paint.setColor(0xFFDDD8CE);
        paint.setStrokeWidth(1);
        for (int x = Math.floorMod(origin.x, 128); x < getWidth(); x += 128) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (int y = Math.floorMod(origin.y, 128); y < getHeight(); y += 128) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        for (Marker marker : map.getMarkers()) {
            Point at = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIcon().getBitmap();
            canvas.drawBitmap(icon, at.x - icon.getWidth() / 2f, at.y - icon.getHeight(), null);
        }
        MyLocationData location = map.shownLocation();
        if (location != null) {
            Point at = projection.toScreenLocation(new com.baidu.mapapi.model.LatLng(location.latitude, location.longitude));
            paint.setColor(Color.WHITE);
            canvas.drawCircle(at.x, at.y, 10, paint);
            paint.setColor(0xFF2F80ED);
            canvas.drawCircle(at.x, at.y, 7, paint);
        }
    }
}
