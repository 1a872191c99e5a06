package com.zenvolio.app.bean;

import java.util.Objects;

/**
 * A recommendation of the map: a marquee item (data {"aid", "p": a Bubble}) or a filter of the
 * right drawer (data {"tags", "type", "rid", "lat", "lng", "ratio"}); data is JSON text.
 */
public class MapRecomd {

    private String name;
    private String img;
    private String data;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MapRecomd)) {
            return false;
        }
        MapRecomd other = (MapRecomd) o;
        return Objects.equals(name, other.name) && Objects.equals(img, other.img) && Objects.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, img, data);
    }

    @Override
    public String toString() {
        return "MapRecomd{" + name + ", " + data + "}";
    }
}
