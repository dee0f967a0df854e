/* Stand-in for the ad SDK's marker of its own in-app activities (outside code, not served). */
package com.qq.e.base;

public interface IInApp {
}
