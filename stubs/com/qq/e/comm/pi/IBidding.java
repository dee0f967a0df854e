/*
 * Stand-in for the ad SDK bidding interface (marker) (outside code that can't be had).
 */
package com.qq.e.comm.pi;

public interface IBidding {
}
