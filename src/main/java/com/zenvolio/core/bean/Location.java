package com.zenvolio.core.bean;

import java.io.Serializable;

/** A place: its address and its coordinates. */
public class Location implements Serializable {

    public String address;
    public double latitude;
    public double longitude;
}
