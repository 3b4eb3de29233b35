/*
 * Accepts any file name that contains "UPDATE", matching case exactly and ignoring the directory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 找到更新包文件
 *
 */
public final class UpdateFileFilter implements FilenameFilter {
	@Override
	public final boolean accept(File path, String name) {
		return name.contains("UPDATE");
	}
}
