/*
 * Holds a byte buffer together with a separate length count for subclasses.
 */
package com.torsaria.pay;

abstract class DataBlock {
	public int length;
	public byte[] data;
}
