// Stand-in for an unknown library, written from the app's one call g.j.a.b.e(application) in
// DrWorldApplication.initLibrary(). The name is obfuscated and nothing in the app says which
// library it is, so the call keeps that name and does nothing.
package g.j.a;

import android.app.Application;

public final class b {
    private b() {
    }

    public static void e(Application application) {
    }
}
