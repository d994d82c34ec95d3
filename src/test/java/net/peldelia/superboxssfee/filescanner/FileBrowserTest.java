/*
 * Robolectric tests for the FileBrowser grid on mounted external storage holding a.mp3, b.txt and
 * dirA/inner.txt. names reads every grid cell's label in order, and menu long-presses a cell and
 * picks from the six-item dialog. The tests cover walking folders, the back key, opening and
 * sharing through choosers, and the copy, cut and paste clipboard. They also cover rename, delete,
 * new folder, type lookup by file ending, and pick mode for ACTION_PICK and ACTION_GET_CONTENT.
 */
package net.peldelia.superboxssfee.filescanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import java.io.File;
import java.io.FileWriter;
import net.peldelia.superboxssfee.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
    File root, dirA;
    FileBrowser a;
    GridView grid;

    @Before
    public void setUp() throws Exception {
        // The storage must read as mounted before the activity is built; the no-SD test overrides
        // this before calling start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        dirA = new File(root, "dirA");
        dirA.mkdirs();
        write(new File(dirA, "inner.txt"));
        write(new File(root, "a.mp3"));
        write(new File(root, "b.txt"));
    }

    static void write(File f) throws Exception {
        FileWriter w = new FileWriter(f);
        w.write("x");
        w.close();
    }

    void start(Intent i) {
        a = Robolectric.buildActivity(FileBrowser.class, i).setup().get();
        grid = (GridView) a.findViewById(R.id.gallery_file_icons);
    }

    String names() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Builds each cell from the adapter instead of relying on views laid out on screen.
            s.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.text_file_name)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    void menu(int pos, int item) {
        // The listener must consume the long press and show six items. The indices used below are
        // 0 open, 1 copy, 2 cut, 3 rename, 4 delete and 5 share.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, pos, pos));
        assertEquals(6, dialog().getListView().getCount());
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    void back() {
        // Only the key-down is sent, and that alone is expected to go up a folder or finish.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    Intent started() {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void noSdCardShowsToastEmptyGridAndBackFinishes() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        start(null);
        assertEquals("No SD card", ShadowToast.getTextOfLatestToast());
        // Without storage the grid is fully empty, not even showing the .. entry.
        assertEquals(0, grid.getAdapter().getCount());
        back();
        assertTrue(a.isFinishing());
    }

    @Test
    public void browsesFoldersAndBackGoesUp() {
        start(null);
        assertEquals(root.getPath(), a.getTitle().toString());
        // The listing starts with .. and then mixes files and folders by name, ignoring case, so
        // dirA follows b.txt and NF later follows dirA. Position 3 is dirA.
        assertEquals(".. a.mp3 b.txt dirA", names());
        grid.performItemClick(null, 3, 3);
        assertEquals(dirA.getPath(), a.getTitle().toString());
        assertEquals(".. inner.txt", names());
        back();
        assertEquals(root.getPath(), a.getTitle().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void backFinishesAtAFolderNamedSdcard() {
        File sd = new File(root, "SDCard");
        sd.mkdirs();
        // A folder named SDCard counts as the top, so back finishes there instead of going up.
        start(new Intent(Intent.ACTION_MAIN, Uri.parse(sd.getPath())));
        assertEquals(sd.getPath(), a.getTitle().toString());
        back();
        assertTrue(a.isFinishing());
    }

    @Test
    public void openingAFileHandsItToAChooserByType() {
        start(null);
        grid.performItemClick(null, 1, 1);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(root, "a.mp3")), view.getData());
        assertEquals("audio/*", view.getType());
        // Compared for equality, so FLAG_ACTIVITY_NEW_TASK is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, view.getFlags());
    }

    @Test
    public void typesFollowTheEndingArraysInOrder() {
        start(null);
        String[] names = {"s.ogg", "t.zip", "p.jpeg", "n.log", "v.3gp", "x.apk", "u.MP3", "noext"};
        // u.MP3 gets no type, so endings are matched with case; a name with no ending also gets
        // the empty string.
        String[] types = {"audio/*", "archive/*", "image/*", "text/plain", "video/*",
                "application/vnd.android.package-archive", "", ""};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], types[i], a.getMimeType(new File(names[i])));
        }
    }

    @Test
    public void menuOpensCopiesAndCutsIntoAnotherFolder() {
        start(null);
        menu(2, 1); // copy b.txt
        menu(3, 0); // open dirA
        assertEquals(dirA.getPath(), a.getTitle().toString());
        a.findViewById(R.id.button_paste).performClick();
        // Copy leaves the original in place, while the cut below removes it.
        assertEquals(".. b.txt inner.txt", names());
        assertTrue(new File(root, "b.txt").exists());
        // Position 2 in dirA's listing is inner.txt.
        menu(2, 2); // cut dirA/inner.txt
        back();
        a.findViewById(R.id.button_paste).performClick();
        assertEquals(".. a.mp3 b.txt dirA inner.txt", names());
        assertFalse(new File(dirA, "inner.txt").exists());
    }

    @Test
    public void pasteRefusesEmptyClipboardAndTakenName() {
        start(null);
        a.findViewById(R.id.button_paste).performClick();
        assertEquals("Copy or cut a file first", ShadowToast.getTextOfLatestToast());
        menu(1, 1);
        // Pasting into the folder that already holds the copied a.mp3 collides with its own name.
        a.findViewById(R.id.button_paste).performClick();
        assertEquals("A file of that name is already here", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuRenamesRefusingTakenNames() {
        start(null);
        menu(1, 3);
        EditText name = (EditText) dialog().findViewById(R.id.EditText01);
        assertEquals("a.mp3", name.getText().toString());
        name.setText("b.txt");
        // Renaming to an existing name is refused with a toast, and the file keeps its name.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("That name is taken", ShadowToast.getTextOfLatestToast());
        menu(1, 3);
        ((EditText) dialog().findViewById(R.id.EditText01)).setText("z.mp3");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(".. b.txt dirA z.mp3", names());
        menu(1, 3);
        press(AlertDialog.BUTTON_NEGATIVE);
        // Cancel dismisses the rename dialog without renaming.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void menuDeletesOnlyAfterConfirmAndShares() {
        start(null);
        menu(1, 4);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(root, "a.mp3").exists());
        menu(1, 4);
        // Nothing is deleted while the confirmation is still open.
        assertEquals(".. a.mp3 b.txt dirA", names());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(root, "a.mp3").exists());
        assertEquals(".. b.txt dirA", names());
        // After the delete, position 1 is b.txt, so that is the file shared.
        menu(1, 5);
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(Uri.fromFile(new File(root, "b.txt")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void newFolderAndAutoScan() {
        start(null);
        a.findViewById(R.id.button_add_folder).performClick();
        EditText name = (EditText) dialog().findViewById(R.id.EditText_PROM);
        assertEquals("New folder", name.getText().toString());
        name.setText("NF");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "NF").isDirectory());
        assertEquals(".. a.mp3 b.txt dirA NF", names());
        a.findViewById(R.id.button_auto_scan).performClick();
        assertEquals(ListAllFile.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void pickModeFiltersAndReturnsTheTappedFile() {
        Intent pick = new Intent(Intent.ACTION_PICK);
        // With a filter, files without a listed ending are hidden, but folders stay.
        pick.putExtra("FileFilter", new String[] {".txt"});
        start(pick);
        assertEquals(".. b.txt dirA", names());
        grid.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getResultIntent().getAction());
        assertEquals(Uri.fromFile(new File(root, "b.txt")), shadowOf(a).getResultIntent().getData());
        assertTrue(a.isFinishing());
        assertNull(started());
    }

    @Test
    public void getContentFromAnotherAppResolvesToPickMode() {
        Intent get = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        // The manifest must export an activity that resolves GET_CONTENT for openable files of any
        // type.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(get, 0).activityInfo;
        assertTrue(info.exported);
        start(get.setClassName(info.packageName, info.name));
        // No filter is set here, so a.mp3 stays listed and position 2 is b.txt.
        grid.performItemClick(null, 2, 2);
        assertEquals(Uri.fromFile(new File(root, "b.txt")), shadowOf(a).getResultIntent().getData());
    }

    @Test
    public void opensTheFolderOfAFileUriAndListsAFileAsEmpty() {
        start(new Intent(Intent.ACTION_MAIN, Uri.fromFile(dirA)));
        assertEquals(dirA.getPath(), a.getTitle().toString());
        assertEquals(".. inner.txt", names());
        // Pointing at a file lists nothing but .., and back still goes to root, the file's parent.
        start(new Intent(Intent.ACTION_MAIN, Uri.fromFile(new File(root, "b.txt"))));
        assertEquals("..", names());
        back();
        assertEquals(root.getPath(), a.getTitle().toString());
    }

    @Test
    public void pastingACopiedFolderReportsFailure() {
        // Created before start so it is listed at position 4, after dirA.
        new File(root, "dirB").mkdirs();
        start(null);
        menu(3, 1); // copy dirA
        menu(4, 0); // open dirB
        a.findViewById(R.id.button_paste).performClick();
        // Pasting a copied folder reports failure and leaves dirB empty.
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertEquals("..", names());
    }
}
