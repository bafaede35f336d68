/*
 * Serializable place entry holding name, distance and address.
 */
package com.obtanex.dal.model;

import java.io.Serializable;

public class LocationInfo implements Serializable{
	
    public String name;
    public double distance;
    public String address;
}
