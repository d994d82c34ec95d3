/*
 * An Android activity that shows one directory at a time as an icon grid and lets the user open,
 * pick, rename, copy or cut and paste files, and create folders, while passing lifecycle, dialog
 * and result callbacks to Kiwi. onCreateFileBrowser loads the extension lists, chooses browse or
 * pick mode from the launch action, reads an optional suffix filter and shows the start directory
 * before the grid and buttons exist. showDirectory rebuilds the shared entries list: the parent
 * comes first when there is one, then the sorted children. openEntry, the back key and the
 * long-click menu all index into that list. pasteFile works from clipboardFile and clipboardMode.
 */
package net.peldelia.superboxssfee.filescanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.android.Kiwi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import net.peldelia.superboxssfee.R;

public class FileBrowser extends Activity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {

    /** Used files extension endings */
    String[] audioExtensions;
    /**
     * Each array is filled from a string-array resource in onCreateFileBrowser and matched by name
     * suffix in getMimeType, where the order of the checks decides which type wins.
     */
    String[] videoExtensions;
    String[] imageExtensions;
    String[] archiveExtensions;
    String[] textExtensions;

    /** The files/directories shown in the current directory */
    ArrayList entries = new ArrayList();

    /** The clipboard for copy-paste operations */
    File clipboardFile = null;
    /**
     * 0 means copy and 1 means cut in pasteFile. With the initial -1, pasteFile does nothing even
     * when clipboardFile is set.
     */
    int clipboardMode = -1;

    /** GridView showing the files/directories */
    private GridView gridView;

    /** Current directory */
    File currentDir;
    /**
     * True when the activity was started with ACTION_MAIN or with no action. Files are then opened
     * in a viewer; otherwise the chosen file is returned to the caller.
     */
    private boolean isBrowsing;

    /**
     * Holds every subdirectory plus each file that passes fileFilter. They are sorted and then
     * copied into entries after the parent entry.
     */
    private ArrayList childFiles = new ArrayList();// 只用来放文件夹的文件

    /**
     * Name suffixes taken from the "FileFilter" extra. When this is null, all files are shown;
     * directories are shown either way.
     */
    private String[] fileFilter;
    /**
     * The grid cell currently highlighted, kept so that it can be deselected when the selection
     * moves.
     */
    private FileIconView selectedView;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate is called inside onCreateFileBrowser, so it is not repeated here; Kiwi is
        // told after the browser is set up.
        onCreateFileBrowser(savedInstanceState);
        Kiwi.onCreate(this, true);
    }

    final synchronized void showDirectory(File dir) {
        this.currentDir = dir;

        File[] files2Check = currentDir.listFiles();

        this.childFiles.clear();

        // The title holds the directory path. onKeyDown later checks whether it ends with "sdcard"
        // to decide whether to leave.
        setTitle(currentDir.getName().compareTo("") == 0 ? currentDir.getPath() : currentDir.getPath());
        File[] arr = this.currentDir.listFiles();
        // An unreadable directory, or a path that is no directory, lists as empty.
        for (File f : arr != null ? arr : new File[0]) {
            if (f.isDirectory()) {
                this.childFiles.add(f);
            } else {
                if (this.fileFilter != null) {
                    for (String filter : this.fileFilter) {
                        if (f.getName().endsWith(filter)) this.childFiles.add(f);
                    }
                } else {
                    this.childFiles.add(f);
                }
            }
        }
        /** Arrays of all files/directories to display */
        this.entries.clear();
        // The parent goes in first, so index 0 is the "up" entry. For /mnt/sdcard, entries[0] is
        // /mnt; the root has no parent and gets no such entry.
        if (dir.getParentFile() != null)
            entries.add(currentDir.getParentFile());

        // Only the children are sorted; the parent entry added above stays at index 0.
        Collections.sort(this.childFiles, new FileNameComparator(this));
        for (Object f : this.childFiles) {
            this.entries.add(f);
        }

        // On the first call from onCreateFileBrowser the grid does not exist yet, so the adapter
        // is set there after setContentView.
        if (gridView != null) {
            gridView.setAdapter(new FileBrowserAdapter(this));
        }
    }

    final String getMimeType(File f) {

        for (String extension : audioExtensions) {
            if (f.getName().endsWith(extension))
                return "audio/*";
        }

        for (String extension : archiveExtensions) {
            if (f.getName().endsWith(extension))
                return "archive/*";
        }

        for (String extension : imageExtensions) {
            if (f.getName().endsWith(extension))
                return "image/*";
        }

        for (String extension : textExtensions) {
            if (f.getName().endsWith(extension))
                return "text/plain";
        }

        for (String extension : videoExtensions) {
            if (f.getName().endsWith(extension))
                return "video/*";
        }

        if (f.getName().endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }

        return "";
    }

    /**
     * 获取APK的名称和图标信息
     */
    public ApkIconInfo loadPackageEntry(Activity context, ApplicationInfo pInfo, String archiveFilePath) {
        // Builds a second Resources object over the archive's own assets so that the label and
        // icon ids in pInfo resolve against the archive rather than this app. Display metrics and
        // configuration are borrowed from the context.
        Resources pRes = context.getResources();
        AssetManager assetMag = new AssetManager();
        ApkIconInfo info = new ApkIconInfo(this);
        assetMag.addAssetPath(archiveFilePath);
        Resources res = new Resources(assetMag, pRes.getDisplayMetrics(), pRes.getConfiguration());
        CharSequence label = null;
        if (pInfo.labelRes != 0) {
            try {
                label = res.getText(pInfo.labelRes);
            } catch (Resources.NotFoundException e) {
            }
        }
        // Fallback order for the label: the resource text, then nonLocalizedLabel, then the
        // package name.
        if (label == null) {
            label = (pInfo.nonLocalizedLabel != null) ? pInfo.nonLocalizedLabel : pInfo.packageName;
        }
        info.label = label.toString();
        Drawable icon = null;
        if (pInfo.icon != 0) {
            try {
                icon = res.getDrawable(pInfo.icon);
            } catch (Resources.NotFoundException e) {
            }
        }
        // Without a resolvable icon, the package manager's default activity icon is used, so
        // info.icon is never left null.
        if (icon == null) {
            icon = context.getPackageManager().getDefaultActivityIcon();
        }
        info.icon = icon;
        return info;
    }

    /**
     * Uses findViewById, so this must run after setContentView in onCreateFileBrowser.
     */
    public void bindButtons() {
        Button paste = (Button) findViewById(R.id.button_paste);
        Button addFolder = (Button) findViewById(R.id.button_add_folder);
        Button autoScan = (Button) findViewById(R.id.button_auto_scan);
        paste.setOnClickListener(new PasteClickListener(this));
        addFolder.setOnClickListener(new NewFolderClickListener(this));
        autoScan.setOnClickListener(new OpenListAllFileListener(this));
    }

    public void openEntry(int index) {
        File f = (File) entries.get(index);
        // showDirectory changes currentDir before it lists, so the previous directory is saved and
        // restored if anything in this block throws.
        File oldpath = this.currentDir;
        try {
            if (f.isDirectory()) {
                showDirectory(f);
            } else {
                if (!this.isBrowsing) {
                    // 返回文件地址给调用者
                    Uri fileUri = Uri.fromFile(f);
                    // In pick mode the file URI is the result intent's data, and the activity
                    // closes at once.
                    setResult(RESULT_OK, new Intent(Intent.ACTION_PICK, fileUri));
                    finish();
                } else {
                    Intent openIntent = new Intent(Intent.ACTION_VIEW);
                    // The viewer is started through a chooser so the user picks which app opens
                    // the file, with the type from getMimeType.
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openIntent.setDataAndType(Uri.fromFile(f), getMimeType(f));
                    startActivity(Intent.createChooser(openIntent, null));
                }
            }
        } catch (Exception e) {
            this.currentDir = oldpath;
            showOpenError();
        }

    }

    /**
     * 显示重命名的对话框
     * 
     * @param fileEntry
     */
    public void showRenameDialog(File fileEntry) {
        LayoutInflater factory = LayoutInflater.from(FileBrowser.this);
        // The field is prefilled with the current name. RenameFileListener receives this view and
        // the file, so it can read the edited name when OK is pressed.
        final View textEntryView = factory.inflate(R.layout.rename, null);
        TextView TextView01 = (TextView) textEntryView.findViewById(R.id.TextView01);
        TextView01.setText(getString(R.string.rename));
        EditText EditText01 = (EditText) textEntryView.findViewById(R.id.EditText01);
        EditText01.setText(fileEntry.getName());

        AlertDialog.Builder ad = new AlertDialog.Builder(FileBrowser.this);
        ad.setTitle(getString(R.string.rename));
        ad.setView(textEntryView);
        ad.setPositiveButton(android.R.string.ok, new RenameFileListener(this, textEntryView, fileEntry));
        ad.setNegativeButton(android.R.string.cancel, new RenameCancelClickListener(this));
        ad.setOnCancelListener(new CancelDialogListener(this));

        ad.show();
    }

    /**
     * Copy one file to another
     * 
     * @param from is the source file
     * @param to is the target file
     * @return false if the copy failed, for example for a folder or a failed read or write
     */
    public boolean copyFile(File from, File to) {
        // Becomes true only after the whole read/write loop finishes; any exception leaves it
        // false.
        boolean copied = false;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            FileInputStream fi = new FileInputStream(from);
            in = new BufferedInputStream(fi);
            FileOutputStream fo = new FileOutputStream(to);
            out = new BufferedOutputStream(fo);
            // Copies in 8192-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            int length = in.read(buffer);
            while (length != -1) {
                out.write(buffer, 0, length);
                length = in.read(buffer);
            }
            copied = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output writes out its last buffered bytes, so a failure
                    // here also marks the copy as failed.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                copied = false;
            }
        }
        return copied;
    }

    /**
     * Rename one file to another.
     * 
     * @param from
     * @param to
     */
    public void renameFile(String from, String to) {
        File fromFile = new File(from);
        File toFile = new File(to);
        // A move done by renaming; pasteFile uses it for cut.
        fromFile.renameTo(toFile);
    }

    /**
     * Create a folder with the given name in the current directory.
     * 
     * @param nameString
     * @return
     */
    public boolean createFolder(String nameString) {
        // The name is appended to the current path, and mkdirs creates any missing parents. For
        // example, "a/b" in /sdcard creates /sdcard/a and /sdcard/a/b.
        File aFile = new File(currentDir.getAbsolutePath() + "/" + nameString);
        boolean success = false;
        try {
            // An existing entry of that name counts as success; nothing is created or redisplayed.
            if (aFile.exists() || aFile.isDirectory()) {
                success = true;
            } else if (aFile.mkdirs()) {
                showDirectory(new File(getCurrentPath()));
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        }
        return success;
    }

    /**
     * shows a warning that you can not handle this file
     */
    public void showOpenError() {
        Toast toast = Toast.makeText(this, "Can't open it.", Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 进行粘贴文件操作
     */
    public void pasteFile() {
        if (clipboardFile == null) {
            // 粘贴板没有文件
            Toast toast1 = Toast.makeText(FileBrowser.this, getString(R.string.coryorcut), 2000);
            toast1.show();
            return;
        }

        // 0 = copy, 1 = cut
        if (clipboardMode == 0) {
            // 开始复制文件
            File file2save = new File(getCurrentPath() + "/" + clipboardFile.getName());
            // The target is the current directory plus the source's name. For example,
            // /sdcard/a.txt pasted in /sdcard/docs goes to /sdcard/docs/a.txt. If that name
            // exists, the user is warned and nothing is copied.
            if (file2save.exists()) {
                Toast toast1 = Toast.makeText(FileBrowser.this, getString(R.string.dupli_name), 2000);
                toast1.show();
            } else {
                // A failed copy leaves no partial file behind and is reported.
                if (!copyFile(clipboardFile, new File(getCurrentPath() + "/" + clipboardFile.getName()))) {
                    file2save.delete();
                    Toast.makeText(FileBrowser.this, getString(R.string.failed), 2000).show();
                }
                // Redisplays so the new file appears in the grid.
                showDirectory(new File(getCurrentPath()));
            }
        } else if (clipboardMode == 1) {
            // 开始剪切文件
            File file2save = new File(getCurrentPath() + "/" + clipboardFile.getName());
            // The same name check as copy. The move is then done by renaming into the current
            // directory.
            if (file2save.exists()) {
                Toast toast1 = Toast.makeText(FileBrowser.this, getString(R.string.dupli_name), 2000);
                toast1.show();
            } else {
                renameFile(clipboardFile.getAbsolutePath(), getCurrentPath() + "/" + clipboardFile.getName());
                showDirectory(new File(getCurrentPath()));
            }
        }
    }

    /**
     * 获取当前文件路径
     * 
     * @return
     */
    public String getCurrentPath() {
        // The absolute path of the shown directory; paste and folder creation build their target
        // paths from it.
        return currentDir.getAbsolutePath();
    }

    public void showNewFolderDialog() {
        LayoutInflater factory = LayoutInflater.from(FileBrowser.this);
        // The field is prefilled with a default folder name. PromptConfirmListener gets this view
        // to read the name on OK.
        final View textEntryView = factory.inflate(R.layout.folderdialog, null);
        TextView TextView_PROM = (TextView) textEntryView.findViewById(R.id.TextView_PROM);
        TextView_PROM.setText(getString(R.string.write_new_name));
        EditText EditText_PROM = (EditText) textEntryView.findViewById(R.id.EditText_PROM);
        EditText_PROM.setText(getString(R.string.folder_name));

        AlertDialog.Builder ad = new AlertDialog.Builder(FileBrowser.this);
        ad.setTitle(getString(R.string.new_folder));
        ad.setView(textEntryView);
        ad.setPositiveButton(android.R.string.ok, new PromptConfirmListener(this, textEntryView));
        ad.setNegativeButton(android.R.string.cancel, new CancelDialogClickListener(this));
        ad.setOnCancelListener(new DialogCancelListener(this));

        ad.show();
    }

    /**
     * This method is called when the user enters the file browser.
     */
    public void onCreateFileBrowser(Bundle savedInstanceState) {
        // The only call to super.onCreate for this activity.
        super.onCreate(savedInstanceState);
        audioExtensions = getResources().getStringArray(R.array.fileEndingAudio);
        imageExtensions = getResources().getStringArray(R.array.fileEndingImage);
        archiveExtensions = getResources().getStringArray(R.array.fileEndingPackage);
        textExtensions = getResources().getStringArray(R.array.fileEndingText);
        videoExtensions = getResources().getStringArray(R.array.fileEndingVideo);

        Intent intent = getIntent();
        String action = intent.getAction();
        // A null action or ACTION_MAIN means browsing. Any other action, such as a pick request,
        // puts the activity in pick mode.
        if (action != null && action.compareTo(Intent.ACTION_MAIN) != 0) {
            isBrowsing = false;
        } else {
            isBrowsing = true;
        }

        fileFilter = intent.getStringArrayExtra("FileFilter");

        // Only the MEDIA_REMOVED state stops the start directory from being shown. In that case
        // currentDir stays unset and entries stay empty.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_REMOVED)) {
            // 如果sd卡被移除
            Toast toast = Toast.makeText(this, getString(R.string.nosdcard), 2000);
            toast.show();
        } else if (intent.getData() == null) {
            // 如果没有指定显示的文件夹
            showDirectory(Environment.getExternalStorageDirectory());
        } else {
            // The path of the intent's data URI is used as the start directory.
            showDirectory(new File(intent.getData().getPath()));
        }

        display = getWindowManager().getDefaultDisplay();
        setContentView(R.layout.file_browser_layout);
        gridView = (GridView) findViewById(R.id.gallery_file_icons);
        // One column per 100 pixels of screen width, rounded down by integer division. For
        // example, 480 pixels gives 4 columns.
        gridView.setNumColumns(display.getWidth() / 100);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        // 设置选中背景图片
        gridView.setSelector(R.drawable.grid_item);
        // 注册选中事件监听
        gridView.setOnItemSelectedListener(this);
        // Needed because showDirectory ran above, while gridView was still null.
        gridView.setAdapter(new FileBrowserAdapter(this));
        // 设置背景
        gridView.setBackgroundResource(R.drawable.bg);
        // 设置粘贴、新建文件夹和自动扫描按钮
        bindButtons();
    }

    Display display;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press counts; repeats from a held key fall through to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_REMOVED)) {
                // 如果sd卡被移除
                finish();
                return true;
            }
            // Goes up when entries[0] is the parent entry, meaning its own parent is null or
            // differs from currentDir, and the title does not end with "sdcard". In
            // /mnt/sdcard/docs, entries[0] is /mnt/sdcard, whose parent /mnt differs, so back
            // shows /mnt/sdcard. There the title ends with "sdcard", so the next back finishes. At
            // "/" entries[0] is a child whose parent equals currentDir, so back finishes.
            if ((this.entries != null) && ((((File) this.entries.get(0)).getParentFile()) == null || (!((((File) this.entries.get(0)).getParentFile()).getAbsolutePath().compareTo(
                    this.currentDir.getAbsolutePath()) == 0))) && !(getTitle().toString().toLowerCase().endsWith("sdcard"))) {
                File f = (File) this.entries.get(0);
                if (f.isDirectory()) {
                    showDirectory(f);
                }
            } else {
                finish();
                return true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        // Each lifecycle callback calls the superclass first and then the matching Kiwi hook.
        super.onStart();
        Kiwi.onStart(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        Kiwi.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        Kiwi.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Kiwi.onStop(this);

    }

    @Override
    public void onDestroy() {
        onDestroyFileBrowser();
        Kiwi.onDestroy(this);
    }

    /**
     * Clears the shown file lists and destroys the activity.
     */
    public void onDestroyFileBrowser() {
        // Empties both lists, then calls super.onDestroy, which onDestroy therefore does not call
        // again.
        entries.clear();
        childFiles.clear();
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(int aId) {
        // Kiwi gets the first chance to build the dialog; only a null result falls back to the
        // default.
        Dialog dialog = Kiwi.onCreateDialog(this, aId);
        if (dialog != null) {
            return dialog;
        } else {
            return super.onCreateDialog(aId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results Kiwi reports as handled are not passed to the superclass.
        boolean handled = Kiwi.onActivityResult(this, requestCode, resultCode, data);
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*********************************************************************************
     **************************** Listener Start *************************************
     *********************************************************************************/

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The row id, not the position, is taken as the index into entries.
        openEntry((int) id);
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
        boolean success = false;
        File fileEntry;
        File oldpath;
        try {
            // A bad index or a non-File entry ends here with false, so the long press is not
            // consumed.
            fileEntry = (File) this.entries.get((int) id);
            oldpath = fileEntry.getParentFile();
        } catch (Exception e) {
            return success;
        }
        // Create a new AlertDialog
        AlertDialog.Builder alert = new AlertDialog.Builder(FileBrowser.this);

        alert.setIcon(android.R.drawable.ic_menu_agenda);

        // Define normal actions for all directories/files

        alert.setItems(R.array.file_options, new FileActionListener(this, id, fileEntry, oldpath));

        AlertDialog dialog = alert.create();
        dialog.show();

        // Returning true consumes the long press, so no click follows it.
        success = true;

        return success;
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // Keeps a single highlighted cell: the previous one is cleared before the new one is
        // marked.
        if (this.selectedView != null) {
            selectedView.deselect();
        }
        if (v != null) {
            // The cast expects every grid cell to be a FileIconView.
            selectedView = (FileIconView) v;
            selectedView.select();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        if (this.selectedView != null) {
            // Clearing the field stops a later selection from deselecting a stale view.
            this.selectedView.deselect();
            selectedView = null;
        }
    }

    /*********************************************************************************
     ************************* Listener END ******************************************
     *********************************************************************************/
}
