package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m_2;
import androidx.fragment.app.r_2;

import app.data.GroupTabFragment;

public class MatchPagerAdapter extends r_2 {

	String[] titles;
	
	public MatchPagerAdapter(m_2 fm, String[] titles) {
		super(fm);
		this.titles=titles;
	}

	@Override
	public Fragment p(int position) {
		// Fragments take a 1-based index, so page 0 passes 1.
		return new GroupTabFragment().newInstance(position+1);
	}

	@Override
	public int c() {
		// The page count follows titles; e() reads the same array.
		return titles.length;
	}
	@Override
	public CharSequence e(int position) {
		return titles[position];
	}
	

}
