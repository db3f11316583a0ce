/*
 * Holds one mutable static int, num, starting at 4, shared app-wide.
 */
package com.torvelio.qipeibao.utils;

public class PublicWay {

	public static int num = 4;

}
