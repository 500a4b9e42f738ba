/*
 * Lets the user browse device directories in a list and pick a file, either returning its path to
 * the hosting fileSelect activity or reading the file into memory as inline data.
 * onActivityCreated picks the start directory from the activity's data, loadDirectory rebuilds the
 * listing, and onListItemClick either descends into a directory or marks a file as selected. The
 * paths list is filled in the same order as the displayed rows, so a row's index finds its path.
 * The select button sets the activity result with the path or stores the file's content on the
 * activity, and the clear button returns a null path.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.elvoro.supervpn.vpnproxy.R;
import com.elvoro.supervpn.vpnproxy.fileSelect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class FileBrowserFragment extends ListFragment {

    /**
     * Holds the filesystem path for each list row at the same index as items, and is rebuilt on
     * every loadDirectory call.
     */
    public List<String> paths = null;
    public String currentPath = "/";
    public TextView pathView;
    public String parentPath;

    public String initialPath;
    public Button selectButton;
    public Button clearButton;
    public ArrayList<HashMap<String, Object>> items;

    public File selectedFile;
    /**
     * Stores, for each directory path, the row index last clicked there, so that going back up
     * with ../ can scroll to that row again.
     */
    public HashMap<String, Integer> scrollPositions = new HashMap<String, Integer>();
    public CheckBox inlineCheckBox;

    /**
     * Both flags must be set before the view is created: inlineHidden hides the inline option and
     * inlineLocked forces it on, and hidden wins if both are true.
     */
    public boolean inlineHidden = false;
    public boolean inlineLocked = false;

    public final void addItem(String fileName, int imageId) {
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("key", fileName);
        item.put("image", imageId);
        items.add(item);
    }

    public final void loadDirectory(String path) {

        // A shorter new path counts as moving up, which is the only case that restores a saved
        // scroll position; for example, going from /sdcard/Download to /sdcard counts as back
        // navigation.
        boolean wasBackNav = path.length() < currentPath.length();

        // The lookup uses parentPath as the previous load set it, which is the parent of the
        // directory being left; after clicking ../ that is the directory being entered, whose
        // clicked row onListItemClick saved.
        Integer scrollPosition = scrollPositions.get(parentPath);

        currentPath = path;

        List<String> itemNames = new ArrayList<String>();
        paths = new ArrayList<String>();
        items = new ArrayList<HashMap<String, Object>>();

        File file = new File(currentPath);

        File[] files = file.listFiles();

        // listFiles returns null when the path cannot be listed, for example when it is not a
        // directory or is unreadable, so the listing falls back to the root.
        if (files == null) {

            currentPath = "/";
            file = new File(currentPath);
            files = file.listFiles();
        }

        pathView.setText(getText(R.string.location) + ": " + currentPath);

        // Outside the root, two navigation rows come first: / jumps to the root and ../ goes to
        // the parent, so /sdcard/Download gets a ../ row pointing at /sdcard.
        if (!currentPath.equals("/")) {
            itemNames.add("/");
            addItem("/", R.drawable.folder);
            paths.add("/");

            itemNames.add("../");
            addItem("../", R.drawable.folder);
            paths.add(file.getParent());
            parentPath = file.getParent();

        }

        // TreeMaps keyed by name sort directories and files in natural, case-sensitive String
        // order; names are unique within one directory, so no entry is overwritten.
        TreeMap<String, String> dirsMap = new TreeMap<String, String>();
        TreeMap<String, String> dirsPathMap = new TreeMap<String, String>();
        TreeMap<String, String> filesMap = new TreeMap<String, String>();
        TreeMap<String, String> filesPathMap = new TreeMap<String, String>();
        for (File child : files) {
            if (child.isDirectory()) {
                String dirName = child.getName();
                dirsMap.put(dirName, dirName);
                dirsPathMap.put(dirName, child.getPath());
            } else {
                String fileName = child.getName();
                filesMap.put(fileName, fileName);
                filesPathMap.put(fileName, child.getPath());
            }
        }
        // tailMap("") covers every key because the empty string sorts before all others, and
        // directories are added before files so paths follows the row order built below.
        itemNames.addAll(dirsMap.tailMap("").values());
        itemNames.addAll(filesMap.tailMap("").values());
        paths.addAll(dirsPathMap.tailMap("").values());
        paths.addAll(filesPathMap.tailMap("").values());

        // The adapter is given the items list before its rows are added; those rows still appear
        // because the adapter holds that same list object.
        SimpleAdapter fileList = new SimpleAdapter(getActivity(), items,
                R.layout.file_dialog_row, new String[] { "key", "image" },
                new int[] { R.id.fdrowtext, R.id.fdrowimage });

        // Rows are added in the same sorted order as paths, directories then files, which keeps
        // row index and path index in step.
        for (String dir : dirsMap.tailMap("").values()) {
            addItem(dir, R.drawable.folder);
        }

        for (String file1 : filesMap.tailMap("").values()) {
            addItem(file1, R.drawable.file);
        }

        fileList.notifyDataSetChanged();

        setListAdapter(fileList);

        if (scrollPosition != null) {
            if (wasBackNav) {
                getListView().setSelection(scrollPosition);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle onSavedstatInstanceState) {

        super.onActivityCreated(onSavedstatInstanceState);
        fileSelect parent =  (fileSelect)  (getActivity());

        // Data that begins with the [[INLINE]] marker is not a path, so browsing starts at
        // external storage; any other value becomes the start directory, and loadDirectory falls
        // back to / if that cannot be listed.
        if (parent.data.startsWith("[[INLINE]]")) {
            initialPath = Environment.getExternalStorageDirectory().getPath();
        } else {

            initialPath = parent.data;
        }

        loadDirectory(initialPath);
    }

    @Override
    public void onCreate(Bundle onSavedstatInstanceState) {
        super.onCreate(onSavedstatInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle bundle) {
        View v = inflator.inflate(R.layout.file_dialog_main, container, false);
        pathView = v.findViewById(R.id.path);

        inlineCheckBox = v.findViewById(R.id.doinline);

        // Hidden forces the box unchecked, so selecting always returns a path; locked forces it
        // checked and disabled, so selecting always embeds the content.
        if (inlineHidden) {
            inlineCheckBox.setVisibility(View.GONE);
            inlineCheckBox.setChecked(false);
        } else if (inlineLocked) {
            inlineCheckBox.setEnabled(false);
            inlineCheckBox.setChecked(true);
        }

        selectButton = v.findViewById(R.id.fdButtonSelect);
        // The button stays disabled until onListItemClick marks a file row.
        selectButton.setEnabled(false);

        selectButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedFile != null) {

                    if (inlineCheckBox.isChecked()) {

                        fileSelect parent =  (fileSelect)  (getActivity());
                        File file = new File(selectedFile.getPath());
                        String error;
                        try {
                            // only small files are embedded inline
                            if (file.length() <= 32768L) {
                                InputStream in = new FileInputStream(file);
                                // The cast to int is exact because the length is at most 32768
                                // here.
                                int length = (int) file.length();
                                byte[] bytes = new byte[length];
                                int read;
                                // read may return fewer bytes than requested, so the loop keeps
                                // reading from the advanced offset until the buffer is full or end
                                // of stream (-1) stops it early.
                                for (int offset = 0; offset < length; offset += read) {
                                    read = in.read(bytes, offset, length - offset);
                                    if (read < 0) {
                                        break;
                                    }
                                }
                                in.close();
                                String inlineData;
                                // With the DEFAULT flag, Base64 output contains line breaks; the
                                // raw branch decodes the bytes with the platform default charset.
                                if (parent.base64Encode) {
                                    inlineData = "" + Base64.encodeToString(bytes, Base64.DEFAULT);
                                } else {
                                    inlineData = "" + new String(bytes);
                                }
                                // On success the content is stored on the activity and passed to
                                // saveInlineData; this handler does not set a result or finish the
                                // activity itself.
                                parent.data = inlineData;
                                parent.saveInlineData(inlineData);
                                error = null;
                            } else {
                                error = parent.getString(R.string.file_too_large);
                            }
                        } catch (FileNotFoundException e) {
                            error = e.getLocalizedMessage();
                        } catch (IOException e) {
                            error = e.getLocalizedMessage();
                        }
                        // Oversized files and read failures end up here, which shows an alert and
                        // leaves the browser open for another choice.
                        if (error != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(parent);
                            builder.setTitle(R.string.error_importing_file);
                            builder.setMessage(parent.getString(R.string.import_error_message) + ": " + error);
                            builder.setPositiveButton(android.R.string.ok, null);
                            builder.show();
                        }


                    } else {

                        fileSelect parent =  (fileSelect)  (getActivity());
                        Intent intent = new Intent();
                        // Path mode returns RESULT_OK with the chosen path under RESULT_PATH and
                        // then closes the activity.
                        intent.putExtra("RESULT_PATH", selectedFile.getPath());
                        parent.setResult(Activity.RESULT_OK, intent);
                        parent.finish();
                    }
                }
            }
        });

        clearButton = v.findViewById(R.id.fdClear);
        clearButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileSelect parent =  (fileSelect)  (getActivity());
                Intent intent = new Intent();
                // Clearing also returns RESULT_OK, but with a null RESULT_PATH extra.
                intent.putExtra("RESULT_PATH", (String) null);
                parent.setResult(Activity.RESULT_OK, intent);
                parent.finish();
            }
        });

        fileSelect parent =  (fileSelect)(getActivity());
        String oldSelection = parent.data;
        // The clear button shows only when the activity already holds a non-empty selection and
        // showClear allows clearing.
        if ((oldSelection == null) || (oldSelection.equals(""))
                || !parent.showClear) {
            clearButton.setVisibility(View.GONE);
            clearButton.setEnabled(false);
        }

        return v;
    }

    @Override
    public void onListItemClick(ListView listView, View v, int index, long id) {

        // index matches paths because loadDirectory builds rows and paths in the same order.
        File file = new File(paths.get(index));

        if (file.isDirectory()) {
            // The select button is disabled on entering a directory until a file in the new
            // listing is clicked.
            selectButton.setEnabled(false);
            if (file.canRead()) {
                // The clicked index is saved under the directory being left, so that loadDirectory
                // can restore it on coming back with ../.
                scrollPositions.put(currentPath, index);
                loadDirectory(paths.get(index));

            } else {
                new AlertDialog.Builder(getActivity())
                        .setTitle(
                                "[" + file.getName() + "] "
                                        + getText(R.string.cant_read_folder))
                        .setPositiveButton("OK", null)
                        .show();
            }
        } else {
            // Files are only marked here; the select button does the actual return or import.
            selectedFile = file;
            v.setSelected(true);
            selectButton.setEnabled(true);
        }

    }

}
