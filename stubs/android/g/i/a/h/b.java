// Stand-in for the PickImage library's PickImageDialog (com.vansuita.pickimage, not served here), under the obfuscated names the app calls.
package g.i.a.h;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;

/**
 * v(setup) builds the picker, y(listener) sets who hears the pick, z(activity) shows it. This
 * stand-in has no camera: it lets the user choose a file with the system's chooser (an image or a
 * document), or hands over at once the file a test has supplied with {@link #supply(File)}. A
 * cancelled choice calls nothing, as the library does.
 */
public class b extends Fragment {
    private static final String TAG = "pick_image";
    private static final int REQUEST_PICK = 0x70;
    private static File supplied;

    private g.i.a.g.a setup;
    private g.i.a.l.c listener;

    /** The file the next picker hands over without asking. */
    public static void supply(File file) {
        supplied = file;
    }

    public static b v(g.i.a.g.a setup) {
        b dialog = new b();
        dialog.setup = setup;
        return dialog;
    }

    public b y(g.i.a.l.c listener) {
        this.listener = listener;
        return this;
    }

    public b z(FragmentActivity activity) {
        if (supplied != null) {
            File file = supplied;
            supplied = null;
            listener.a(new g.i.a.f.a(null, file.getAbsolutePath(), null));
            return this;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment previous = manager.findFragmentByTag(TAG);
        if (previous != null) {
            manager.beginTransaction().remove(previous).commitNow();
        }
        manager.beginTransaction().add(this, TAG).commitNow();
        return this;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && setup != null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/*", "application/pdf"});
            startActivityForResult(Intent.createChooser(pick, setup.title), REQUEST_PICK);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null
                && data.getData() != null && listener != null) {
            listener.a(new g.i.a.f.a(null, null, data.getData()));
        }
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }
}
