/*
 * Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map), which no registry serves:
 * the common type of what MapView.getOverlays() holds.
 */
package com.baidu.mapapi.map;

public class Overlay {
}
