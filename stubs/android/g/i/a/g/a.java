// Stand-in for the PickImage library's PickSetup (com.vansuita.pickimage, not served here), under the obfuscated names the app calls.
package g.i.a.g;

/** The texts of the picker: D cancel, A camera, G gallery, N title. */
public class a {
    public String cancelText;
    public String cameraText;
    public String galleryText;
    public String title;

    public a D(String text) {
        cancelText = text;
        return this;
    }

    public a A(String text) {
        cameraText = text;
        return this;
    }

    public a G(String text) {
        galleryText = text;
        return this;
    }

    public a N(String text) {
        title = text;
        return this;
    }
}
