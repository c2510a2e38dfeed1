// Stand-in for the PickImage library's PickResult (com.vansuita.pickimage, not served here), under the obfuscated names the app calls.
package g.i.a.f;

import android.net.Uri;

/** What was picked: a() the error (null on success), b() the file's path, c() its address. */
public class a {
    private final Exception error;
    private final String path;
    private final Uri uri;

    public a(Exception error, String path, Uri uri) {
        this.error = error;
        this.path = path;
        this.uri = uri;
    }

    public Exception a() {
        return error;
    }

    public String b() {
        return path;
    }

    public Uri c() {
        return uri;
    }
}
