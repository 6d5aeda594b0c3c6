package image.grid.puzzlerock.helper;

import androidx.fragment.app.Fragment;

/**
 * Fragment for a ViewPager page. onFragmentFirstVisible runs once, on the first onResume, which
 * comes after onCreateView. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT (library.ViewPagerAdapter)
 * only the page on screen is resumed.
 */
public abstract class LazyFragment extends Fragment {
    private boolean isFirstVisible = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstVisible) {
            isFirstVisible = false;
            onFragmentFirstVisible();
        }
    }

    protected abstract void onFragmentFirstVisible();
}
