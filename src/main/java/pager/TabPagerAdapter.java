package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages over a fixed array of fragments; the title at the same index names each page's tab.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public final Fragment[] fragments;
    public final String[] titles;

    public TabPagerAdapter(FragmentManager fragmentManager, Fragment[] fragments, String[] titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
