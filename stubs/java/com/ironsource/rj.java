// Stand-in for the IronSource SDK (com.ironsource), which is not served: an internal SDK value
// handed to c7.
package com.ironsource;

public class rj {
}
