// Stand-in for the maker's base library (huibase), which is not served: the device-id helper
// (LoginActivity only declares a field of this type; the id it saves comes from the login phone).
package com.youjindi.huibase.Utils;

public class GetDeviceId {
}
