/*
 * Orders files by last-modified time, oldest first; files whose time reads as 0 sort earliest.
 */
package app.whatsapp.status;

import java.io.File;
import java.util.Comparator;

public class FileModifiedComparator implements Comparator<File>
{

    @Override
    public int compare(final File lhs, final File rhs) {
        return Long.compare(lhs.lastModified(), rhs.lastModified());
    }
}
