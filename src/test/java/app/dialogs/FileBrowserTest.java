/*
 * Robolectric tests that drive fileSelect, which hosts a FileBrowserFragment, through real list
 * taps and button clicks. open() builds the activity from three intent extras and takes the
 * fragment from the content container. rows() reads each entry's "key", and tap() clicks a row and
 * idles the looper so the list refreshes. Results are read from the activity's result intent and
 * its finishing state.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvoro.supervpn.vpnproxy.R;
import com.elvoro.supervpn.vpnproxy.fileSelect;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** fileSelect hosting FileBrowserFragment: browsing, selecting, inline import and Clear. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<fileSelect> screen;

    /**
     * Each call builds a new activity and replaces screen. The idle lets the fragment fill its
     * list before it is returned.
     */
    private FileBrowserFragment open(String data, boolean base64, boolean showClear) {
        Intent intent = new Intent().putExtra(fileSelect.START_DATA, data)
                .putExtra(fileSelect.BASE64ENCODE, base64).putExtra(fileSelect.SHOW_CLEAR, showClear);
        screen = Robolectric.buildActivity(fileSelect.class, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return (FileBrowserFragment) screen.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static List<Object> rows(FileBrowserFragment f) {
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < f.getListAdapter().getCount(); i++) {
            // Each adapter item is a map, and only its "key" entry is compared.
            names.add(((Map<?, ?>) f.getListAdapter().getItem(i)).get("key"));
        }
        return names;
    }

    /** Taps a row of the real list, as the user does. */
    private static void tap(FileBrowserFragment f, int row) {
        ListView list = f.getListView();
        // getView builds a real row for the click, so the fragment's item click handler runs as it
        // would for a touch.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browsingListsDirectoriesThenFilesAndBackRestoresScroll() throws Exception {
        File root = tmp.getRoot();
        tmp.newFolder("adir");
        tmp.newFolder("Bdir");
        tmp.newFile("afile.txt");
        tmp.newFile("Zfile.txt");
        tmp.newFile("adir/inner.txt");
        FileBrowserFragment f = open(root.getPath(), false, false);

        // The expected order is "/" and "../" first, then directories, then files. Each group is
        // sorted by code point, so upper case sorts first: Bdir comes before adir, and Zfile.txt
        // before afile.txt.
        List<Object> top = Arrays.asList("/", "../", "Bdir", "adir", "Zfile.txt", "afile.txt");
        assertEquals(top, rows(f));
        // paths runs parallel to the rows, so entry 1, "../", holds the parent folder.
        assertEquals(root.getParent(), f.paths.get(1));

        // Row 3 is adir. Inside it only inner.txt is listed, the path label ends with the new
        // folder, and Select stays disabled because no file is picked.
        tap(f, 3);
        assertEquals(Arrays.asList("/", "../", "inner.txt"), rows(f));
        assertTrue(f.pathView.getText().toString().endsWith(": " + new File(root, "adir").getPath()));
        assertFalse(f.selectButton.isEnabled());

        // Going up through "../" rebuilds the top listing and moves the selection back to adir's
        // row, 3.
        tap(f, 1);
        assertEquals(top, rows(f));
        assertEquals(3, f.getListView().getSelectedItemPosition());

        // At the file system root, neither "/" nor "../" is offered.
        tap(f, 0);
        assertEquals("/", f.currentPath);
        assertFalse(rows(f).contains("/") || rows(f).contains("../"));

        // Rotated: the recreated screen holds the one browser Android restored.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // A single child means the restored fragment was not joined by a second copy added on
        // recreate.
        assertEquals(1, ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void selectReturnsPathAndClearReturnsNullUnlessHidden() throws Exception {
        File file = tmp.newFile("a.conf");
        FileBrowserFragment f = open(tmp.getRoot().getPath(), false, true);
        assertEquals(View.VISIBLE, f.clearButton.getVisibility());
        // Row 2 is a.conf, after "/" and "../". Select returns its path under RESULT_PATH and
        // finishes the activity.
        tap(f, 2);
        f.selectButton.performClick();
        assertEquals(file.getPath(), shadowOf(f.getActivity()).getResultIntent().getStringExtra("RESULT_PATH"));
        assertTrue(f.getActivity().isFinishing());

        f = open(tmp.getRoot().getPath(), false, true);
        // Clear sets RESULT_PATH to null, which is different from having no such extra.
        f.clearButton.performClick();
        Intent result = shadowOf(f.getActivity()).getResultIntent();
        assertTrue(result.hasExtra("RESULT_PATH"));
        assertNull(result.getStringExtra("RESULT_PATH"));
        assertTrue(f.getActivity().isFinishing());

        // Clear stays hidden when SHOW_CLEAR is false, and also when the start data is empty even
        // though SHOW_CLEAR is true.
        assertEquals(View.GONE, open(tmp.getRoot().getPath(), false, false).clearButton.getVisibility());
        assertEquals(View.GONE, open("", false, true).clearButton.getVisibility());
    }

    @Test
    public void inlineReturnsTextOrBase64UpTo32KAndRejectsLarger() throws Exception {
        // a.txt holds exactly 32768 bytes of text, b.bin is the same except that its first byte is
        // 0xff, and c.big is one byte larger.
        byte[] bytes = new byte[32768];
        Arrays.fill(bytes, (byte) 'x');
        Files.write(tmp.newFile("a.txt").toPath(), bytes);
        bytes[0] = (byte) 0xff;
        Files.write(tmp.newFile("b.bin").toPath(), bytes);
        Files.write(tmp.newFile("c.big").toPath(), new byte[32769]);
        String dir = tmp.getRoot().getPath();

        // The rows are "/", "../", a.txt, b.bin and c.big, so rows 2, 3 and 4 pick the three
        // files.
        FileBrowserFragment f = open(dir, false, false);
        tap(f, 2);
        f.inlineCheckBox.performClick();
        f.selectButton.performClick();
        Intent result = shadowOf(f.getActivity()).getResultIntent();
        assertEquals("[[INLINE]]" + "x".repeat(32768), result.getStringExtra("RESULT_DATA"));
        assertFalse(result.hasExtra("RESULT_PATH"));

        f = open(dir, true, false);
        tap(f, 3);
        f.inlineCheckBox.performClick();
        f.selectButton.performClick();
        String data = shadowOf(f.getActivity()).getResultIntent().getStringExtra("RESULT_DATA");
        assertTrue(data.startsWith("[[INLINE]]"));
        // The [[INLINE]] prefix is 10 characters long, so substring(10) leaves the Base64 body.
        // The MIME decoder accepts line breaks inside it.
        assertTrue(Arrays.equals(bytes, Base64.getMimeDecoder().decode(data.substring(10))));

        f = open(dir, false, false);
        tap(f, 4);
        f.inlineCheckBox.performClick();
        f.selectButton.performClick();
        // One byte over the limit shows an error dialog ending in the file_too_large text, and the
        // screen stays open.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.endsWith(f.getString(R.string.file_too_large)));
        assertFalse(f.getActivity().isFinishing());
    }
}
