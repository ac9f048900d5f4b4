/*
 * Builds the factory of the data sources that the video players read their streams from: local
 * files and content URIs as well as http(s) URLs.
 */
package video;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;

public final class DataSourceHelper {
    private DataSourceHelper() {
    }

    public static DataSource.Factory create(Context context) {
        return new DefaultDataSource.Factory(context);
    }
}
