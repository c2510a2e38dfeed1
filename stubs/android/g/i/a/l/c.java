// Stand-in for the PickImage library's IPickResult (com.vansuita.pickimage, not served here), under the obfuscated names the app calls.
package g.i.a.l;

/** Hears what the user picked. */
public interface c {
    void a(g.i.a.f.a result);
}
