/*
 * Stand-in for the ad SDK's marker type of its own activities (outside code, not served): the event pipeline counts
 * foreground time only for activities of this type.
 */
package com.qq.e.base;

public interface IBase {
}
