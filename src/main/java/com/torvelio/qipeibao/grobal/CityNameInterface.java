/*
 * Callback receiving a chosen province, city and county name together.
 */
package com.torvelio.qipeibao.grobal;

public interface CityNameInterface {

    void getCityName(String provinceName, String cityName, String countyName);
}
