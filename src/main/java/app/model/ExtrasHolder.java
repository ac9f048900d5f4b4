/*
 * Mutable holder for a single Bundle of extras, initially null.
 */
package app.model;

import android.os.Bundle;

public final class ExtrasHolder
{
    public Bundle extras;
}
