package unnamed;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders folder keys so the combined folder comes first, then newest latest-image time first.
 */
public final class FolderCountComparator implements Comparator {
    private Map folderMap;
    public FolderCountComparator(Map map) {
        this.folderMap=map;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        String str=(String)obj;
        String str2=(String)obj2;
        // Only the first argument is checked, so ordering relies on the sorter supplying pairs
        // that way.
        if ("最近图片".equals(((ImageFolder)this.folderMap.get(str)).name)) {
            return -1;
        }
        int diff = ((ImageFolder)this.folderMap.get(str2)).getLatestTime() - ((ImageFolder)this.folderMap.get(str)).getLatestTime();
        // Equal times fall back to the key, so the TreeMap keeps both folders.
        return diff != 0 ? diff : str.compareTo(str2);
    }
}
