/*
 * Single process-wide, insertion-ordered map, shared mutably with no synchronization.
 */
package app.call;

import java.util.LinkedHashMap;

public abstract class CallRegistry
{
   public static final LinkedHashMap registry = new LinkedHashMap();
}
