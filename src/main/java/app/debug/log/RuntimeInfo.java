/*
 * Builds the runtime info as a tree with an untitled root, TextNode groups under it and EntryNode
 * rows under each group. createText flattens the same tree into text for sharing. createTree reads
 * the package manager, Build, the display metrics and MainConfig on every call, so its values are
 * current each time. createText calls it and walks exactly two levels. group and entry append at
 * the end of the child list, so rows keep the order in which they are added.
 */
package app.debug.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import app.journey.ui.TreeAdapter;
import de.talnolor.app.MainConfig;

/**
 * What the runtime info screen shows and shares: app, device, display and the configuration in
 * force, as a tree of groups with "key = value" entries.
 */
public final class RuntimeInfo {

    private RuntimeInfo() {
    }

    public static TreeAdapter.TreeNode createTree(Context context) {
        TreeAdapter.TreeNode root = new TextNode("");
        TreeAdapter.TreeNode app = group(root, "App");
        entry(app, "package", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            entry(app, "version", info.versionName + " (" + info.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the row still appears with a dash, so the App group
            // always has the same rows.
            entry(app, "version", "-");
        }
        TreeAdapter.TreeNode device = group(root, "Device");
        entry(device, "model", Build.MANUFACTURER + " " + Build.MODEL);
        entry(device, "android", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        entry(device, "locale", Locale.getDefault().toString());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        TreeAdapter.TreeNode display = group(root, "Display");
        entry(display, "size", metrics.widthPixels + " x " + metrics.heightPixels);
        entry(display, "density", String.valueOf(metrics.densityDpi));
        TreeAdapter.TreeNode config = group(root, "Configuration");
        // Without a loaded MainConfig, the Configuration group is still shown but stays empty.
        // Copying the properties into a TreeMap sorts them by key, so the entries appear
        // alphabetically whatever order the properties map holds.
        if (MainConfig.instance != null) {
            for (Map.Entry<String, String> e : new TreeMap<>(MainConfig.instance.properties.entries).entrySet()) {
                entry(config, e.getKey(), e.getValue());
            }
        }
        return root;
    }

    /** The tree as text: a line per group title and per entry. */
    public static String createText(Context context) {
        StringBuilder sb = new StringBuilder();
        EntryTextMapper mapper = new EntryTextMapper();
        for (TreeAdapter.TreeNode group : createTree(context).getChildren()) {
            // The cast holds because group() adds only TextNode children to the root.
            sb.append(((TextNode) group).text).append('\n');
            for (TreeAdapter.TreeNode node : group.getChildren()) {
                // Each entry is rendered by EntryTextMapper on its own line, below its group's
                // title line.
                sb.append(mapper.invoke(node)).append('\n');
            }
        }
        return sb.toString();
    }

    static TreeAdapter.TreeNode group(TreeAdapter.TreeNode root, String title) {
        TreeAdapter.TreeNode group = new TextNode(title);
        // Passing the current child count as the position appends the node after the existing
        // children.
        root.addChild(group, root.getChildren().size(), null);
        return group;
    }

    static void entry(TreeAdapter.TreeNode group, String key, String value) {
        group.addChild(new EntryNode(key, value), group.getChildren().size(), null);
    }
}
