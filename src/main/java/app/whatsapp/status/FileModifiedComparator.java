package app.whatsapp.status;

import java.io.File;
import java.util.Comparator;

public class FileModifiedComparator implements Comparator
{

    public FileModifiedComparator(final StatusFragment statusFragment) {
    }

    /**
     * Sorts by lastModified in ascending order, so older files come first. Both arguments must be
     * File objects.
     */
    @Override
    public int compare(final Object lhs, final Object rhs) {
        return Long.compare(((File)lhs).lastModified(), ((File)rhs).lastModified());
    }
}
