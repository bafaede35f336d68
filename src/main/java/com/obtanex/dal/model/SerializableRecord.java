/*
 * Empty Serializable class with no fields or methods.
 */
package com.obtanex.dal.model;

import java.io.Serializable;

public class SerializableRecord implements Serializable{

}
