package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.data.GroupFragment;

import java.util.ArrayList;
import java.util.List;

import model.Standing;

public class PlayerPagerAdapter extends FragmentPagerAdapter {

	String[] titles;
	List<Standing> players=new ArrayList<Standing>();
	public PlayerPagerAdapter(FragmentManager fm, String[] titles){
		super(fm);
		this.titles=titles;
	}

	@Override
	public Fragment getItem(int position) {
        // Same 1-based index as the match pager: page 0 passes 1 to newInstance.
        return new GroupFragment().newInstance(position+1);
	}

	@Override
	public int getCount() {
		// The tab count comes from titles alone, so it always matches the titles that getPageTitle() returns.
		return titles.length;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
	

}
