/*
 * Declares no members, so implementing it only adds this type to a class.
 */
package com.obtanex.ui;

public interface EmptyMarkerInterface {

}
