/*
 * Empty class with no fields or methods.
 */
package com.melrarel.gpsmap;

public class DataBindingInfo {
}
