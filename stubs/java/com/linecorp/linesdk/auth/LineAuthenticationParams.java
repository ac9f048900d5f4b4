// Stand-in for the LINE SDK (com.linecorp.linesdk.auth), which is not served: what a LINE login
// asks for.
package com.linecorp.linesdk.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.linecorp.linesdk.Scope;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only scopes; the LINE SDK's class also carries a nonce, bot prompt and UI locale, which
 * this stub neither builds nor parcels.
 */
public class LineAuthenticationParams implements Parcelable {
    private final List<Scope> scopes;

    private LineAuthenticationParams(Builder builder) {
        this.scopes = builder.scopes;
    }

    /** Reads the fields in the order writeToParcel wrote them. */
    public LineAuthenticationParams(Parcel in) {
        List<String> codes = in.createStringArrayList();
        List<Scope> read = null;
        if (codes != null) {
            read = new ArrayList<>();
            for (String code : codes) read.add(Scope.fromCode(code));
        }
        this.scopes = read;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        List<String> codes = null;
        if (scopes != null) {
            codes = new ArrayList<>();
            for (Scope scope : scopes) codes.add(scope.getCode());
        }
        out.writeStringList(codes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class Builder {
        private List<Scope> scopes;

        public Builder scopes(List<Scope> scopes) {
            this.scopes = scopes;
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams(this);
        }
    }
}
