/*
 * Four constants whose ordinals run from 0 for area to 3 for none.
 */
package com.welvemex.hualala.activity;

public enum ShopFilterType
{
  area,
  cuisine,
  sort,
  none
}
