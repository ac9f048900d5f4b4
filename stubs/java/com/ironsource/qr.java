// Stand-in for the IronSource SDK (com.ironsource), which is not served: an internal SDK value
// handed to xr.
package com.ironsource;

public class qr {
}
