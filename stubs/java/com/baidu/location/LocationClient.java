// Stand-in for the Baidu location SDK's location client (not served by any registry): the app only declares a field of it.
package com.baidu.location;

public class LocationClient {
}
