/*
 * Encodes a latitude and longitude as a 12-character base-32 geohash. Each step halves the
 * longitude or the latitude range, the two in turn, and records which half holds the point. Every
 * five such bits pick one character of the alphabet.
 */
package org.ixvetec.common;

/**
 * Standard base-32 geohash.
 */
public class GeoHashUtils {
	private static final char[] BASE_32 = "0123456789bcdefghjkmnpqrstuvwxyz".toCharArray();
	/**
	 * 12 characters of 5 bits each give 60 bits, 30 for each axis.
	 */
	private static final int PRECISION = 12;

	/**
	 * A 12-character geohash, e.g. (57.64911, 10.40744) gives "u4pruydqqvj8".
	 */
	public static String encode(double latitude, double longitude) {
		double lat_min = -90, lat_max = 90;
		double lon_min = -180, lon_max = 180;
		StringBuilder geohash = new StringBuilder(PRECISION);
		// The first bit, and every odd-numbered bit after it, splits the longitude.
		boolean is_even = true;
		int bit = 0;
		int ch = 0;

		while (geohash.length() < PRECISION) {
			if (is_even) {
				double mid = (lon_min + lon_max) / 2;
				// A value exactly on the midpoint goes to the upper half.
				if (longitude >= mid) {
					ch = (ch << 1) | 1;
					lon_min = mid;
				} else {
					ch = ch << 1;
					lon_max = mid;
				}
			} else {
				double mid = (lat_min + lat_max) / 2;
				if (latitude >= mid) {
					ch = (ch << 1) | 1;
					lat_min = mid;
				} else {
					ch = ch << 1;
					lat_max = mid;
				}
			}
			is_even = !is_even;

			// For the example (57.64911, 10.40744), the first five bits are 1,1,0,1,0, so ch is
			// 26, which is 'u'.
			if (++bit == 5) {
				geohash.append(BASE_32[ch]);
				bit = 0;
				ch = 0;
			}
		}
		return geohash.toString();
	}
}
