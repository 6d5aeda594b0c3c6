package image.grid.puzzlerock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A modal spinner shown while a picture or a list loads from the server.
 */
public class LoadingDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.progressdialogsaffron, container, false);
    }

    /**
     * Each search keystroke starts a request that shows this dialog again; while it is up, it
     * stays as it is.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isAdded()) {
            showNow(manager, tag);
        }
    }

    public void showLoading(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public void hideLoading() {
        dismiss();
    }
}
