/*
 * Gives fragments typed access to their hosting MainActivity.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import com.veltaza.allvideodownloader.MainActivity;

public class ActivityFragment extends Fragment {
    /**
     * The cast assumes the fragment is attached to a MainActivity; any other host activity makes
     * it throw ClassCastException.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }
}
