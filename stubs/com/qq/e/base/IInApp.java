/* Stand-in for an ad SDK's in-app activity marker (outside code): the interface only. */
package com.qq.e.base;

public interface IInApp {
}
