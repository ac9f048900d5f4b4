// Stand-in for the Facebook SDK (com.facebook), which is not served: the response to a Graph API
// request.
package com.facebook;

public class GraphResponse {
}
