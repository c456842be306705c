/*
 * Base tree node holding a parent link, path, name and a trail of names copied from the parent
 * when constructed. Equality compares paths only. A rename later changes this node's own trail
 * entry but not the trails already copied into its children.
 */
package player.lyric.browser;

import com.lb.library.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class LyricNode {
    private LyricFolder parent;
    private String path;
    private String name;
    // Names from the root down to this node; the last entry is this node's name
    private final List pathNames = new ArrayList();

    public LyricNode(LyricFolder parent) {
        this.parent = parent;
        if (parent != null) {
            this.pathNames.addAll(((LyricNode) parent).pathNames);
        }
        // Fields are still at their defaults here, so the entry added is null until setName
        // replaces it.
        this.pathNames.add(this.name);
    }

    public LyricFolder getParent() {
        return this.parent;
    }

    public String getPath() {
        return this.path;
    }

    public String getName() {
        return this.name;
    }

    public abstract boolean isFolder();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LyricNode)) {
            return false;
        }
        return CommonUtil.objectEquals(this.path, ((LyricNode) obj).path);
    }

    public void setName(String str) {
        this.name = str;
        this.pathNames.set(this.pathNames.size() - 1, str);
    }

    public void setPath(String str) {
        this.path = str;
    }
}
