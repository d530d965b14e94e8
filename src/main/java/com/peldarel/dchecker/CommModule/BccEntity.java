/*
 * Mutable data holder with two public fields and no behaviour of its own.
 */
package com.peldarel.dchecker.CommModule;

/**
 * Data bytes and their BCC, passed to and returned by CommProtocolBase.calcBcc. bcc starts at 0
 * and is the seed of the sum.
 */
public class BccEntity {
	public byte[] src;
	public byte bcc;
}
