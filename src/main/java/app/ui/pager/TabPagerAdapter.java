/*
 * Feeds a ViewPager a list of fragments and their tab titles; both lists come from the caller and
 * are kept by reference. Each fragment entry must be a BaseFragment.
 */
package app.ui.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prisario.mediaplayer.activity.BaseFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List fragments;
    private List titles;

    public TabPagerAdapter(FragmentManager fragmentManager, List fragments, List titles) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null fragment list shows no pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (BaseFragment) this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles list, the tab falls back to the fragment's fully qualified class name.
        return titles == null ? ((BaseFragment) fragments.get(position)).getClass().getName()
                : (String) titles.get(position);
    }
}
