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
        // Both arguments are checked, so the combined folder sorts first whichever side it is on.
        boolean recent = "最近图片".equals(((ImageFolder)this.folderMap.get(str)).name);
        boolean recent2 = "最近图片".equals(((ImageFolder)this.folderMap.get(str2)).name);
        if (recent != recent2) {
            return recent ? -1 : 1;
        }
        int diff = ((ImageFolder)this.folderMap.get(str2)).getLatestTime() - ((ImageFolder)this.folderMap.get(str)).getLatestTime();
        // Equal times fall back to the key, so the TreeMap keeps both folders.
        return diff != 0 ? diff : str.compareTo(str2);
    }
}
