/*
 * Feeds a fragment pager one GroupTabFragment page per entry in titles, and titles also sets the
 * page count and each tab's label.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.data.GroupTabFragment;

public class MatchPagerAdapter extends FragmentPagerAdapter {

	String[] titles;
	
	public MatchPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles=titles;
	}

	@Override
	public Fragment getItem(int position) {
		// Pages are numbered from one, so position 0 asks newInstance for 1.
		return new GroupTabFragment().newInstance(position+1);
	}

	@Override
	public int getCount() {
		// The page count follows titles; getPageTitle() reads the same array.
		return titles.length;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
	

}
